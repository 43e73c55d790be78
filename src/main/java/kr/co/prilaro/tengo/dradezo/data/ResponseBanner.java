/*
 * Response whose data is a list of BannerData. Its toString appends the list after the base
 * fields, on a new line.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ResponseBanner extends BaseResponseData {

    public ArrayList<BannerData> data;

    public ArrayList<BannerData> getBanners() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s\n > ResponseBanner - [%s]", super.toString(), data);
    }
}
