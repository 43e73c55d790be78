/*
 * Holds one artwork's identifiers, names, authors, year range, importance, image and voice URLs,
 * place, text fields and tags, and can pass through a Parcel. The Parcel constructor and
 * writeToParcel must read and write in the same order: all strings first, then importance, then
 * the tag list. Changing one without the other misaligns every later field. Tags are kept as a
 * list, and setTagNames and getTagNamesJoined also let them be set and read as one comma-separated
 * string.
 */
package kr.co.prilaro.tengo.dradezo.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import common.util.StringChecker;

import java.util.ArrayList;
import java.util.Arrays;

public class ArtData implements Parcelable {

    public String a_id, m_id;
    public String art_code;
    public String name, origin_name;
    public String author, origin_author;
    public String production_year1, production_year2;
    public int importance;
    public String image, thumb;
	public String place;
    public String baseline_data, actual_script;
    public String voice_url;
    public ArrayList<String> tag_name;

    public ArtData() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    public ArtData(Parcel in) {
        a_id = in.readString();
        m_id = in.readString();
        art_code = in.readString();
        name = in.readString();
        origin_name = in.readString();
        author = in.readString();
        origin_author = in.readString();
        production_year1 = in.readString();
        production_year2 = in.readString();
        image = in.readString();
	    thumb = in.readString();
	    place = in.readString();
        baseline_data = in.readString();
        actual_script = in.readString();
        voice_url = in.readString();
        importance = in.readInt();
        // A fresh list is made here before readStringList fills it, so tag_name is never null
        // after unparceling, even when tags were null before.
        tag_name = new ArrayList<>();
        in.readStringList(tag_name);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(a_id);
        dest.writeString(m_id);
        dest.writeString(art_code);
        dest.writeString(name);
        dest.writeString(origin_name);
        dest.writeString(author);
        dest.writeString(origin_author);
        dest.writeString(production_year1);
        dest.writeString(production_year2);
        dest.writeString(image);
	    dest.writeString(thumb);
	    dest.writeString(place);
        dest.writeString(baseline_data);
        dest.writeString(actual_script);
        dest.writeString(voice_url);
        // importance goes after voice_url and before the tag list, matching the reads in the
        // Parcel constructor.
        dest.writeInt(importance);
        dest.writeStringList(tag_name);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild instances. Each instance is built through the Parcel
     * constructor.
     */
    public static final Creator<ArtData> CREATOR = new Creator<ArtData>() {
        @Override
        public ArtData createFromParcel(Parcel in) {
            return new ArtData(in);
        }

        @Override
        public ArtData[] newArray(int size) {
            return new ArtData[size];
        }
    };

    public String getProductionYear2() {
        return production_year2;
    }

    /**
     * Returns null for a null or empty list, so callers never get an empty string. ["a", "b"]
     * gives "a,b", and setTagNames("a,b") turns that back into ["a", "b"].
     */
    public String getTagNamesJoined() {
        if (tag_name == null || tag_name.size() == 0) {
            return null;
        }
        return TextUtils.join(",", tag_name);
    }

    public ArrayList<String> getTagNames() {
        return tag_name;
    }

    /**
     * Returns thumb whenever it is non-null, even if it is empty; image is used only when thumb is
     * null.
     */
    public String getThumbOrImage() {
	    return thumb == null ? image : thumb;
    }

	public String getVoiceUrl() {
        return voice_url;
    }

    public void setImportance(int importance) {
        this.importance = importance;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public void setActualScript(String actual_script) {
        this.actual_script = actual_script;
    }

    public void setArtCode(String art_code) {
        this.art_code = art_code;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBaselineData(String baseline_data) {
        this.baseline_data = baseline_data;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginAuthor(String origin_author) {
        this.origin_author = origin_author;
    }

    public void setOriginName(String origin_name) {
        this.origin_name = origin_name;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setProductionYear1(String production_year1) {
        this.production_year1 = production_year1;
    }

    public void setProductionYear2(String production_year2) {
        this.production_year2 = production_year2;
    }

    public String getA_id() {
        return a_id;
    }

    /**
     * A null or empty input makes tags null. Otherwise the split has no trimming: "a, b"
     * gives ["a", " b"], and trailing empty parts such as in "a,b," are dropped.
     */
    public void setTagNames(String tagNames) {
        if (StringChecker.isEmpty(tagNames)) {
            this.tag_name = null;
            return;
        }
        // A leading comma keeps an empty first entry: ",a" gives ["", "a"]. A lone "," splits to
        // nothing, which leaves an empty list rather than null.
        String[] arr = tagNames.split(",");
        // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList to allow
        // adding and removing tags.
        this.tag_name = new ArrayList<>(Arrays.asList(arr));
    }

    public String getActualScript() {
        return actual_script;
    }

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getThumb() {
		return thumb;
	}

	public String getArtCode() {
        return art_code;
    }

    public void setVoiceUrl(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getAuthor() {
        return author;
    }

    public String getBaselineData() {
        return baseline_data;
    }

    public String getImage() {
        return image;
    }

    public int getImportance() {
        return importance;
    }

    @NonNull
    @Override
    public String toString() {
        // Prints every field, tags included, through the list's own toString; importance is
        // formatted with %s.
        return String.format("ArtData - aid[%s], mid[%s], type[%s], name[%s, %s], author[%s, %s], year[%s~%s], importance[%s], image[%s], thumb[%s], place[%s], baseline[%s], script[%s], voice[%s], tags[%s]",
                a_id, m_id, art_code, name, origin_name, author, origin_author, production_year1, production_year2, importance, image, thumb, place, baseline_data, actual_script, voice_url, tag_name);
    }

    public String getM_id() {
        return m_id;
    }

    public String getName() {
        return name;
    }

    public String getOriginAuthor() {
        return origin_author;
    }

    public String getOriginName() {
        return origin_name;
    }

    public String getPlace() {
        return place;
    }

    public String getProductionYear1() {
        return production_year1;
    }

}
