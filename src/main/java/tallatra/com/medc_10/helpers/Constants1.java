package tallatra.com.medc_10.helpers;

/**
 * Settings of the album picker. Callers set DEFAULT_LIMIT before opening it.
 */
public class Constants1 {

    public static final String INTENT_EXTRA_IMAGES = "images";

    // Most images that may be picked in one visit of the picker
    public static int DEFAULT_LIMIT = 4;
}
