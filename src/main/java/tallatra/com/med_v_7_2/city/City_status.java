/*
 * Gson model of the city list replies: a status text plus cityesList read from the key as spelled;
 * the list stays null, not empty, when the key is absent.
 */
package tallatra.com.med_v_7_2.city;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson reply of top_city_list.json and cities.json.
 */
public class City_status {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("cityesList")
    @Expose
    private List<CityesList> cityesList = null;

    public String getStatus() {
        return status;
    }

    public List<CityesList> getCityesList() {
        return cityesList;
    }

}
