/*
 * Holds string constants used as SharedPreferences keys, plus static helpers that read, write and
 * remove typed values in one preferences file opened in private mode under the name in
 * prefFileName. Every helper goes through getPreferences, and writers take a fresh Editor from
 * getEditor and commit it at once, so each write is a separate transaction. Readers return the
 * caller's default when the key is absent.
 */
package tallatra.com.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	
	/**
	 * Every helper opens the file under this one name, so all keys below share a single namespace.
	 */
	private static final String prefFileName = null;

    public static String BuyerMNcash = "BuyerMNcash";
    public static String BuyerReferralID = "BuyerReferralID";
    public static String BuyerPhoneNo = "BuyerPhoneNo";
    public static String MN_CASH_SELECT_MODE = "yes";

    public static String MnId = "MnId";
    public static String Coupon_code = "Coupon_code";


    //Home Address
    public static String HOME_Name = "name";
    /**
     * Home address fields use short lowercase key strings that differ from the constant names.
     */
    public static String HOME_PHONE = "phone_num";
    public static String HOME_LAT = "lat";
    public static String HOME_LONG = "long";
    public static String HOME_ADDR = "addr";
    public static String HOME_CITY = "city";
    public static String HOME_AREA = "area";
    public static String HOME_STATE = "state";
    public static String HOME_COUNTRY = "country";
    public static String HOME_PINCODE = "pincode";

    public static String Key_razo = "Key_razo";

    public static void writeInteger(Context c, String key, int value){
        // commit blocks the calling thread until the write finishes, unlike apply.
        getEditor(c).putInt(key, value).commit();
    }
    /**
     * A key stored under a different type makes the typed getter throw ClassCastException, so each
     * key should be written and read with one type.
     */
    public static int readInteger(Context c, String key, int defaultValue){
        return getPreferences(c).getInt(key, defaultValue);
    }
    public static void writeBoolean(Context c, String key, boolean value){
        getEditor(c).putBoolean(key, value).commit();
    }
    public static boolean readBoolean(Context c, String key, boolean defaultValue){
        return getPreferences(c).getBoolean(key, defaultValue);
    }
    public static void writeString(Context c, String key, String value){
        getEditor(c).putString(key, value).commit();
    }
    public static String readString(Context c, String key, String defaultValue){
        return getPreferences(c).getString(key,defaultValue);
    }
    public static void writeFloat(Context c, String key, float value){
        getEditor(c).putFloat(key, value).commit();
    }
    public static float readFloat(Context c, String key, float defaultValue){
        return getPreferences(c).getFloat(key, defaultValue);
    }
    public static void writeLong(Context c, String key, long value){
        getEditor(c).putLong(key, value).commit();
    }
    public static long readLong(Context c, String key, long defaultValue){
        return getPreferences(c).getLong(key, defaultValue);
    }
    /**
     * After removal, later reads of this key return the supplied default again.
     */
    public static void removeValue(Context c, String keyName) {
        getEditor(c).remove(keyName).commit();
    }
    public static SharedPreferences getPreferences(Context c){
        return c.getSharedPreferences(prefFileName, Context.MODE_PRIVATE);
    }
    public static SharedPreferences.Editor getEditor(Context c){
        // Each call makes a new Editor, so edits from separate helper calls are never batched
        // together.
        return getPreferences(c).edit();
    }
    public static void deletePref(Context context, String key){
        // clear empties every key in the file, not just the one passed in, so all reads fall back
        // to their defaults afterwards.
        getEditor(context).clear().commit();
    }

    public static String PhoneVerification = "PhoneVerification";

    // this key used to store  value in Shared Prefrence
    public static String KEY_LOGIN = "KEY_LOGIN";
    public static String Log_outOTP = "Log_outOTP";
    // First time log in
    public static String First_Login = "First_Login";
    public static String First_time = "First_time";

    public static String KEY_Dely_Loc = "KEY_Dely_Loc";

    public static String SHIPPINGTYPE = "shipping_type";

    public static String buyerName = "buyerName";
    public static String buyerEmail = "buyerEmail";
    public static String buyer_id = "buyer_id";
    public static String buyer_GCM = "buyer_GCM";


    public static String Customer_pin = "Customer_pin";

    public static String Timer_calculatiomorning= "Timer_calculatiomorning";
    public static String Timer_calculatioevening= "Timer_calculatioevening";

    public static String Timer_calculatiomorning_slot= "Timer_calculatiomorning_slot";
    public static String Timer_calculatioevening_slot= "Timer_calculatioevening_slot";

    public static String Doctor_area= "Doctor_area";


    public static String hit_LAT= "hit_LAT";
    public static String hit_LONG= "hit_LONG";







}
