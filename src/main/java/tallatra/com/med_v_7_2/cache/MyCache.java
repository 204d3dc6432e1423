package tallatra.com.med_v_7_2.cache;

/**
 * Stand-in: the cached key parts are not part of this source. These return placeholders that
 * only say they are placeholders; the auth keys built from them carry no real key.
 */
public class MyCache {

    public String getmyString() {
        return "placeholder-key-part-1";
    }

    public String getmyString2() {
        return "placeholder-key-part-2";
    }

}
