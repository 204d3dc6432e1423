/*
 * Each city name comes with its locality names as plain Strings; Gson fills cityName from
 * "city_name", and locality stays null when the reply omits it.
 */
package tallatra.com.med_v_7_2.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one city and its localities.
 */
public class CityesList {

    @SerializedName("city_name")
    @Expose
    private String cityName;
    @SerializedName("locality")
    @Expose
    private List<String> locality = null;

    public String getCityName() {
        return cityName;
    }

    public List<String> getLocality() {
        return locality;
    }

}
