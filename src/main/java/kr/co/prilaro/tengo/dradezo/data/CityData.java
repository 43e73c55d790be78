/*
 * Holds a city's id and name, with getters and a toString for logging.
 */
package kr.co.prilaro.tengo.dradezo.data;

import androidx.annotation.NonNull;

public class CityData {

    public String name;
    public String city_id;

    public String getCityId() {
        return city_id;
    }

    public String getName() {
        return name;
    }

    @NonNull
    @Override
    public String toString() {
	    return String.format("CityData - id[%s], name[%s]", city_id, name);
    }
}
