/*
 * Callback that receives a whole list of loaded nation records at once.
 */
package app.callback;

import java.util.List;

import kr.co.prilaro.tengo.dradezo.data.NationData;

public interface NationListCallback {
    void onNationsLoaded(List<NationData> nations);
}
