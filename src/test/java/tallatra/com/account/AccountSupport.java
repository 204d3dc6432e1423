package tallatra.com.account;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Telephony;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.navigation.NavigationView;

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

import org.robolectric.shadows.ShadowDialog;

import tallatra.com.R;
import tallatra.com.TestServer;
import tallatra.com.address.MainActivity;

/** Helpers for the account tests: an incoming SMS as the radio delivers it, the dialog on top. */
final class AccountSupport {

    private AccountSupport() {
    }

    /** The SMS_RECEIVED broadcast of one GSM SMS-DELIVER from a 10-digit number, text in the 7-bit alphabet. */
    static Intent smsReceived(String from, String text) {
        byte[] ud = pack7bit(text);
        byte[] head = new byte[]{
                0x00,                                   // no SMSC address
                0x04,                                   // SMS-DELIVER
                (byte) from.length(), (byte) 0x81};     // originating address: digits, unknown type
        byte[] addr = bcd(from);
        byte[] tail = new byte[]{
                0x00, 0x00,                             // protocol id, 7-bit default alphabet
                0x62, 0x21, 0x61, 0x41, 0x00, 0x00, 0x00, // time stamp
                (byte) text.length()};
        byte[] pdu = new byte[head.length + addr.length + tail.length + ud.length];
        int p = 0;
        for (byte b : head) pdu[p++] = b;
        for (byte b : addr) pdu[p++] = b;
        for (byte b : tail) pdu[p++] = b;
        for (byte b : ud) pdu[p++] = b;
        Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        intent.putExtra("pdus", new Object[]{pdu});
        intent.putExtra("format", "3gpp");
        return intent;
    }

    private static byte[] bcd(String digits) {
        byte[] out = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            out[i / 2] |= (byte) (i % 2 == 0 ? d : d << 4);
        }
        if (digits.length() % 2 == 1) out[out.length - 1] |= (byte) 0xF0;
        return out;
    }

    /** Letters, digits and space have the same codes in the GSM 7-bit default alphabet as in ASCII. */
    private static byte[] pack7bit(String text) {
        byte[] out = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            int bit = i * 7;
            int c = text.charAt(i) & 0x7F;
            out[bit / 8] |= (byte) (c << (bit % 8));
            if (bit % 8 > 1) out[bit / 8 + 1] |= (byte) (c >> (8 - bit % 8));
        }
        return out;
    }

    /** The dialog shown last, if it holds a view with the id. */
    static Dialog dialogWith(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(id) != null ? d : null;
    }

    /** Taps a drawer item on home and returns the intent of the screen it opens (after the drawer's delay). */
    static Intent drawer(MainActivity main, int itemId) {
        TestServer.drainStarted();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return TestServer.nextStarted("the screen of the drawer item");
    }

    /** A form POST to a user path of the stub, as the app's Retrofit client sends it. */
    static JsonObject post(String path, String... fields) {
        return postTo("api/user/", path, fields);
    }

    /** A form POST to a path under a base of the stub (api/user/ or api/doctor/). */
    static JsonObject postTo(String base, String path, String... fields) {
        try {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(TestServer.server().url() + base + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream is = c.getInputStream()) {
                byte[] b = new byte[4096];
                int n;
                while ((n = is.read(b)) > 0) in.write(b, 0, n);
            }
            return new JsonParser().parse(in.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** A cash-on-delivery order placed with the cart and checkout screens' calls; returns its _id. */
    static String placeCodOrder(String buyerId, String cartJson) {
        String orderId = post("add_cart.json", "buyer_id", buyerId, "arr_cart", cartJson, "post_code", "600017").get("orderId").getAsString();
        post("save_address.json", "buyer_id", buyerId, "order_id", orderId, "shippingType", "Home", "shippingName", "Asha",
                "shippingAddress1", "12 Lake Road", "shippingArea", "T Nagar", "shippingCity", "Chennai",
                "shippingState", "Tamil Nadu", "shippingCountry", "India", "shippingPincode", "600017",
                "shippingLatitude", "13.0418", "shippingLongitude", "80.2341", "shippingPhone", "no");
        JsonObject paid = post("proceed_payment.json", "buyer_id", buyerId, "order_id", orderId, "mn_cash_used", "0",
                "coupon_code", "", "payment_option", "COD", "order_mode", "0");
        if (!"1".equals(paid.get("status").getAsString())) throw new AssertionError("COD order not placed: " + paid);
        return orderId;
    }

    /** Books Dr. Meera Raghavan at clinic c101 on a Monday ahead of the stub's clock, as the booking screen sends it; returns the reply. */
    static JsonObject bookAppointment(String buyerId, String phone, String time) {
        java.time.LocalDate today = java.time.Instant.ofEpochMilli(stubserver.DoctorRoutes.of(TestServer.server()).nowMillis())
                .atZone(stubserver.DoctorRoutes.ZONE).toLocalDate();
        String date = today.plusDays(2).with(java.time.temporal.TemporalAdjusters.next(java.time.DayOfWeek.MONDAY))
                .format(java.time.format.DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        JsonObject booked = postTo("api/doctor/", "dr_book_appointment.json", "doctor_id", "d201", "clinic_id", "c101",
                "buyer_id", buyerId, "patient_name", "Asha", "patient_email", "asha@example.com", "patient_phone", phone,
                "bookingDate", date, "bookingTime", time);
        if (!"1".equals(booked.get("status").getAsString())) throw new AssertionError("not booked: " + booked);
        booked.addProperty("bookingDate", date);
        return booked;
    }
}
