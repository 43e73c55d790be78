/*
 * Response whose data is a list of MuseumData. Its toString appends the list after the base
 * fields, on a new line.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class ResponseMuseum extends BaseResponseData {

    public ArrayList<MuseumData> data;

    public ArrayList<MuseumData> getData() {
        return data;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s\n > ResponseMuseum - [%s]", super.toString(), data);
    }
}
