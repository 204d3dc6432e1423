package tallatra.com;

@SuppressWarnings("all")
public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "tallatra.com";
    public static final int VERSION_CODE = 49;
    public static final String VERSION_NAME = "2.0.9";
    public static final String FLAVOR = "";

    public static final String URL = "m47n";
    public static final String URL_ENDPOINT = "Mb07";
    public static final String OAUTH = "oauth2/token/";
    public static final String LOGIN = "login.json";

    public static final String INS_RESPONSE = "instamojo_response.json";
    public static final String INSP_RESPONSE = "instamojo_p_response";
    public static final String PAYTM_RESPONSE = "paytm_response.json";
    public static final String PAYTMP_RESPONSE = "payment_p_response";

    public static final String PHONE_VERIFIED = "phone_verified.json";
    public static final String RESEND_OTP = "resend_otp.json";
    public static final String PROFILE_INFO = "get_profile_info.json";
    public static final String UPDATE_PROFILE = "update_profile.json";
    public static final String API = "api_config.json";

    public static final String APP_CONFIG = "app_config.json";
    public static final String ERROR = "add_error_log.json";
    public static final String CITIES = "cities.json";

    public static final String TOP_CITIES = "top_city_list.json";
    public static final String TOP_PRODUCTS = "top_products.json";

    public static final String PRODUCTS = "products.json";
    public static final String PRODUCT_DETAILS = "product_details.json";
    public static final String PRODUCT_SUBSTITUTES = "product_substitutes.json";
    public static final String PRODUCTS_SEARCH = "search_products.json";
    public static final String NOTIFY_ME = "notify_me.json";

    public static final String CATEGORIES = "categories.json";
    public static final String DOC_LIST = "doctors_list.json";
    public static final String DOC_DETAILS = "doctor_details.json";
    public static final String DOC_SEARCH = "search.json";
    public static final String CLINIC_DETAILS = "clinic_details.json";
    public static final String CLINIC_SEARCH = "search_clinic.json";
    public static final String OFFERS = "offers.json";

    public static final String CART_INFO = "get_current_cart_info.json";
    public static final String SAVE_ADDRESS = "save_address.json";
    public static final String GETSAVE_ADDRESS = "get_saved_address.json";
    public static final String PAY_RESPONSE = "payment_response.json";
    public static final String PRESCRIPTION_CART = "add_cart_prescription.json";
    public static final String PRESCRIPTION_CART_INFO = "add_cart_prescription_info.json";
    public static final String VOICE_CART = "add_cart_voice.json";
    public static final String SAVE_PRESCRIPTIONS = "get_my_saved_rx.json";
    public static final String DELETE_PRESCRIPTION = "delete_saved_rx.json";
    public static final String ADD_CART = "add_cart.json";

    public static final String PROCEED_PAY = "proceed_payment.json";
    public static final String PAY_ADD = "pay_additional";
    public static final String VERIFY_COUPON = "verify_coupon.json";
    public static final String VERIFY_REFERAL = "verify_referral.json";
    public static final String CMS_PAGE = "cms_page_list.json";

    public static final String CONTACT_US = "contact_us.json";
    public static final String OFFER_IMAGE = "get_offers_images.json";
    public static final String PRESCRIPTION_CART_PRODUCT = "add_cart_porduct_rx.json";
    public static final String FAQ_LIST = "get_faq_list.json";
    public static final String SERVICE_LOCATIONS = "verify_service_loc.json";
    public static final String GET_MY_ORDER = "get_my_orders.json";

    public static final String GET_MNCASH = "get_mn_cash.json";
    public static final String GET_NOTIFICATIONS = "get_notifications.json";
    public static final String UPDATE_NOTI = "update_notifications.json";
    public static final String PARTNER_WITHUS = "partner_with_us.json";

    public static final String DOC_BOOKED_LIST = "dr_booked_list.json";
    public static final String DOC_APT = "dr_book_appointment.json";
    public static final String MY_APPT_LIST = "my_appointment_list.json";
    public static final String CANCEL_APPT = "cancel_my_appointment.json";
    public static final String ONGOING_ORDERS = "get_ongoing_order.json";
    public static final String ORDER_TRACKING = "get_order_tracking.json";
    public static final String CANCEL_RESON = "set_order_cancel.json";
    public static final String OPEN_TICKET = "open_order_ticket.json";
    public static final String ORDER_TICKET = "get_order_ticket.json";
    public static final String RATE_US = "order_rate_us";

}
