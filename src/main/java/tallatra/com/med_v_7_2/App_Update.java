package tallatra.com.med_v_7_2;

/**
 * Shared values: the auth keys built at start (MN_Da, MN_D), the update-dialog flag and two
 * version strings nothing sets.
 */
public class App_Update {

    public static String MN_Da;
    public static String MN_D;
    public static String App_Update1 = "0";
    public static String minVersion;
    public static String latestVersion;

}
