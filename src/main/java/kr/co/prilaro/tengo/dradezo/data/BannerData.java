/*
 * Holds one banner's position key, name, image and link. getBannerPos turns the stored position
 * string into a BannerPos value by exact name match.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

public class BannerData {

    public enum BannerPos {
        ART_VIEW, ART_VIEW2
    }

    public String pos;

    public String name;
    public String image;
    public String link;

    public BannerPos getBannerPos() {
        // Matching is exact and case-sensitive: "ART_VIEW2" gives ART_VIEW2, while "art_view" or a
        // null pos give null.
        if (this.pos == null) {
            return null;
        }
        for (BannerPos p : BannerPos.values()) {
            if (this.pos.equals(p.name())) {
                return p;
            }
        }
        return null;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("BannerData - pos[%s], name[%s], image[%s], link[%s]", pos, name, image, link);
    }

}
