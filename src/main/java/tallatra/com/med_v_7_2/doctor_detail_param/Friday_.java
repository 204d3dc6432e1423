package tallatra.com.med_v_7_2.doctor_detail_param;

/**
 * Gson model for one day's visit hours: the same two sessions as Sunday_.
 */
public class Friday_ extends Sunday_ {
}
