/*
 * Holds a single analytics event name as a shared static string.
 */
package tallatra.com.med_v_7_2;

public class FR_event {
public static String APP_OPEN="Curely Medicines app open";
}
