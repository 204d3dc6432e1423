package tallatra.com.medc_13;

/**
 * Server addresses filled from api_config.json at start (SplashActivity, MainActivity,
 * PushMessagingService) and read by RetrofitClients, AppConfig and Erroor.
 */
public class ApiUrls {

    public static String BaseUrl = "";
    public static String SubUrl = "";
    public static String Base_doc = "";
    public static String IMG_BaseUrl = "";
    public static String Version_code = "";

}
