package tallatra.com.orders;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubserver.ShopRoutes;
import tallatra.com.TestServer;

/** Helpers of the order tests: a logged-in user, and orders placed through the stub's shop routes. */
final class OrdersSupport {

    private OrdersSupport() {
    }

    /** Starts the app, logs in with the phone as a user does; returns the buyer id. */
    static String user(String phone) {
        TestServer.startApp();
        TestServer.login(phone);
        TestServer.drainStarted();
        return shop().buyerIdFor(phone);
    }

    static ShopRoutes shop() {
        return ShopRoutes.of(TestServer.server());
    }

    /** A form POST to a path of the stub, as the app's Retrofit client sends it. */
    static JsonObject post(String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.server().url() + "api/user/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(c);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uploads one prescription image for the product cart (add_cart_porduct_rx.json), as the
     * prescription upload screen sends it: buyer_id, one prescription_image[] file, and the JSON
     * array of names already uploaded.
     */
    static JsonObject uploadCartRx(String buyerId, String fileName) {
        return uploadRx("add_cart_porduct_rx.json", buyerId, fileName);
    }

    /** The same multipart upload to another prescription path (add_cart_prescription.json: a prescription order). */
    static JsonObject uploadRx(String path, String buyerId, String fileName) {
        try {
            String boundary = "rxboundary";
            StringBuilder b = new StringBuilder();
            b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"buyer_id\"\r\n\r\n").append(buyerId).append("\r\n");
            b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"prescription_image[]\"; filename=\"")
                    .append(fileName).append("\"\r\nContent-Type: image/*\r\n\r\nJPEGDATA\r\n");
            b.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"prescription_image_url\"\r\n\r\n[]\r\n");
            b.append("--").append(boundary).append("--\r\n");
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.server().url() + "api/user/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            try (OutputStream out = c.getOutputStream()) {
                out.write(b.toString().getBytes(StandardCharsets.UTF_8));
            }
            return read(c);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject read(HttpURLConnection c) throws java.io.IOException {
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        try (InputStream is = c.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = is.read(b)) > 0) in.write(b, 0, n);
        }
        return new JsonParser().parse(in.toString("UTF-8")).getAsJsonObject();
    }

    /**
     * Places a cash-on-delivery order with the shop's own calls (add_cart, save_address,
     * proceed_payment), as the cart and checkout screens send them; returns the order's _id.
     */
    static String placeCodOrder(String buyerId, String cartJson) {
        return placeCodOrder(buyerId, cartJson, null);
    }

    /** As placeCodOrder, with a prescription image uploaded for the cart when rxFile is not null. */
    static String placeCodOrder(String buyerId, String cartJson, String rxFile) {
        return placeCodOrder(buyerId, cartJson, rxFile, "");
    }

    /** As placeCodOrder, with a coupon code applied at checkout. */
    static String placeCodOrder(String buyerId, String cartJson, String rxFile, String coupon) {
        JsonObject cart = post("add_cart.json", "buyer_id", buyerId, "arr_cart", cartJson, "post_code", "600017");
        String orderId = cart.get("orderId").getAsString();
        if (rxFile != null) uploadCartRx(buyerId, rxFile);
        saveAddress(buyerId, orderId);
        JsonObject paid = post("proceed_payment.json", "buyer_id", buyerId, "order_id", orderId, "mn_cash_used", "0",
                "coupon_code", coupon, "payment_option", "COD", "order_mode", "0");
        if (!"1".equals(paid.get("status").getAsString())) throw new AssertionError("COD order not placed: " + paid);
        return orderId;
    }

    /** Saves a home address for the order, as the address screen does (save_address.json). */
    static JsonObject saveAddress(String buyerId, String orderId) {
        return post("save_address.json", "buyer_id", buyerId, "order_id", orderId, "shippingType", "Home", "shippingName", "Asha",
                "shippingAddress1", "12 Lake Road", "shippingArea", "T Nagar", "shippingCity", "Chennai",
                "shippingState", "Tamil Nadu", "shippingCountry", "India", "shippingPincode", "600017",
                "shippingLatitude", "13.0418", "shippingLongitude", "80.2341", "shippingPhone", "no");
    }

    /** Runs the main looper's tasks due within the next ms milliseconds (delayed posts). */
    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps row i of a list as the user does. */
    static void tapRow(android.widget.AdapterView<?> list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
    }

    static String component(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
