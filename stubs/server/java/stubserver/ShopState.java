/*
 * Part of the stand-in backend (stubs/server): the in-memory records of the shop side (buyers,
 * wallets, notifications, orders, tickets), kept by ShopRoutes.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ShopState {

    static final class Buyer {
        String id;
        String phone;
        String name = "";
        String email = "";
        String dob = "";
        String gender = "";
        String referralId;
        String otp = "";
        String gcm = "";
        String appVersion = "";
        boolean verified;
        String referredBy = "";
        /** the order a gateway payment was last started for (proceed_payment / pay_additional) */
        String lastPaymentOrder = "";
        String lastAdditionalOrder = "";
        final List<JsonObject> addresses = new ArrayList<>();
        final List<WalletEntry> wallet = new ArrayList<>();
        final List<Notice> notices = new ArrayList<>();
        final List<JsonObject> savedRx = new ArrayList<>();
        final Set<String> notifyMe = new LinkedHashSet<>();
    }

    static final class WalletEntry {
        String type;
        double amount;
        String event;
        long date;
        long expiry;
    }

    static final class Notice {
        String id;
        String title;
        String message;
        long date;
        boolean read;
    }

    static final class Item {
        JsonObject product;
        int qty;
    }

    static final class Track {
        String id;
        String status;
        String message;
        long date;
    }

    static final class Order {
        String id;
        String orderID;
        String buyerId;
        String type;
        /** "0" while it is a cart; 1 open, 2 confirmed, 3 dispatched, 4 delivered, 5 completed, 6 cancelled, 7 refunded */
        String status = "0";
        final List<Item> items = new ArrayList<>();
        double deliveryCost;
        double codCharges;
        String couponCode = "";
        double couponDiscount;
        double couponCashback;
        double mnCash;
        double onlineDiscount;
        double payDue;
        JsonObject address;
        String paymentMethod = "";
        String paymentMode = "";
        String paymentStatus = "Pending";
        String paymentId = "";
        double paymentAmount;
        String gateway = "";
        long added;
        long updated;
        String cancelReason = "";
        final List<JsonObject> rxImages = new ArrayList<>();
        final List<JsonObject> voiceFiles = new ArrayList<>();
        String specType = "";
        String spec = "";
        String rating = "";
        final List<Track> track = new ArrayList<>();
        String courierService = "";
        String courierTrackId = "";
        final List<Track> courierEvents = new ArrayList<>();
        String parPaymentStatus = "";
        double pendingAmount;
        double refundAmount;
        String refundStatus = "";
        long refundOn;
        long refundPaidOn;
        boolean walletDebited;
        boolean cashbackCredited;
        Ticket ticket;
    }

    static final class Ticket {
        String status = "Open";
        final List<JsonObject> messages = new ArrayList<>();
    }

    final Map<String, Buyer> buyers = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<JsonObject> errorLogs = new ArrayList<>();
    final List<JsonObject> contacts = new ArrayList<>();
    final List<JsonObject> partners = new ArrayList<>();
    final Map<String, JsonObject> instamojoTransactions = new LinkedHashMap<>();
    final Set<String> instamojoTokens = new LinkedHashSet<>();
    int buyerSeq = 10000;
    int orderSeq = 10000;
    int noticeSeq = 0;
    int fileSeq = 0;
    int trackSeq = 0;
}
