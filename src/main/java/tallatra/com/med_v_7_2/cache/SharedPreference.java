/*
 * Stores a String list as one JSON text per key. loadList parses it with Gson; addList loads,
 * appends and writes back the whole list. Each call reads the preferences again, so no cached copy
 * can go stale.
 */
package tallatra.com.med_v_7_2.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * A list of Strings kept as JSON text under one key of a named preferences file.
 */
public class SharedPreference {

    public static ArrayList<String> loadList(Context context, String prefsName, String key) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String json = preferences.getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // The TypeToken carries the generic element type that a plain class literal would lose.
        ArrayList<String> list = new Gson().fromJson(json, new TypeToken<ArrayList<String>>() {
        }.getType());
        // fromJson gives null for JSON null or empty text, so callers always receive a list.
        return list != null ? list : new ArrayList<String>();
    }

    public static void addList(Context context, String prefsName, String key, String value) {
        ArrayList<String> list = loadList(context, prefsName, key);
        // Duplicates are appended as they are; nothing checks whether the value is already stored.
        list.add(value);
        storeList(context, prefsName, key, list);
    }

    private static void storeList(Context context, String prefsName, String key, ArrayList<String> list) {
        SharedPreferences preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following loadList sees the new list.
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }

}
