/*
 * Holds the list of artworks for one museum id, along with a version number.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MuseumArtData {

    public String m_id;
    public int version;
    public List<ArtData> art;

    public List<ArtData> getArt() {
	    return art;
    }

	public void setM_id(String m_id) {
		this.m_id = m_id;
	}

	public void addArt(ArtData artData) {
		// The list is created on the first add, so getArt returns null until an artwork is added
		// or art is assigned directly.
		if (this.art == null) {
			this.art = new ArrayList<>();
		}
		this.art.add(artData);
	}

	public String getM_id() {
		return m_id;
	}

	public int getVersion() {
		return version;
	}

	@NonNull
    @Override
    public String toString() {
        return String.format("MuseumArtData - mid[%s], ver[%s], art[%s]", m_id, version, art);
    }

}
