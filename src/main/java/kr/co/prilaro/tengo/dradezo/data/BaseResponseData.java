/*
 * Base for the response types in this package: the format, code and message fields, lang, and a
 * dataSaveTime that only its setter assigns. Subclasses start their toString with this one, which
 * leaves out dataSaveTime.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

abstract public class BaseResponseData {

    public int format;
    public String format_msg;

    public int code;
    public String msg;

    public String lang;

    public long dataSaveTime;

    public long getDataSaveTime() {
        return dataSaveTime;
    }

    public void setDataSaveTime(long dataSaveTime) {
        this.dataSaveTime = dataSaveTime;
    }

    @NonNull
    @Override
    public String toString() {
	    return String.format("BaseResponseData - format[%s], format_msg[%s], code[%s], msg[%s], lang[%s]",
			    format, format_msg, code, msg, lang);
    }
}
