/*
 * Part of the stand-in backend (stubs/server): small JSON and number helpers for ShopRoutes.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class ShopJson {

    private ShopJson() {
    }

    /** An object from key/value pairs; values may be String, Number, Boolean, JsonElement, Collection, Map or null. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            j.add((String) kv[i], el(kv[i + 1]));
        }
        return j;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        if (v instanceof Map) {
            JsonObject j = new JsonObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) j.add(String.valueOf(e.getKey()), el(e.getValue()));
            return j;
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    /** A string member, "" when absent or null; arrays and objects as their JSON text. */
    static String s(JsonObject j, String key) {
        if (j == null || !j.has(key) || j.get(key).isJsonNull()) return "";
        JsonElement e = j.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject obj(JsonObject j, String key) {
        return j != null && j.has(key) && j.get(key).isJsonObject() ? j.getAsJsonObject(key) : new JsonObject();
    }

    static JsonArray arr(JsonObject j, String key) {
        return j != null && j.has(key) && j.get(key).isJsonArray() ? j.getAsJsonArray(key) : new JsonArray();
    }

    static double num(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    static int integer(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    /** Two decimals, e.g. 25.5 -> "25.50". */
    static String money(double d) {
        return String.format(Locale.US, "%.2f", round2(d));
    }

    static double round2(double d) {
        return Math.round(d * 100.0) / 100.0;
    }

    static long now() {
        return System.currentTimeMillis() / 1000L;
    }

    static String date(long epochSeconds, String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        return f.format(new Date(epochSeconds * 1000L));
    }

    /** Parses JSON text, null when it is not JSON. */
    static JsonElement parse(String text) {
        try {
            return new JsonParser().parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** status "0" with a message, the app's failure shape. */
    static JsonObject fail(String message) {
        return o("status", "0", "message", message);
    }
}
