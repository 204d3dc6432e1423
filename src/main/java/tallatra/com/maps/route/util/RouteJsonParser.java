package tallatra.com.maps.route.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a geocoding reply: one map per entry of "results", holding the entry's
 * geometry.location as the texts "lat" and "lng".
 */
public class RouteJsonParser {

    public List<HashMap<String, String>> parse(JSONObject jObject) throws JSONException {
        List<HashMap<String, String>> places = new ArrayList<>();
        JSONArray results = jObject.getJSONArray("results");
        for (int i = 0; i < results.length(); i++) {
            JSONObject location = results.getJSONObject(i).getJSONObject("geometry").getJSONObject("location");
            HashMap<String, String> place = new HashMap<>();
            place.put("lat", String.valueOf(location.getDouble("lat")));
            place.put("lng", String.valueOf(location.getDouble("lng")));
            places.add(place);
        }
        return places;
    }
}
