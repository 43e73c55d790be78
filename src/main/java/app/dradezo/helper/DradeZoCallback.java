package app.dradezo.helper;

import app.dradezo.task.ApiClient;
import app.callback.NationListCallback;

import kr.co.prilaro.tengo.dradezo.data.BaseResponseData;

/**
 * Response callback for the nation list request; every result is handed to
 * DradeZoUtils.storeNations with the owner.
 */
public final class DradeZoCallback implements ApiClient.ResponseCallback {
    /**
     * NationListCallback.
     */
    private NationListCallback owner;

    /**
     * 생성자.
     *
     * @param owner NationListCallback
     */
    public DradeZoCallback(NationListCallback owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(BaseResponseData responseData) {
        DradeZoUtils.storeNations(owner, responseData);
    }
}
