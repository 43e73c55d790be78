/*
 * Holds one book card's three resource ids and makes them Parcelable. writeToParcel writes the
 * image, title and description ids in that order, and the Parcel constructor, reached through
 * CREATOR, reads them back in the same order.
 */
package kr.co.prilaro.tengo.dradezo.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One book card: a drawable id and the string ids of its title and description.
 */
public class BookInfo implements Parcelable {

    public int imageResId;
    public int titleResId;
    public int descResId;

    public BookInfo(int imageResId, int titleResId, int descResId) {
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.descResId = descResId;
    }

    /**
     * The reads must keep writeToParcel's order; if either side is reordered, the ids come back
     * swapped.
     */
    public BookInfo(Parcel in) {
        imageResId = in.readInt();
        titleResId = in.readInt();
        descResId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResId);
        dest.writeInt(titleResId);
        dest.writeInt(descResId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookInfo> CREATOR = new Creator<BookInfo>() {
        @Override
        public BookInfo createFromParcel(Parcel in) {
            return new BookInfo(in);
        }

        @Override
        public BookInfo[] newArray(int size) {
            return new BookInfo[size];
        }
    };

    public int getImageResId() {
        return imageResId;
    }

    /**
     * getTitle and getDescription return string resource ids, not text, so callers still resolve
     * them through resources.
     */
    public int getTitle() {
        return titleResId;
    }

    public int getDescription() {
        return descResId;
    }
}
