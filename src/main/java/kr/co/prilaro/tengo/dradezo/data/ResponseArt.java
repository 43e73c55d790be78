/*
 * Response whose data is a list of MuseumArtData. Its toString adds that list after the base
 * fields, on a new line.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

import java.util.List;

public class ResponseArt extends BaseResponseData {

	public List<MuseumArtData> data;

	public List<MuseumArtData> getData() {
		return data;
	}

	@NonNull
	@Override
	public String toString() {
		return String.format("%s\n > ResponseArt - [%s]", super.toString(), data);
	}

}
