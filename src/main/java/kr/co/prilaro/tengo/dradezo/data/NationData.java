/*
 * Holds a nation's code, name, city list and flag image. city and flag_circle_image start as null.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

import java.util.List;

public class NationData {

    public String nation_code;
    public String name;
    public List<CityData> city = null;
    public String flag_circle_image = null;

    /**
     * Returns the list itself, which stays null unless a deserializer or direct assignment sets
     * city.
     */
    public List<CityData> getCities() {
	    return city;
    }

	public void setName(String name) {
		this.name = name;
	}

	public String getFlagCircleImage() {
	    return flag_circle_image;
    }

	public void setNationCode(String nation_code) {
		this.nation_code = nation_code;
	}

	public String getName() {
        return name;
    }

    public String getNationCode() {
        return nation_code;
    }

	@NonNull
    @Override
    public String toString() {
        return String.format("NationData - code[%s], name[%s], flag[%s], cities[%s]", nation_code, name, flag_circle_image, city);
    }
}
