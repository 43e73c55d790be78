/*
 * Response whose data is a list of NationData. Its toString appends the list after the base
 * fields, on a new line.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ResponseNations extends BaseResponseData {

    public ArrayList<NationData> data;

    public ArrayList<NationData> getNations() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s\n > ResponseNations - [%s]", super.toString(), data);
    }
}
