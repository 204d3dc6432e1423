/*
 * Part of the stand-in backend (stubs/server), not the real server: the shop side of the app's
 * API (account and OTP login, catalogue, cart, addresses, coupons, MN cash wallet, checkout and
 * payment results, orders and tracking, prescriptions, tickets, notifications, pages, forms,
 * error log), plus api_config.json / app_config.json, a Google-like geocode answer and an
 * Instamojo-like token/status answer that never reports a payment as paid. Seed data comes from
 * seed.json (the shop keys); everything else is state held in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import stubserver.ShopState.Buyer;
import stubserver.ShopState.Item;
import stubserver.ShopState.Notice;
import stubserver.ShopState.Order;
import stubserver.ShopState.Ticket;
import stubserver.ShopState.Track;
import stubserver.ShopState.WalletEntry;
import stubserver.StubServer.Req;

import static stubserver.ShopJson.arr;
import static stubserver.ShopJson.fail;
import static stubserver.ShopJson.integer;
import static stubserver.ShopJson.money;
import static stubserver.ShopJson.now;
import static stubserver.ShopJson.num;
import static stubserver.ShopJson.o;
import static stubserver.ShopJson.obj;
import static stubserver.ShopJson.round2;
import static stubserver.ShopJson.s;

public class ShopRoutes {

    private static final Map<StubServer, ShopRoutes> INSTANCES = Collections.synchronizedMap(new WeakHashMap<StubServer, ShopRoutes>());

    private final StubServer server;
    private final ShopState st = new ShopState();
    private final Random random = new Random();

    private ShopRoutes(StubServer server) {
        this.server = server;
    }

    public static void register(StubServer s) {
        ShopRoutes r = new ShopRoutes(s);
        INSTANCES.put(s, r);
        r.registerRoutes();
    }

    /** The shop side of a running server, for tests. */
    public static ShopRoutes of(StubServer s) {
        return INSTANCES.get(s);
    }

    private void registerRoutes() {
        StubServer s = server;
        // configuration
        s.route("api_config.json", this::apiConfig);
        s.route("app_config.json", this::appConfig);
        // account
        s.route("login.json", this::login);
        s.route("resend_otp.json", this::resendOtp);
        s.route("phone_verified.json", this::phoneVerified);
        s.route("verify_referral.json", this::verifyReferral);
        s.route("get_profile_info.json", this::profile);
        s.route("update_profile.json", this::updateProfile);
        // catalogue
        s.route("categories.json", this::categories);
        s.route("get_offers_images.json", this::banners);
        s.route("top_products.json", this::topProducts);
        s.route("search_products.json", this::searchProducts);
        s.route("products.json", this::productsPaged);
        s.route("product_details.json", this::productDetails);
        s.route("product_substitutes.json", this::substitutes);
        s.route("notify_me.json", this::notifyMe);
        s.route("offers.json", this::offers);
        // cart, address, checkout
        s.route("add_cart.json", this::addCart);
        s.route("get_current_cart_info.json", this::currentCart);
        s.route("get_saved_address.json", this::savedAddresses);
        s.route("save_address.json", this::saveAddress);
        s.route("verify_service_loc.json", this::serviceLocation);
        s.route("verify_coupon.json", this::verifyCoupon);
        s.route("apply_mncash.json", this::applyMnCash);
        s.route("get_mn_cash.json", this::wallet);
        s.route("proceed_payment.json", this::proceedPayment);
        s.route("payment_response.json", this::paymentResponse);
        s.route("paytm_response.json", this::paytmResponse);
        s.route("instamojo_response.json", this::instamojoResponse);
        s.route("pay_additional", this::payAdditional);
        s.route("payment_p_response", this::additionalPaymentResponse);
        s.route("instamojo_p_response", this::additionalInstamojoResponse);
        // prescriptions
        s.route("add_cart_prescription.json", this::addCartPrescription);
        s.route("add_cart_prescription_info.json", this::prescriptionInfo);
        s.route("add_cart_porduct_rx.json", this::productRx);
        s.route("get_my_saved_rx.json", this::savedRx);
        s.route("delete_saved_rx.json", this::deleteSavedRx);
        // orders
        s.route("get_ongoing_order.json", this::ongoingOrder);
        s.route("get_my_orders.json", this::myOrders);
        s.route("get_order_tracking.json", this::orderTracking);
        s.route("set_order_cancel.json", this::cancelOrder);
        s.route("order_rate_us", this::rateOrder);
        // support, notifications, pages, forms, errors
        s.route("get_order_ticket.json", this::ticket);
        s.route("open_order_ticket.json", this::openTicket);
        s.route("reopen_order_ticket.json", this::replyTicket);
        s.route("get_notifications.json", this::notifications);
        s.route("update_notifications.json", this::readNotification);
        s.route("get_faq_list.json", this::faq);
        s.route("cms_page_list.json", this::cmsPages);
        s.route("contact_us.json", this::contactUs);
        s.route("partner_with_us.json", this::partnerWithUs);
        s.route("add_error_log.json", this::errorLog);
        for (String page : new String[]{"terms", "privacy", "about", "contact", "partner", "doc_terms", "blog"}) {
            final String name = page;
            s.route("pages/" + name, q -> s(obj(server.seed, "pages"), name));
        }
        s.route("pages/track", this::trackPage);
        // outside services the app names
        s.route("maps/api/geocode/json", this::geocode);
        s.route("oauth2/token/", this::instamojoToken);
        s.route("status", this::instamojoStatus);
    }

    // ------------------------------------------------------------------ public helpers for tests

    /** The OTP last issued for a phone number, null when none. */
    public String otpFor(String phone) {
        synchronized (server) {
            Buyer b = byPhone(phone);
            return b == null || b.otp.isEmpty() ? null : b.otp;
        }
    }

    /** The buyer id (_id, the app's MnId) of a phone number, null when none. */
    public String buyerIdFor(String phone) {
        synchronized (server) {
            Buyer b = byPhone(phone);
            return b == null ? null : b.id;
        }
    }

    public double walletBalance(String buyerId) {
        synchronized (server) {
            Buyer b = st.buyers.get(buyerId);
            return b == null ? 0 : balance(b);
        }
    }

    public void creditWallet(String buyerId, double amount, String event) {
        synchronized (server) {
            Buyer b = st.buyers.get(buyerId);
            if (b != null) credit(b, amount, event);
        }
    }

    public void notifyBuyer(String buyerId, String title, String message) {
        synchronized (server) {
            Buyer b = st.buyers.get(buyerId);
            if (b != null) notice(b, title, message);
        }
    }

    /** How many of a buyer's notifications are not read yet. */
    public int unreadNotices(String buyerId) {
        synchronized (server) {
            Buyer b = st.buyers.get(buyerId);
            return b == null ? 0 : unread(b);
        }
    }

    /** An order as the app reads it in get_my_orders.json, null when unknown. */
    public JsonObject order(String orderId) {
        synchronized (server) {
            Order r = findOrder(orderId);
            return r == null ? null : orderJson(r, r.status.equals("0"));
        }
    }

    /** Moves a placed order on, as the pharmacy would: "2" confirm, "3" dispatch, "4" deliver, "5" complete, "7" refund. */
    public boolean setOrderStatus(String orderId, String status) {
        synchronized (server) {
            Order r = findOrder(orderId);
            if (r == null || r.status.equals("0")) return false;
            advance(r, status);
            return true;
        }
    }

    /** Asks the buyer for a balance payment on a placed order (pay_additional). */
    public boolean setPendingAmount(String orderId, double amount) {
        synchronized (server) {
            Order r = findOrder(orderId);
            if (r == null || r.status.equals("0")) return false;
            r.pendingAmount = round2(amount);
            r.parPaymentStatus = amount > 0 ? "Pending" : "";
            Buyer b = st.buyers.get(r.buyerId);
            if (b != null && amount > 0) {
                notice(b, "Balance payment", "Please pay the balance of Rs. " + money(amount) + " for order #" + r.orderID + ".");
            }
            return true;
        }
    }

    /**
     * The pharmacy attaches a voice note (e.g. a recorded order call) to an order; the app only
     * plays voice notes (it uploads none). The file is served under images/orders/.
     */
    public boolean attachVoiceNote(String orderId, String fileName, long durationMs) {
        synchronized (server) {
            Order r = findOrder(orderId);
            if (r == null) return false;
            r.voiceFiles.add(o("fileName", fileName, "fileDuration", String.valueOf(durationMs)));
            return true;
        }
    }

    /** A support agent's answer on an order's ticket. */
    public boolean supportReply(String orderId, String message) {
        synchronized (server) {
            Order r = findOrder(orderId);
            if (r == null || r.ticket == null) return false;
            r.ticket.messages.add(o("by", "Support", "message", message, "time", String.valueOf(now())));
            r.ticket.status = "Answered";
            Buyer b = st.buyers.get(r.buyerId);
            if (b != null) notice(b, "Reply to your ticket", "Order #" + r.orderID + ": " + message);
            return true;
        }
    }

    /** The error reports received through add_error_log.json. */
    public List<JsonObject> errorLogs() {
        synchronized (server) {
            return new ArrayList<>(st.errorLogs);
        }
    }

    // ------------------------------------------------------------------ seed access

    private JsonObject settings() {
        return obj(server.seed, "shop_settings");
    }

    private String setting(String key) {
        return s(settings(), key);
    }

    private List<JsonObject> list(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        return out;
    }

    private List<JsonObject> products() {
        return list(arr(server.seed, "products"));
    }

    private JsonObject product(String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonObject p : products()) {
            if (id.equals(s(p, "_id")) || id.equals(s(p, "med_id"))) return p;
        }
        return null;
    }

    private JsonObject pincode(String pin) {
        for (JsonObject p : list(arr(server.seed, "pincodes"))) {
            if (s(p, "pincode").equals(pin.trim())) return p;
        }
        return null;
    }

    private int pageSize() {
        return Math.max(1, integer(setting("page_size"), 10));
    }

    private String image(String folder, String name) {
        return server.url() + "images/" + folder + "/" + name;
    }

    private JsonObject paymentKeys() {
        JsonObject k = obj(settings(), "payment_keys");
        return o("razorpay", o("apiKey", s(k, "razorpay_key")),
                "instamojo", o("apiKey", s(k, "instamojo_client_id"), "apiSecret", s(k, "instamojo_client_secret")));
    }

    // ------------------------------------------------------------------ buyers, wallet, notices

    private Buyer byPhone(String phone) {
        for (Buyer b : st.buyers.values()) if (b.phone.equals(phone)) return b;
        return null;
    }

    private Buyer buyer(Req q, String field) {
        return st.buyers.get(q.f(field));
    }

    private String newOtp() {
        return String.valueOf(100000 + random.nextInt(900000));
    }

    private Buyer newBuyer(String phone) {
        Buyer b = new Buyer();
        st.buyerSeq++;
        b.id = "B" + st.buyerSeq;
        b.phone = phone;
        b.referralId = "TT" + phone.substring(phone.length() - 4) + st.buyerSeq % 1000;
        st.buyers.put(b.id, b);
        notice(b, "Welcome", "Thank you for joining. Upload a prescription or search for a medicine to place your first order.");
        return b;
    }

    private JsonObject buyerAccount(Buyer b) {
        return o("_id", b.id, "buyerName", b.name, "buyerPhone", b.phone, "buyerEmail", b.email, "buyerDob", b.dob,
                "buyerGender", b.gender, "buyerMNcash", money(balance(b)), "buyerReferralID", b.referralId);
    }

    private double balance(Buyer b) {
        double sum = 0;
        for (WalletEntry w : b.wallet) sum += w.type.equals("Credited") ? w.amount : -w.amount;
        return Math.max(0, round2(sum));
    }

    private void credit(Buyer b, double amount, String event) {
        if (amount <= 0) return;
        WalletEntry w = new WalletEntry();
        w.type = "Credited";
        w.amount = round2(amount);
        w.event = event;
        w.date = now();
        w.expiry = w.date + 86400L * integer(setting("wallet_expiry_days"), 180);
        b.wallet.add(w);
        notice(b, "MN cash credited", "Rs. " + money(amount) + " MN cash: " + event);
    }

    private void debit(Buyer b, double amount, String event) {
        if (amount <= 0) return;
        WalletEntry w = new WalletEntry();
        w.type = "Debited";
        w.amount = round2(amount);
        w.event = event;
        w.date = now();
        b.wallet.add(w);
    }

    private void notice(Buyer b, String title, String message) {
        Notice n = new Notice();
        st.noticeSeq++;
        n.id = "N" + st.noticeSeq;
        n.title = title;
        n.message = message;
        n.date = now();
        b.notices.add(n);
    }

    private int unread(Buyer b) {
        int n = 0;
        for (Notice x : b.notices) if (!x.read) n++;
        return n;
    }

    private String useMnCash(Buyer b) {
        return b != null && balance(b) > 0 ? "1" : "0";
    }

    // ------------------------------------------------------------------ orders

    private Order findOrder(String key) {
        if (key == null || key.isEmpty()) return null;
        Order r = st.orders.get(key);
        if (r != null) return r;
        for (Order x : st.orders.values()) if (x.orderID.equals(key)) return x;
        return null;
    }

    private Order ownOrder(Buyer b, String key) {
        Order r = findOrder(key);
        return r != null && b != null && r.buyerId.equals(b.id) ? r : null;
    }

    private Order cart(Buyer b, String type) {
        Order found = null;
        for (Order r : st.orders.values()) {
            if (r.buyerId.equals(b.id) && r.type.equals(type) && r.status.equals("0")) found = r;
        }
        return found;
    }

    private Order newCart(Buyer b, String type) {
        Order r = new Order();
        st.orderSeq++;
        r.id = "O" + st.orderSeq;
        r.orderID = "TT" + st.orderSeq;
        r.buyerId = b.id;
        r.type = type;
        r.added = now();
        r.updated = r.added;
        st.orders.put(r.id, r);
        return r;
    }

    private double amount(Order r) {
        double sum = 0;
        for (Item i : r.items) sum += num(s(i.product, "oPrice")) * i.qty;
        return round2(sum);
    }

    private double savings(Order r) {
        double sum = 0;
        for (Item i : r.items) sum += (num(s(i.product, "mrp")) - num(s(i.product, "oPrice"))) * i.qty;
        return round2(Math.max(0, sum));
    }

    private double deliveryFor(double amount) {
        if (amount <= 0 || amount >= num(setting("free_delivery_above"))) return 0;
        return num(setting("delivery_cost"));
    }

    /** The amount the buyer pays for the order, after coupon, MN cash and online discount. */
    private double total(Order r) {
        return round2(Math.max(0, amount(r) + r.deliveryCost + r.codCharges - r.couponDiscount - r.mnCash - r.onlineDiscount));
    }

    /** A cart's charges follow its items; a placed order keeps what it was placed with. */
    private void recalc(Order r) {
        if (!r.status.equals("0")) return;
        r.deliveryCost = r.type.equals("1") ? deliveryFor(amount(r)) : 0;
        r.updated = now();
    }

    private boolean placed(Order r) {
        return !r.status.equals("0");
    }

    private boolean ongoing(Order r) {
        return placed(r) && !(r.status.equals("4") || r.status.equals("5") || r.status.equals("6") || r.status.equals("7") || r.status.equals("12"));
    }

    private Order latestPlaced(String buyerId, boolean onlyOngoing) {
        Order found = null;
        for (Order r : st.orders.values()) {
            if (r.buyerId.equals(buyerId) && placed(r) && (!onlyOngoing || ongoing(r))) {
                if (found == null || r.added >= found.added) found = r;
            }
        }
        return found;
    }

    private void track(Order r, String status, String message) {
        Track t = new Track();
        st.trackSeq++;
        t.id = "T" + st.trackSeq;
        t.status = status;
        t.message = message;
        t.date = now();
        r.track.add(t);
    }

    /** The cart becomes an order: it leaves the cart and shows in my orders. */
    private void place(Order r, String method, String paymentStatus) {
        Buyer b = st.buyers.get(r.buyerId);
        r.paymentMethod = method;
        r.paymentStatus = paymentStatus;
        if (r.status.equals("0")) {
            r.status = "1";
            r.added = now();
            r.updated = r.added;
            track(r, "1", "Order placed");
            if (b != null) notice(b, "Order placed", "Your order #" + r.orderID + " has been placed.");
        }
        takeWallet(r);
    }

    private void takeWallet(Order r) {
        Buyer b = st.buyers.get(r.buyerId);
        if (b != null && !r.walletDebited && r.mnCash > 0) {
            r.mnCash = Math.min(r.mnCash, balance(b));
            debit(b, r.mnCash, "Used for order #" + r.orderID);
            r.walletDebited = true;
        }
    }

    private void markPaid(Order r, String mode, String paymentId, double paid) {
        r.paymentMode = mode;
        r.paymentId = paymentId;
        r.paymentAmount = round2(r.paymentAmount + paid);
        place(r, "Online", "Success");
        r.paymentStatus = "Success";
        r.paymentMethod = "Online";
        r.updated = now();
        track(r, r.status, "Payment of Rs. " + money(paid) + " received");
        Buyer b = st.buyers.get(r.buyerId);
        if (b != null) notice(b, "Payment received", "Rs. " + money(paid) + " received for order #" + r.orderID + ".");
    }

    private void advance(Order r, String status) {
        Buyer b = st.buyers.get(r.buyerId);
        r.status = status;
        r.updated = now();
        String msg;
        switch (status) {
            case "2":
                msg = "Order confirmed by the pharmacy";
                break;
            case "3":
                msg = "Order dispatched";
                JsonObject c = obj(settings(), "courier");
                r.courierService = s(c, "service").isEmpty() ? "1" : s(c, "service");
                r.courierTrackId = "SC" + r.orderID.replaceAll("\\D", "") + "IN";
                courierEvent(r, "Picked up", "Pharmacy");
                break;
            case "4":
                msg = "Order delivered";
                if (!r.courierService.isEmpty()) courierEvent(r, "Delivered", s(r.address, "shippingCity"));
                if (r.paymentMethod.equals("COD") && r.paymentStatus.equals("Pending")) {
                    r.paymentStatus = "Success";
                    r.paymentAmount = total(r);
                }
                if (b != null && !r.cashbackCredited && r.couponCashback > 0) {
                    r.cashbackCredited = true;
                    credit(b, r.couponCashback, "Cashback for order #" + r.orderID);
                }
                break;
            case "5":
                msg = "Order completed";
                break;
            case "6":
                msg = "Order cancelled";
                break;
            case "7":
                msg = "Refund paid";
                // a refund without a cancellation (e.g. a returned delivered order) pays back what was paid
                if (r.refundAmount <= 0) r.refundAmount = r.paymentAmount;
                if (r.refundOn == 0) r.refundOn = now();
                r.refundPaidOn = now();
                r.refundStatus = "Paid";
                break;
            default:
                msg = "Order status updated";
        }
        track(r, status, msg);
        if (b != null) notice(b, msg, "Order #" + r.orderID + ": " + msg.toLowerCase(Locale.US) + ".");
    }

    private void courierEvent(Order r, String status, String location) {
        Track t = new Track();
        t.status = status;
        t.message = location == null ? "" : location;
        t.date = now();
        r.courierEvents.add(t);
    }

    private JsonObject cartItem(Item i) {
        JsonObject p = i.product;
        double price = num(s(p, "oPrice"));
        return o("itemID", s(p, "_id"), "itemMedId", integer(s(p, "med_id"), 0), "itemName", s(p, "name"),
                "itemMnf", s(p, "manufacturer"), "itemQty", String.valueOf(i.qty), "itemAmount", money(price),
                "itemTotalAmount", money(price * i.qty), "itemMRP", money(num(s(p, "mrp"))),
                "itemPrescriptionRequired", s(p, "prescriptionRequired"), "itemImage", s(p, "img_url"),
                "itemPackSizeLabel", s(p, "packSizeLabel"), "itemPackForm", s(p, "packForm"),
                "cartMaxQty", s(p, "cartMaxQty"), "itemType", s(p, "type"));
    }

    private JsonObject addressJson(Buyer b, JsonObject a) {
        JsonObject x = o("shippingBuyer_id", b == null ? "" : b.id, "shippingID", "", "shippingType", "", "shippingName", "",
                "shippingAddress1", "", "shippingAddress2", "", "shippingArea", "", "shippingCity", "", "shippingState", "",
                "shippingCountry", "", "shippingPincode", "", "shippingPhone", "", "shippingLatitude", "", "shippingLongitude", "");
        if (a != null) for (Map.Entry<String, JsonElement> e : a.entrySet()) x.add(e.getKey(), e.getValue());
        return x;
    }

    private String deliveryDay(Order r) {
        long base = placed(r) ? r.added : now();
        return ShopJson.date(base + 86400L * Math.max(0, integer(setting("delivery_days"), 2)), "EEEE, dd MMM");
    }

    /** Every key of the app's order models (orders2.Order2, model.OrderDetails2, tracking.model.OrderDetails). */
    private JsonObject orderJson(Order r, boolean cartView) {
        Buyer b = st.buyers.get(r.buyerId);
        List<JsonObject> items = new ArrayList<>();
        for (Item i : r.items) items.add(cartItem(i));
        List<JsonObject> refundItems = new ArrayList<>();
        if (r.refundAmount > 0) for (Item i : r.items) refundItems.add(cartItem(i));
        JsonObject address = r.address == null ? (cartView ? null : addressJson(b, null)) : addressJson(b, r.address);
        return o("_id", r.id, "orderBuyer_id", r.buyerId, "orderBuyerId", r.buyerId, "orderID", r.orderID,
                "orderType", r.type, "orderStatus", r.status,
                "orderAmount", money(amount(r)), "orderTotalAmount", money(total(r)),
                "orderDeliveryCost", money(r.deliveryCost), "orderMNCashAmount", money(r.mnCash),
                "orderPriceDiscount", money(savings(r)), "orderCouponCode", r.couponCode,
                "orderCouponDiscount", money(r.couponDiscount), "orderCouponCashback", money(r.couponCashback),
                "useMnCash", useMnCash(b), "mnCashMsg", setting("mn_cash_message"),
                "orderAdded", String.valueOf(r.added), "orderDeleted", "0", "orderDisabled", "0",
                "deliveryAddress", address, "shippingType", address == null ? "" : s(address, "shippingType"),
                "orderPaymentMethod", r.paymentMethod, "orderPaymentMode", r.paymentMode,
                "orderPaymentStaus", r.paymentStatus, "orderPaymentID", r.paymentId,
                "orderPaymentAmount", money(r.paymentAmount), "orderPaymentFees", "0.00", "orderPaymentServiceTax", "0.00",
                "storeDetails", new ArrayList<Object>(), "refundCartItems", refundItems,
                "refundAmount", money(r.refundAmount), "refundIntiatedOn", r.refundOn > 0 ? String.valueOf(r.refundOn) : "",
                "refundAmountStatus", r.refundStatus, "refundAmountPaid", r.refundPaidOn > 0 ? String.valueOf(r.refundPaidOn) : null,
                "refundRequestOn", r.refundOn > 0 ? String.valueOf(r.refundOn) : "",
                "orderTelecallerId", "", "deliverBoyId", "", "deliverAssignedFromDate", "", "deliverAssignedToDate", "",
                "deliverStatus", "", "deliveryDay", deliveryDay(r), "deliveryTime", setting("delivery_time"),
                "orderDeliveryDays", setting("delivery_days"),
                "deliveryBoyInfo", o("deliveryBoyName", "", "deliveryBoyAddress", "", "deliveryBoyPhone", ""),
                "prescriptionImages", r.rxImages, "prescription_spec_type", r.specType,
                "prescription_specification", r.spec, "voiceFiles", r.voiceFiles,
                "orderCancelledReason", r.cancelReason, "orderStatusUpdatedOn", String.valueOf(r.updated),
                "orderCodCharges", money(r.codCharges), "orderRefundAmount", money(r.refundAmount),
                "orderParPaymentStaus", r.parPaymentStatus, "orderPendingAmount", money(r.pendingAmount),
                "orderShipCourierService", r.courierService, "orderShippingTrackId", r.courierTrackId,
                "orderUserSign", "", "cartItems", items);
    }

    // ------------------------------------------------------------------ configuration

    private Object apiConfig(Req q) {
        String base = server.url();
        return o("status", "1", "base_path", base, "base_user", "api/user/", "base_doctor", "api/doctor/",
                "im_product", "images/product/", "im_category", "images/category/", "im_orders", "images/orders/",
                "im_icons", "images/icons/", "im_coupons", "images/coupons/",
                "doc_terms_url", base + "pages/doc_terms", "terms_url", base + "pages/terms",
                "paytm_checksum", base + "api/paytm/generate_checksum", "paytm_verifychecksum", base + "api/paytm/verify_checksum",
                "logo_app_payment", base + "images/icons/logo.png", "empty_dr_search", base + "images/icons/empty_dr_search.png",
                "clinic_empty", base + "images/icons/clinic_empty.png", "dr_bg", base + "images/icons/dr_bg.png",
                "doctor_image", base + "images/doctors/", "specialities_url", base + "images/specialities/",
                "blog_url", base + "pages/blog");
    }

    private Object appConfig(Req q) {
        JsonObject c = obj(server.seed, "app_config").deepCopy();
        return o("status", "1", "message", "", "resData", c);
    }

    // ------------------------------------------------------------------ account

    private Object login(Req q) {
        String phone = q.f("buyerPhone");
        if (!phone.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        Buyer b = byPhone(phone);
        if (b == null) b = newBuyer(phone);
        b.gcm = q.f("buyerGCM");
        b.appVersion = q.f("buyerAppVersion");
        b.otp = newOtp();
        List<JsonObject> data = new ArrayList<>();
        data.add(buyerAccount(b));
        return o("status", "1", "message", "OTP sent to " + phone, "buyerData", data,
                "firstLogin", b.verified ? "0" : "1", "OTP", b.otp);
    }

    private Object resendOtp(Req q) {
        Buyer b = byPhone(q.f("buyerPhone"));
        if (b == null || b.otp.isEmpty()) return fail("Please log in again");
        if (!q.f("otp_code").equals(b.otp)) return fail("Invalid request");
        String how = q.f("retrytype").equals("voice") ? "You will get a call with your OTP shortly" : "OTP sent again";
        return o("status", "1", "message", how, "OTP", b.otp);
    }

    private Object phoneVerified(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null || b.otp.isEmpty()) return fail("Invalid user");
        boolean first = !b.verified;
        b.verified = true;
        return o("status", "1", "message", "Phone number verified",
                "amount", first && b.referredBy.isEmpty() ? setting("referral_bonus") : null);
    }

    private Object verifyReferral(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        String code = q.f("referral_code");
        if (code.isEmpty()) return fail("Please enter a referral code");
        if (!b.referredBy.isEmpty()) return fail("A referral code is already applied to your account");
        Buyer owner = null;
        for (Buyer x : st.buyers.values()) if (x.referralId.equalsIgnoreCase(code)) owner = x;
        if (owner == null) return fail("Referral code does not exist");
        if (owner == b) return fail("You cannot use your own referral code");
        double bonus = num(setting("referral_bonus"));
        b.referredBy = owner.id;
        credit(b, bonus, "Joined with referral code " + owner.referralId);
        credit(owner, bonus, "A friend joined with your referral code");
        return o("status", "1", "message", "RS." + money(bonus) + " MN cash credited to your wallet");
    }

    private Object profile(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        List<JsonObject> data = new ArrayList<>();
        data.add(buyerAccount(b));
        return o("status", "1", "message", "", "buyerData", data);
    }

    private Object updateProfile(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        b.name = q.f("buyerName");
        b.email = q.f("buyerEmail");
        b.gender = q.f("buyerGender");
        b.dob = q.f("buyerDob");
        return o("status", "1", "message", "Profile updated");
    }

    // ------------------------------------------------------------------ catalogue

    private Object categories(Req q) {
        List<JsonObject> specialities = new ArrayList<>();
        for (JsonObject sp : list(arr(server.seed, "specialities"))) {
            specialities.add(o("specialty_name", s(sp, "specialty_name"), "specialty_image", s(sp, "specialty_image")));
        }
        JsonObject res = o("catList", arr(server.seed, "categories").deepCopy(), "MNVersion", setting("app_version"),
                "docSpecialList", specialities);
        return o("status", "1", "message", "", "resData", res);
    }

    private Object banners(Req q) {
        JsonObject b = obj(server.seed, "banners");
        String today = ShopJson.date(now(), "EEE");
        List<List<JsonObject>> out = new ArrayList<>();
        for (String where : new String[]{"top", "bottom"}) {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : list(arr(b, where))) {
                String day = s(x, "day");
                if (!day.equalsIgnoreCase("all") && !day.isEmpty() && !today.toLowerCase(Locale.US).startsWith(day.toLowerCase(Locale.US))) continue;
                l.add(o("day", day, "url", image("banners", s(x, "url")), "tag", s(x, "tag"), "type", s(x, "type")));
            }
            out.add(l);
        }
        if (out.get(0).isEmpty() && out.get(1).isEmpty()) return fail("No offers today");
        return o("status", "1", "message", "", "offersTopBanner", out.get(0), "offersImage", out.get(1));
    }

    private JsonObject productJson(JsonObject p) {
        JsonObject x = p.deepCopy();
        x.addProperty("substitutes_count", String.valueOf(substitutesOf(p).size()));
        if (!x.has("qty")) x.addProperty("qty", "1");
        if (!x.has("state")) x.addProperty("state", "1");
        return x;
    }

    private List<JsonObject> substitutesOf(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray salts = arr(p, "salt_info");
        if (salts.size() == 0) return out;
        String salt = s(salts.get(0).getAsJsonObject(), "name");
        for (JsonObject x : products()) {
            if (x == p || s(x, "_id").equals(s(p, "_id"))) continue;
            JsonArray xs = arr(x, "salt_info");
            if (xs.size() > 0 && s(xs.get(0).getAsJsonObject(), "name").equalsIgnoreCase(salt)) out.add(x);
        }
        return out;
    }

    private boolean matches(JsonObject p, String category, String key) {
        if (!category.isEmpty()) {
            boolean in = false;
            for (JsonElement c : arr(p, "cat_name")) if (c.getAsString().equalsIgnoreCase(category)) in = true;
            if (!in) return false;
        }
        if (key.isEmpty()) return true;
        String k = key.toLowerCase(Locale.US);
        if (s(p, "name").toLowerCase(Locale.US).contains(k) || s(p, "manufacturer").toLowerCase(Locale.US).contains(k)) return true;
        for (JsonElement salt : arr(p, "salt_info")) {
            if (salt.isJsonObject() && s(salt.getAsJsonObject(), "name").toLowerCase(Locale.US).contains(k)) return true;
        }
        return false;
    }

    private List<JsonObject> page(List<JsonObject> all, String pageNo) {
        int size = pageSize();
        int from = Math.max(0, integer(pageNo, 0)) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private Object topProducts(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : arr(settings(), "top_products")) {
            JsonObject p = product(id.getAsString());
            if (p != null) out.add(productJson(p));
        }
        if (out.isEmpty()) return fail("No products");
        return o("status", "1", "message", "", "top_pro_title", setting("top_products_title"), "resData", out);
    }

    private Object searchProducts(Req q) {
        String cat = q.f("category_name"), key = q.f("search_key");
        if (cat.isEmpty() && key.isEmpty()) return fail("Please enter a medicine name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : products()) if (matches(p, cat, key) && out.size() < 20) out.add(productJson(p));
        if (out.isEmpty()) return fail("No Result Found");
        return o("status", "1", "message", "", "resData", out);
    }

    private Object productsPaged(Req q) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject p : products()) if (matches(p, q.f("category_name"), q.f("search_key"))) all.add(productJson(p));
        List<JsonObject> out = page(all, q.f("page_no"));
        if (out.isEmpty()) return fail(all.isEmpty() ? "No Result Found" : "No more products");
        return o("status", "1", "message", "", "resData", out);
    }

    private Object productDetails(Req q) {
        JsonObject p = product(q.f("product_id"));
        if (p == null) return fail("Product not found");
        List<JsonObject> out = new ArrayList<>();
        out.add(productJson(p));
        return o("status", "1", "message", "", "resData", out);
    }

    private Object substitutes(Req q) {
        JsonObject p = product(q.f("product_id"));
        if (p == null) return fail("Product not found");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject x : substitutesOf(p)) all.add(productJson(x));
        List<JsonObject> out = page(all, q.f("page_no"));
        if (out.isEmpty()) return fail(all.isEmpty() ? "No substitutes found" : "No more substitutes");
        return o("status", "1", "message", "", "resData", out);
    }

    private Object notifyMe(Req q) {
        String phone = q.f("noitify_phone");
        if (!phone.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        JsonObject p = product(q.f("product_id"));
        if (p == null) return fail("Product not found");
        Buyer b = byPhone(phone);
        if (b == null) b = newBuyer(phone);
        b.notifyMe.add(s(p, "_id"));
        return o("status", "1", "message", "We will let you know when " + s(p, "name") + " is available");
    }

    private Object offers(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(arr(server.seed, "offers"))) {
            if (!s(c, "couponVisible").equals("0") && !s(c, "couponDisabled").equals("1")) out.add(c.deepCopy());
        }
        if (out.isEmpty()) return fail("No offers right now");
        return o("status", "1", "message", "", "resData", out);
    }

    // ------------------------------------------------------------------ cart and address

    private Object addCart(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return o("status", "0", "message", "Please log in again", "orderDeliveryCost", "0", "outSide", "1");
        JsonElement parsed = ShopJson.parse(q.f("arr_cart").isEmpty() ? "{}" : q.f("arr_cart"));
        if (parsed == null || !parsed.isJsonObject()) {
            return o("status", "0", "message", "Cart could not be read", "orderDeliveryCost", "0", "outSide", "1");
        }
        Order r = cart(b, "1");
        if (r == null) r = newCart(b, "1");
        r.items.clear();
        for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
            JsonObject p = product(e.getKey());
            int qty = e.getValue().isJsonPrimitive() ? integer(e.getValue().getAsString(), 0) : 0;
            if (p == null || qty <= 0) continue;
            int max = integer(s(p, "cartMaxQty"), 30);
            Item i = new Item();
            i.product = p.deepCopy();
            i.qty = Math.min(qty, max > 0 ? max : 30);
            r.items.add(i);
        }
        recalc(r);
        if (r.items.isEmpty()) {
            r.couponCode = "";
            r.couponDiscount = 0;
            r.couponCashback = 0;
            return o("status", "0", "message", "Your cart is empty", "orderId", r.id, "orderCouponCode", "",
                    "orderDeliveryCost", "0", "shippSetupOrderCostUpTo", setting("free_delivery_above"), "outSide", "1");
        }
        String pin = q.f("post_code");
        String outSide = "1";
        if (!pin.isEmpty() && !pin.equals("DONOTCHECK")) {
            JsonObject loc = pincode(pin);
            if (loc == null) {
                return o("status", "0", "message", "We are unable service to this location (" + pin + ")", "orderId", r.id,
                        "orderCouponCode", r.couponCode, "orderDeliveryCost", money(r.deliveryCost),
                        "shippSetupOrderCostUpTo", setting("free_delivery_above"), "outSide", "1");
            }
            outSide = s(loc, "local").equals("1") ? "0" : "1";
        }
        return o("status", "1", "message", "Cart saved", "orderId", r.id, "orderCouponCode", r.couponCode,
                "orderDeliveryCost", money(r.deliveryCost), "shippSetupOrderCostUpTo", setting("free_delivery_above"),
                "outSide", outSide);
    }

    private Object currentCart(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Please log in again");
        String type = q.f("order_type").isEmpty() ? "1" : q.f("order_type");
        Order r = cart(b, type);
        if (r == null || (type.equals("1") && r.items.isEmpty())) return fail("Your cart is empty");
        recalc(r);
        List<JsonObject> info = new ArrayList<>();
        info.add(orderJson(r, true));
        String ship = "";
        if (type.equals("1") && r.deliveryCost == 0 && amount(r) > 0) ship = "Congratulations! Your order gets free delivery.";
        return o("status", "1", "message", "", "shipMessage", ship, "mnCashMsg", setting("mn_cash_message"),
                "useMnCash", useMnCash(b), "orderCouponCode", r.couponCode.isEmpty() ? null : r.couponCode, "orderInfo", info);
    }

    private Object savedAddresses(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        if (b.addresses.isEmpty()) return fail("No saved address");
        List<JsonObject> out = new ArrayList<>();
        for (int i = b.addresses.size() - 1; i >= 0; i--) out.add(addressJson(b, b.addresses.get(i)));
        return o("status", "1", "message", "", "resData", out);
    }

    private Object saveAddress(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        String name = q.f("shippingName"), line = q.f("shippingAddress1"), pin = q.f("shippingPincode");
        if (name.isEmpty() || line.isEmpty()) return fail("Please enter the name and address");
        if (!pin.matches("\\d{6}")) return fail("Please enter a valid 6 digit pincode");
        String type = q.f("shippingType").isEmpty() ? "Home" : q.f("shippingType");
        String phone = q.f("shippingPhone");
        if (phone.isEmpty() || phone.equals("no")) phone = b.phone;
        JsonObject a = o("shippingID", "", "shippingType", type, "shippingName", name, "shippingAddress1", line,
                "shippingAddress2", "", "shippingArea", q.f("shippingArea"), "shippingCity", q.f("shippingCity"),
                "shippingState", q.f("shippingState"), "shippingCountry", q.f("shippingCountry"), "shippingPincode", pin,
                "shippingPhone", phone, "shippingLatitude", q.f("shippingLatitude"), "shippingLongitude", q.f("shippingLongitude"));
        String id = "";
        for (int i = 0; i < b.addresses.size(); i++) {
            if (s(b.addresses.get(i), "shippingType").equalsIgnoreCase(type)) {
                id = s(b.addresses.get(i), "shippingID");
                b.addresses.remove(i);
                break;
            }
        }
        a.addProperty("shippingID", id.isEmpty() ? b.id + "-A" + (b.addresses.size() + 1) + "-" + now() : id);
        b.addresses.add(a);
        Order r = ownOrder(b, q.f("order_id"));
        if (r != null && (!placed(r) || r.status.equals("1"))) {
            r.address = a.deepCopy();
            recalc(r);
        }
        return o("status", "1", "message", "Address saved", "address", addressJson(b, a));
    }

    private Object serviceLocation(Req q) {
        String pin = q.f("postcode");
        JsonObject loc = pincode(pin);
        if (loc == null) {
            return o("status", "0", "message", "We are unable service to this location (" + pin + ")", "shppingCost", null,
                    "shippSetupOrderCostUpTo", setting("free_delivery_above"), "outSide", "1", "orderCodCharges", "0");
        }
        boolean local = s(loc, "local").equals("1");
        double cost = deliveryFor(num(q.f("orderAmount")));
        return o("status", "1", "message", "We deliver to " + s(loc, "area") + ", " + s(loc, "city"),
                "shppingCost", money(cost), "shippSetupOrderCostUpTo", setting("free_delivery_above"),
                "outSide", local ? "0" : "1", "orderCodCharges", local ? setting("cod_charges") : "0");
    }

    // ------------------------------------------------------------------ coupon and wallet

    private JsonObject coupon(String code) {
        for (JsonObject c : list(arr(server.seed, "offers"))) {
            if (s(c, "couponCode").equalsIgnoreCase(code) && !s(c, "couponDisabled").equals("1")) return c;
        }
        return null;
    }

    /** status/message/discount/cashback for a coupon on an order; status "1" when it applies. */
    private JsonObject couponResult(Buyer b, Order r, String code) {
        if (code.isEmpty()) return fail("Coupon Code missing");
        JsonObject c = coupon(code);
        if (c == null) return fail("Coupon code does not exists");
        if (r == null) return fail("Order not found");
        if (!s(c, "couponOrderFor").isEmpty() && !s(c, "couponOrderFor").equals(r.type)) return fail("This coupon is not valid for this order");
        double amount = amount(r);
        double min = num(s(c, "couponMinOrderValue"));
        if (amount < min) return fail("Add items worth RS." + money(min - amount) + " more to use this coupon");
        int uses = 0;
        for (Order x : st.orders.values()) {
            if (x != r && x.buyerId.equals(b.id) && placed(x) && !x.status.equals("6") && x.couponCode.equalsIgnoreCase(code)) uses++;
        }
        int limit = integer(s(c, "couponUserUsage"), 0);
        if (limit > 0 && uses >= limit) return fail("You have already used this coupon");
        double value = num(s(c, "couponDiscountValue"));
        double discount = s(c, "couponDiscountType").equals("flat") ? value : amount * value / 100.0;
        double maxDiscount = num(s(c, "couponDiscountMaximum"));
        if (maxDiscount > 0) discount = Math.min(discount, maxDiscount);
        discount = round2(Math.min(discount, amount));
        double cashback = 0;
        if (s(c, "couponExtraCashback").equals("1")) {
            cashback = amount * num(s(c, "couponExtraCashbackValue")) / 100.0;
            double maxCash = num(s(c, "couponExtraCashbackMaximum"));
            if (maxCash > 0) cashback = Math.min(cashback, maxCash);
            cashback = round2(cashback);
        }
        String message = discount > 0 ? "Coupon applied. You save RS." + money(discount)
                : "Coupon applied. RS." + money(cashback) + " MN cash will be credited after delivery";
        return o("status", "1", "message", message, "discount", money(discount), "cashback", money(cashback),
                "code", s(c, "couponCode"));
    }

    private Object verifyCoupon(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        JsonObject res = couponResult(b, r, q.f("coupon_code"));
        boolean ok = s(res, "status").equals("1");
        if (r != null && !r.paymentStatus.equals("Success")) {
            r.couponCode = ok ? s(res, "code") : "";
            r.couponDiscount = ok ? num(s(res, "discount")) : 0;
            r.couponCashback = ok ? num(s(res, "cashback")) : 0;
            if (r.mnCash > 0 && !r.walletDebited) r.mnCash = Math.min(r.mnCash, walletLimit(b, r));
        }
        return o("status", s(res, "status"), "message", s(res, "message"),
                "discount", ok ? s(res, "discount") : "0", "cashback", ok ? s(res, "cashback") : "0",
                "useMncash", useMnCash(b));
    }

    /** How much MN cash may pay for this order. */
    private double walletLimit(Buyer b, Order r) {
        double byRule = amount(r) * num(setting("wallet_usage_percent")) / 100.0;
        double payable = amount(r) + r.deliveryCost + r.codCharges - r.couponDiscount;
        return round2(Math.max(0, Math.min(balance(b), Math.min(byRule, payable))));
    }

    private Object applyMnCash(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        if (r.walletDebited) {
            return o("status", "1", "message", "MN cash already applied", "mnCashUsed", money(r.mnCash), "balMnCash", money(balance(b)));
        }
        if (q.f("apply_mode").equals("1")) {
            r.mnCash = 0;
            return o("status", "1", "message", "MN cash removed", "mnCashUsed", "0", "balMnCash", money(balance(b)));
        }
        double use = walletLimit(b, r);
        if (use <= 0) return o("status", "0", "message", "No MN cash available for this order", "mnCashUsed", "0", "balMnCash", money(balance(b)));
        r.mnCash = use;
        return o("status", "1", "message", "RS." + money(use) + " MN cash applied", "mnCashUsed", money(use),
                "balMnCash", money(balance(b) - use));
    }

    private Object wallet(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        List<JsonObject> history = new ArrayList<>();
        long expiry = 0;
        for (int i = b.wallet.size() - 1; i >= 0; i--) {
            WalletEntry w = b.wallet.get(i);
            history.add(o("type", w.type, "mnCash", money(w.amount), "mnCashEvent", w.event, "date", String.valueOf(w.date),
                    "expiryOn", w.expiry > 0 ? String.valueOf(w.expiry) : "0", "expiredOn", "0"));
            if (w.expiry > 0 && (expiry == 0 || w.expiry < expiry)) expiry = w.expiry;
        }
        JsonObject res = o("content", setting("wallet_content"), "mnCash", money(balance(b)),
                "notifyCount", String.valueOf(unread(b)), "cod_limit", setting("cod_limit"),
                "mncash_cash_usage", setting("wallet_usage_percent"),
                "buyerMNcashExpiry", balance(b) > 0 ? String.valueOf(expiry) : "0", "mnCashHistory", history);
        return o("status", "1", "message", "", "resData", res);
    }

    // ------------------------------------------------------------------ checkout and payments

    private Object proceedPayment(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        if (r.status.equals("6")) return fail("This order is cancelled");
        if (r.paymentStatus.equals("Success")) return fail("This order is already paid");
        if (!placed(r)) {
            if (r.type.equals("1") && r.items.isEmpty()) return fail("Your cart is empty");
            if (r.address == null) return fail("Please add a delivery address");
            recalc(r);
        }
        String option = q.f("payment_option");
        if (option.isEmpty()) return fail("Please choose a payment option");
        boolean cod = option.equalsIgnoreCase("COD");
        if (cod && r.address != null) {
            JsonObject loc = pincode(s(r.address, "shippingPincode"));
            if (!placed(r) && (loc == null || !s(loc, "local").equals("1")) && r.type.equals("1")) {
                return fail("Cash on delivery is not available for this location");
            }
        }
        r.codCharges = cod && r.type.equals("1") ? num(setting("cod_charges")) : 0;
        // coupon as sent: a code re-applies, no code removes it
        String code = q.f("coupon_code");
        if (!r.walletDebited) {
            if (code.isEmpty()) {
                r.couponCode = "";
                r.couponDiscount = 0;
                r.couponCashback = 0;
            } else {
                JsonObject res = couponResult(b, r, code);
                if (!s(res, "status").equals("1")) return fail(s(res, "message"));
                r.couponCode = s(res, "code");
                r.couponDiscount = num(s(res, "discount"));
                r.couponCashback = num(s(res, "cashback"));
            }
            String wallet = q.f("mn_cash_used");
            if (wallet.equalsIgnoreCase("Yes")) r.mnCash = walletLimit(b, r);
            else if (num(wallet) > 0) r.mnCash = Math.min(num(wallet), walletLimit(b, r));
            else if (!q.f("order_mode").equals("1")) r.mnCash = 0;
        }
        r.onlineDiscount = 0;
        double onlinePercent = num(s(obj(server.seed, "app_config"), "online_discount"));
        if (!cod && onlinePercent > 0) {
            r.onlineDiscount = round2((amount(r) + r.deliveryCost - r.couponDiscount - r.mnCash) * onlinePercent / 100.0);
        }
        double pay = round2(Math.max(0, total(r) - r.paymentAmount));
        if (cod && total(r) > num(setting("cod_limit")) && num(setting("cod_limit")) > 0) {
            return fail("Cash on delivery is available up to RS." + setting("cod_limit") + " only");
        }
        r.payDue = pay;
        r.gateway = option;
        b.lastPaymentOrder = r.id;
        String message;
        if (pay <= 0 && amount(r) > 0) {
            place(r, r.mnCash > 0 ? "MNCash" : "Online", "Success");
            r.paymentMode = r.mnCash > 0 ? "MNCASH" : "COUPON";
            message = "Order placed";
        } else if (cod) {
            place(r, "COD", "Pending");
            r.paymentMode = "COD";
            message = "Order placed, pay on delivery";
        } else {
            if (!placed(r)) r.paymentMethod = "Online";
            message = "Proceed to pay RS." + money(pay);
        }
        return o("status", "1", "message", message, "payAmount", money(pay), "paymentAPIKeys", paymentKeys());
    }

    private static boolean successStatus(String status) {
        String x = status.toLowerCase(Locale.US);
        return x.equals("authorized") || x.equals("captured") || x.equals("success") || x.equals("txn_success");
    }

    /** A gateway amount in rupees or in paise (the Razorpay path sends paise). */
    private static boolean amountMatches(double posted, double due) {
        return Math.abs(posted - due) < 0.01 || Math.abs(posted - due * 100) < 0.5;
    }

    private Object paymentResponse(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        if (r.paymentStatus.equals("Success")) return o("status", "1", "message", "Payment already received");
        if (!successStatus(q.f("payment_status")) || q.f("payment_ref_id").isEmpty()) {
            return fail("Payment not completed");
        }
        if (!amountMatches(num(q.f("paid_amount")), r.payDue)) return fail("Paid amount does not match the order amount");
        markPaid(r, r.gateway.equalsIgnoreCase("Online") || r.gateway.isEmpty() ? "RAZORPAY" : r.gateway.toUpperCase(Locale.US),
                q.f("payment_ref_id"), r.payDue);
        return o("status", "1", "message", "Payment successful");
    }

    private Object paytmResponse(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        JsonElement e = ShopJson.parse(q.f("paytm_res"));
        if (e == null || !e.isJsonObject()) return fail("Payment not completed");
        JsonObject res = e.getAsJsonObject();
        String orderKey = s(res, "ORDERID");
        if (orderKey.contains("_")) orderKey = orderKey.substring(0, orderKey.lastIndexOf('_'));
        Order r = ownOrder(b, orderKey.isEmpty() ? b.lastPaymentOrder : orderKey);
        if (r == null) return fail("Order not found");
        if (!s(res, "STATUS").equals("TXN_SUCCESS")) {
            return fail(s(res, "RESPMSG").isEmpty() ? "Payment not completed" : s(res, "RESPMSG"));
        }
        if (!amountMatches(num(s(res, "TXNAMOUNT")), r.payDue)) return fail("Paid amount does not match the order amount");
        markPaid(r, "PAYTM", s(res, "TXNID"), r.payDue);
        return o("status", "1", "message", "Payment successful");
    }

    /** True when an Instamojo status body reports a completed, successful payment. */
    private static boolean instamojoPaid(JsonObject res) {
        if (!s(res, "status").equalsIgnoreCase("completed")) return false;
        for (JsonElement p : arr(res, "payments")) {
            if (p.isJsonObject() && s(p.getAsJsonObject(), "status").equalsIgnoreCase("successful")) return true;
        }
        return false;
    }

    private static String instamojoPaymentId(JsonObject res) {
        for (JsonElement p : arr(res, "payments")) {
            if (p.isJsonObject()) return s(p.getAsJsonObject(), "id");
        }
        return s(res, "id");
    }

    private Object instamojoResponse(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, b.lastPaymentOrder);
        if (r == null) return fail("Order not found");
        JsonElement e = ShopJson.parse(q.f("instamojo_res"));
        if (e == null || !e.isJsonObject() || !instamojoPaid(e.getAsJsonObject())) return fail("Payment not completed");
        if (!amountMatches(num(s(e.getAsJsonObject(), "amount")), r.payDue)) return fail("Paid amount does not match the order amount");
        markPaid(r, "INSTAMOJO", instamojoPaymentId(e.getAsJsonObject()), r.payDue);
        return o("status", "1", "message", "Payment successful");
    }

    private Object payAdditional(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return o("paidAmount", "", "orderPendingAmount", null, "toalAmountNeedToPaid", null, "paymentAPIKeys", null);
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return o("paidAmount", "", "orderPendingAmount", null, "toalAmountNeedToPaid", null, "paymentAPIKeys", null);
        b.lastAdditionalOrder = r.id;
        double paid = r.paymentAmount;
        return o("paidAmount", money(paid), "orderPendingAmount", money(r.pendingAmount),
                "toalAmountNeedToPaid", money(paid + r.pendingAmount), "paymentAPIKeys", paymentKeys());
    }

    private void markAdditionalPaid(Order r, String mode, String paymentId, double paid) {
        r.paymentAmount = round2(r.paymentAmount + paid);
        r.pendingAmount = 0;
        r.parPaymentStatus = "Success";
        r.paymentMode = mode;
        r.paymentId = paymentId;
        r.updated = now();
        track(r, r.status, "Balance payment of Rs. " + money(paid) + " received");
        Buyer b = st.buyers.get(r.buyerId);
        if (b != null) notice(b, "Payment received", "Rs. " + money(paid) + " received for order #" + r.orderID + ".");
    }

    private Object additionalPaymentResponse(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        if (!r.parPaymentStatus.equals("Pending") || r.pendingAmount <= 0) return fail("No balance payment is due for this order");
        if (!successStatus(q.f("payment_status")) || q.f("payment_ref_id").isEmpty()) return fail("Payment not completed");
        if (!amountMatches(num(q.f("paid_amount")), r.pendingAmount)) return fail("Paid amount does not match the balance");
        markAdditionalPaid(r, "RAZORPAY", q.f("payment_ref_id"), r.pendingAmount);
        return o("status", "1", "message", "Payment successful");
    }

    private Object additionalInstamojoResponse(Req q) {
        Buyer b = buyer(q, "_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, b.lastAdditionalOrder);
        if (r == null) return fail("Order not found");
        if (!r.parPaymentStatus.equals("Pending") || r.pendingAmount <= 0) return fail("No balance payment is due for this order");
        JsonElement e = ShopJson.parse(q.f("instamojo_res"));
        if (e == null || !e.isJsonObject() || !instamojoPaid(e.getAsJsonObject())) return fail("Payment not completed");
        if (!amountMatches(num(s(e.getAsJsonObject(), "amount")), r.pendingAmount)) return fail("Paid amount does not match the balance");
        markAdditionalPaid(r, "INSTAMOJO", instamojoPaymentId(e.getAsJsonObject()), r.pendingAmount);
        return o("status", "1", "message", "Payment successful");
    }

    // ------------------------------------------------------------------ prescriptions

    /** Stores uploaded files and already-saved names as prescription images; returns the file names. */
    private List<String> takeRxFiles(Buyer b, Req q) {
        List<String> names = new ArrayList<>();
        // every file part of these uploads is a prescription image ("prescription_image[]"), served under images/orders/
        for (StubServer.Upload upload : q.files) {
            st.fileSeq++;
            String clean = upload.name.replaceAll("[^A-Za-z0-9._-]", "_");
            if (!clean.toLowerCase(Locale.US).matches(".*\\.(jpg|jpeg|png)$")) clean = clean + ".jpg";
            String name = "rx_" + b.id + "_" + st.fileSeq + "_" + clean;
            names.add(name);
            b.savedRx.add(o("fileName", name, "fileTitle", "Rx" + st.fileSeq + "_" + clean));
            server.store("images/orders/" + name, upload.data);
        }
        JsonElement urls = ShopJson.parse(q.f("prescription_image_url"));
        if (urls != null && urls.isJsonArray()) {
            for (JsonElement u : urls.getAsJsonArray()) {
                if (!u.isJsonPrimitive()) continue;
                String name = u.getAsString();
                if (name.contains("/")) name = name.substring(name.lastIndexOf('/') + 1);
                if (!name.isEmpty()) names.add(name);
            }
        }
        return names;
    }

    private Object addCartPrescription(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        List<String> names = takeRxFiles(b, q);
        if (names.isEmpty()) return fail("Please add a prescription image");
        Order r = cart(b, "2");
        if (r == null) r = newCart(b, "2");
        r.rxImages.clear();
        for (String n : names) r.rxImages.add(o("type", "image", "fileName", n));
        r.updated = now();
        return o("status", "1", "message", "Prescription uploaded", "orderId", r.id);
    }

    private Object prescriptionInfo(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = cart(b, "2");
        if (r == null) return fail("Please upload a prescription first");
        String type = q.f("prescription_spec_type");
        if (!type.equals("1") && !type.equals("2") && !type.equals("3")) return fail("Please choose an option");
        if (type.equals("3") && q.f("prescription_specification").isEmpty()) return fail("Please tell us what to order");
        r.specType = type;
        r.spec = q.f("prescription_specification");
        return o("status", "1", "message", "Saved");
    }

    private Object productRx(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = cart(b, "1");
        if (r == null || r.items.isEmpty()) return fail("Your cart is empty");
        List<String> names = takeRxFiles(b, q);
        if (names.isEmpty()) return fail("Please add a prescription image");
        r.rxImages.clear();
        for (String n : names) r.rxImages.add(o("type", "image", "fileName", n));
        return o("status", "1", "message", "Prescription uploaded", "orderId", r.id);
    }

    private Object savedRx(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        if (b.savedRx.isEmpty()) return fail("No saved prescriptions");
        List<JsonObject> mine = new ArrayList<>();
        for (int i = b.savedRx.size() - 1; i >= 0; i--) mine.add(b.savedRx.get(i).deepCopy());
        List<JsonObject> data = new ArrayList<>();
        data.add(o("myRx", mine, "myRxOthers", new ArrayList<Object>()));
        return o("status", "1", "message", "", "rxData", data);
    }

    private Object deleteSavedRx(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        String name = q.f("file_name");
        if (name.contains("/")) name = name.substring(name.lastIndexOf('/') + 1);
        for (int i = 0; i < b.savedRx.size(); i++) {
            if (s(b.savedRx.get(i), "fileName").equals(name)) {
                b.savedRx.remove(i);
                return o("status", "1", "message", "Prescription deleted");
            }
        }
        return fail("Prescription not found");
    }

    // ------------------------------------------------------------------ orders

    private String statusMessage(Order r) {
        switch (r.status) {
            case "2":
                return "Your order is confirmed";
            case "3":
                return "Your order is on the way";
            default:
                return r.paymentStatus.equals("Pending") && !r.paymentMethod.equals("COD")
                        ? "Your order is waiting for payment" : "Your order has been placed";
        }
    }

    /** The buyer's next active appointment from the doctor side (DoctorRoutes), null when none. */
    private JsonObject nextBooking(String buyerId) {
        DoctorRoutes doctors = DoctorRoutes.of(server);
        if (doctors == null) return null;
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Kolkata"));
        long nowMs = doctors.nowMillis();
        JsonObject best = null;
        long bestAt = Long.MAX_VALUE;
        for (JsonObject bk : doctors.bookings()) {
            if (!s(bk, "buyer_id").equals(buyerId) || s(bk, "bookStatus").equals("3")) continue;
            long at;
            try {
                at = f.parse(s(bk, "bookingDate") + " " + s(bk, "bookingTime")).getTime();
            } catch (Exception e) {
                continue;
            }
            if (at >= nowMs && at < bestAt) {
                bestAt = at;
                best = bk;
            }
        }
        if (best == null) return null;
        String doctor = "";
        for (JsonObject d : list(arr(server.seed, "doctors"))) {
            if (s(d, "_id").equals(s(best, "doct_id"))) doctor = s(d, "doctor_name");
        }
        return o("bookID", s(best, "bookID"), "bookMessage", "Appointment" + (doctor.isEmpty() ? "" : " with " + doctor)
                + " on " + s(best, "bookingDate") + " at " + s(best, "bookingTime"));
    }

    private Object ongoingOrder(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = latestPlaced(b.id, true);
        JsonObject booking = nextBooking(b.id);
        if (r == null && booking == null) return fail("No ongoing order");
        return o("status", "1", "message", "", "orderID", r == null ? null : r.orderID, "orderId", r == null ? null : r.id,
                "orderMesage", r == null ? null : statusMessage(r), "orderAdded", r == null ? null : String.valueOf(r.added),
                "bookID", booking == null ? null : s(booking, "bookID"), "bookMessage", booking == null ? null : s(booking, "bookMessage"));
    }

    private Object myOrders(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        boolean past = q.f("order_for").equalsIgnoreCase("past");
        List<Order> all = new ArrayList<>();
        for (Order r : st.orders.values()) {
            if (r.buyerId.equals(b.id) && placed(r) && ongoing(r) != past) all.add(r);
        }
        Collections.sort(all, (x, y) -> Long.compare(y.added, x.added));
        List<JsonObject> json = new ArrayList<>();
        for (Order r : all) json.add(orderJson(r, false));
        List<JsonObject> out = page(json, q.f("page_no"));
        if (out.isEmpty()) return o("status", "0", "message", json.isEmpty() ? "No orders" : "No more orders",
                "useMnCash", useMnCash(b), "mnCashMsg", setting("mn_cash_message"), "orders", new ArrayList<Object>());
        return o("status", "1", "message", "", "useMnCash", useMnCash(b), "mnCashMsg", setting("mn_cash_message"), "orders", out);
    }

    private JsonObject courierReport(Order r) {
        if (r.courierService.isEmpty()) return null;
        JsonObject c = obj(settings(), "courier");
        List<JsonObject> history = new ArrayList<>();
        List<JsonObject> activities = new ArrayList<>();
        for (int i = r.courierEvents.size() - 1; i >= 0; i--) {
            Track t = r.courierEvents.get(i);
            history.add(o("status", t.status, "location", t.message, "status_date_time", t.date * 1000L, "message_detail", t.status));
            activities.add(o("date", ShopJson.date(t.date, "yyyy-MM-dd HH:mm:ss"), "location", t.message, "activity", t.status));
        }
        JsonObject current = history.isEmpty() ? null : history.get(0);
        List<JsonObject> statuses = new ArrayList<>();
        statuses.add(o("current_tracking_status", current, "tracking_history", history));
        return o("success", Boolean.TRUE, "courier_name", s(c, "name"), "tracking_number", r.courierTrackId,
                "logo_url", image("icons", s(c, "logo")), "trackingStatus", statuses,
                "tracking_data", o("track_url", server.url() + "pages/track?id=" + r.courierTrackId, "shipment_track_activities", activities));
    }

    private Object orderTracking(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("_id"));
        if (r == null) return fail("Order not found");
        List<JsonObject> events = new ArrayList<>();
        for (Track t : r.track) {
            events.add(o("_id", t.id, "trackOrderId", r.id, "trackOrderMessage", t.message, "trackOrderDate", String.valueOf(t.date),
                    "trackOrderOn", t.status));
        }
        return o("status", "1", "message", "", "useMnCash", useMnCash(b), "mnCashMsg", setting("mn_cash_message"),
                "ordersDetails", orderJson(r, false), "otherTrackingReports", courierReport(r), "trackingDetails", events);
    }

    /** The courier's tracking page (track_url): the courier events of one tracking number. */
    private Object trackPage(Req q) {
        StringBuilder html = new StringBuilder("<html><body><h1>Shipment ").append(q.f("id").replaceAll("[^A-Za-z0-9]", "")).append("</h1><ul>");
        for (Order r : st.orders.values()) {
            if (!r.courierTrackId.isEmpty() && r.courierTrackId.equals(q.f("id"))) {
                for (Track t : r.courierEvents) {
                    html.append("<li>").append(ShopJson.date(t.date, "dd MMM yyyy, hh:mm a")).append(": ").append(t.status).append("</li>");
                }
            }
        }
        return html.append("</ul></body></html>").toString();
    }

    private Object cancelOrder(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        String reason = q.f("order_cancelled_reason");
        if (reason.isEmpty()) return fail("Please choose a reason");
        if (!(r.status.equals("1") || r.status.equals("2") || r.status.equals("8") || r.status.equals("13"))) {
            return fail("This order can no longer be cancelled");
        }
        r.cancelReason = reason;
        advance(r, "6");
        if (r.walletDebited && r.mnCash > 0) {
            credit(b, r.mnCash, "Refund of MN cash used for cancelled order #" + r.orderID);
            r.walletDebited = false;
        }
        if (r.paymentAmount > 0) {
            r.refundAmount = r.paymentAmount;
            r.refundOn = now();
            r.refundStatus = "Initiated";
        }
        return o("status", "1", "message", "Your order #" + r.orderID + " has been cancelled");
    }

    private Object rateOrder(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        String rate = q.f("rate");
        if (!rate.equals("1") && !rate.equals("2") && !rate.equals("3")) return fail("Please choose a rating");
        r.rating = rate;
        return o("status", "1", "message", "Thank you for your feedback");
    }

    // ------------------------------------------------------------------ support tickets

    private Object ticket(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        if (r.ticket == null) return fail("No ticket for this order");
        List<JsonObject> tickets = new ArrayList<>();
        List<JsonObject> messages = new ArrayList<>();
        for (JsonObject m : r.ticket.messages) messages.add(m.deepCopy());
        tickets.add(o("ticketStatus", r.ticket.status, "messages", messages));
        return o("status", "1", "message", "", "ticketData", tickets);
    }

    private Object openTicket(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        String message = q.f("message");
        if (q.f("subject").isEmpty() || message.isEmpty()) return fail("Please enter the subject and message");
        if (r.ticket != null) return fail("A ticket is already open for this order");
        r.ticket = new Ticket();
        r.ticket.messages.add(o("by", "User", "message", q.f("subject") + "\n" + message, "time", String.valueOf(now())));
        return o("status", "1", "message", "Ticket raised. We will reply soon");
    }

    private Object replyTicket(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        Order r = ownOrder(b, q.f("order_id"));
        if (r == null) return fail("Order not found");
        if (r.ticket == null) return fail("No ticket for this order");
        String message = q.f("message");
        if (message.isEmpty()) return fail("Please type a message");
        r.ticket.messages.add(o("by", "User", "message", message, "time", String.valueOf(now())));
        r.ticket.status = "Open";
        return o("status", "1", "message", "Message sent");
    }

    // ------------------------------------------------------------------ notifications

    private Object notifications(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        List<JsonObject> all = new ArrayList<>();
        for (int i = b.notices.size() - 1; i >= 0; i--) {
            Notice n = b.notices.get(i);
            all.add(o("_id", n.id, "notifyTitle", n.title, "notifyMsg", n.message,
                    "notifyDate", ShopJson.date(n.date, "dd MMM yyyy, hh:mm a"), "notifyRead", n.read ? "1" : "0"));
        }
        List<JsonObject> out = page(all, q.f("page_no"));
        if (out.isEmpty()) return o("status", "0", "message", all.isEmpty() ? "No notifications" : "No more notifications",
                "notifyDetails", new ArrayList<Object>());
        return o("status", "1", "message", "", "notifyDetails", out);
    }

    private Object readNotification(Req q) {
        Buyer b = buyer(q, "buyer_id");
        if (b == null) return fail("Invalid user");
        for (Notice n : b.notices) {
            if (n.id.equals(q.f("_id"))) {
                n.read = true;
                return o("status", "1", "message", "");
            }
        }
        return fail("Notification not found");
    }

    // ------------------------------------------------------------------ pages and forms

    private Object faq(Req q) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : list(arr(server.seed, "faq"))) {
            out.add(o("_id", s(f, "_id"), "faqQuestion", s(f, "faqQuestion"), "faqAnswer", s(f, "faqAnswer"), "faqAdded", ""));
        }
        if (out.isEmpty()) return fail("No FAQ");
        return o("status", "1", "message", "", "faqList", out);
    }

    private Object cmsPages(Req q) {
        String base = server.url() + "pages/";
        List<JsonObject> out = new ArrayList<>();
        out.add(o("termsConditions", base + "terms", "privacy", base + "privacy", "contactUs", base + "contact",
                "partner", base + "partner", "aboutTallatra", base + "about"));
        return o("status", "1", "message", "", "resData", out);
    }

    private Object contactUs(Req q) {
        String name = q.f("contactName"), email = q.f("contactEmail"), phone = q.f("contacPhone"), message = q.f("contacMessage");
        if (name.isEmpty() || message.isEmpty()) return fail("Please enter your name and message");
        if (!phone.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        st.contacts.add(o("name", name, "email", email, "phone", phone, "message", message, "date", String.valueOf(now())));
        return o("status", "1", "message", "Thank you, " + name + ". We will get back to you soon");
    }

    private Object partnerWithUs(Req q) {
        String store = q.f("storeName"), contact = q.f("storeContactName"), phone = q.f("storeContactNumber");
        String email = q.f("storeContactEmail");
        if (store.isEmpty() || contact.isEmpty() || q.f("storeCity").isEmpty()) return fail("Please fill in all the fields");
        if (!phone.matches("\\d{10}")) return fail("Please enter a valid 10 digit mobile number");
        st.partners.add(o("storeName", store, "storeArea", q.f("storeArea"), "storeContactName", contact,
                "storeContactNumber", phone, "storeContactEmail", email, "storeCity", q.f("storeCity")));
        return o("status", "1", "message", "Thank you. Our team will contact " + store + " soon");
    }

    private Object errorLog(Req q) {
        JsonObject e = o("buyer_id", q.f("buyer_id"), "class_name", q.f("class_name"), "brand", q.f("brand"),
                "device", q.f("device"), "model", q.f("model"), "sdk", q.f("sdk"), "release", q.f("release"),
                "log", q.f("log"), "err_type", q.f("err_type"), "date", String.valueOf(now()));
        st.errorLogs.add(e);
        return o("status", "1", "message", "Error report received");
    }

    // ------------------------------------------------------------------ geocode (Google-like)

    private JsonObject geocodeResult(JsonObject p) {
        List<JsonObject> parts = new ArrayList<>();
        parts.add(component(s(p, "area"), "sublocality_level_2", "sublocality", "political"));
        parts.add(component(s(p, "area"), "sublocality_level_1", "sublocality", "political"));
        parts.add(component(s(p, "city"), "locality", "political"));
        parts.add(component(s(p, "city"), "administrative_area_level_2", "political"));
        parts.add(component(s(p, "state"), "administrative_area_level_1", "political"));
        parts.add(component(s(p, "country"), "country", "political"));
        parts.add(component(s(p, "pincode"), "postal_code"));
        String formatted = s(p, "area") + ", " + s(p, "city") + ", " + s(p, "state") + " " + s(p, "pincode") + ", " + s(p, "country");
        // Google varies location_type by match and gives opaque place ids; here location_type is
        // always APPROXIMATE and place_id is just "place-" plus the pincode.
        return o("address_components", parts, "formatted_address", formatted,
                "geometry", o("location", o("lat", num(s(p, "lat")), "lng", num(s(p, "lng"))), "location_type", "APPROXIMATE"),
                "place_id", "place-" + s(p, "pincode"), "types", Collections.singletonList("postal_code"));
    }

    private static JsonObject component(String name, String... types) {
        List<String> t = new ArrayList<>();
        Collections.addAll(t, types);
        return o("long_name", name, "short_name", name, "types", t);
    }

    /**
     * Unlike the Google Geocoding API, which needs an API key and can resolve any address, this
     * handler reads no key and searches only the seeded pincodes. A latlng query gets the nearest
     * seeded place, measured as a plain distance on raw degrees, and only when that place lies
     * within 0.5 degrees. An address query gets the first place whose pincode, then area, then
     * city appears in the lower-cased text. Either way at most one result comes back.
     */
    private Object geocode(Req q) {
        List<JsonObject> places = list(arr(server.seed, "pincodes"));
        List<JsonObject> results = new ArrayList<>();
        String latlng = q.f("latlng");
        if (!latlng.isEmpty()) {
            String[] ll = latlng.split(",");
            if (ll.length == 2) {
                double lat = num(ll[0]), lng = num(ll[1]);
                JsonObject best = null;
                double bestD = Double.MAX_VALUE;
                for (JsonObject p : places) {
                    double d = Math.hypot(num(s(p, "lat")) - lat, num(s(p, "lng")) - lng);
                    if (d < bestD) {
                        bestD = d;
                        best = p;
                    }
                }
                if (best != null && bestD < 0.5) results.add(geocodeResult(best));
            }
        } else {
            String text = q.f("address").toLowerCase(Locale.US);
            JsonObject hit = null;
            for (JsonObject p : places) if (hit == null && text.contains(s(p, "pincode"))) hit = p;
            for (JsonObject p : places) if (hit == null && text.contains(s(p, "area").toLowerCase(Locale.US))) hit = p;
            for (JsonObject p : places) if (hit == null && text.contains(s(p, "city").toLowerCase(Locale.US))) hit = p;
            if (hit != null) results.add(geocodeResult(hit));
        }
        return o("results", results, "status", results.isEmpty() ? "ZERO_RESULTS" : "OK");
    }

    // ------------------------------------------------------------------ Instamojo-like token and status

    private Object instamojoToken(Req q) {
        JsonObject k = obj(settings(), "payment_keys");
        if (!q.f("grant_type").equals("client_credentials") || !q.f("client_id").equals(s(k, "instamojo_client_id"))
                || !q.f("client_secret").equals(s(k, "instamojo_client_secret"))) {
            return o("error", "invalid_client", "access_token", null);
        }
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
        st.instamojoTokens.add(token);
        return o("access_token", token, "token_type", "Bearer", "expires_in", 36000, "scope", "read write");
    }

    /** The status of a transaction: this stand-in never completes a payment, so it is always pending. */
    private Object instamojoStatus(Req q) {
        String tx = q.f("transaction_id");
        String id = q.f("id");
        if (tx.isEmpty() && id.isEmpty()) return o("success", Boolean.FALSE, "message", "transaction_id or id required");
        String key = tx.isEmpty() ? id : tx;
        JsonObject t = st.instamojoTransactions.get(key);
        if (t == null) {
            t = o("id", id, "transaction_id", tx, "status", "pending", "amount", null, "payments", new ArrayList<Object>());
            st.instamojoTransactions.put(key, t);
        }
        return t.deepCopy();
    }
}
