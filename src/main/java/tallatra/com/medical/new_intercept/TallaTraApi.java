/*
 * Declares, for Retrofit, the client's HTTP surface for doctor search and booking, the product
 * catalogue and cart, orders, payments, wallet, support tickets and error logs. Each method maps
 * to one POST path, resolved against the base URL of whichever Retrofit instance creates the
 * interface, and returns a Call whose response body is converted into the named model. Most
 * methods send form-encoded fields, two send multipart bodies carrying prescription files, and
 * five send no body at all. Nothing goes over the network until the caller executes or enqueues
 * the returned Call, and each Call runs only once. Several paths are reached by two methods that
 * differ only in extra fields or in the model the response is read into.
 */
package tallatra.com.medical.new_intercept;

import java.util.List;

import tallatra.com.cart.AddCartResponse;
import tallatra.com.adapter.Faq_model;
import tallatra.com.med_v_7_2.Detail_Main;
import tallatra.com.med_v_7_2.city.App_Reminder;
import tallatra.com.med_v_7_2.city.City_status;
import tallatra.com.med_v_7_2.doctor_detail_param.Booking_list_modal;
import tallatra.com.med_v_7_2.doctor_detail_param.Clinic_main;
import tallatra.com.med_v_7_2.doctor_detail_param.Confir;
import tallatra.com.med_v_7_2.doctor_detail_param.Detail_Detail_modal;
import tallatra.com.med_v_7_2.doctor_detail_param.Detail_main_model;
import tallatra.com.med_v_7_2.doctor_detail_param.Doc_Main_mod;
import tallatra.com.model.BuyerLoginResponse;
import tallatra.com.model.BuyerResponse;
import tallatra.com.model.DataListResponse;
import tallatra.com.model.DiscountResponse;
import tallatra.com.model.Example;
import tallatra.com.model.MessageResponse;
import tallatra.com.model.MnCashUsageResponse;
import tallatra.com.model.NotificationResponse;
import tallatra.com.model.OffersResponse;
import tallatra.com.model.OrderDetails;
import tallatra.com.model.OrderPaymentResponse;
import tallatra.com.model.LoginResponse;
import tallatra.com.model.RxDataResponse;
import tallatra.com.model.ShippingCharges;
import tallatra.com.model.StaticPageResponse;
import tallatra.com.model.StatusCheckResponse;
import tallatra.com.model.StatusMessageResponse;
import tallatra.com.model.StatusResponse;
import tallatra.com.model.TicketListResponse;
import tallatra.com.model.WalletResponse;
import tallatra.com.orders2.OrderListResponse;
import tallatra.com.payment.PaymentDetails;
import tallatra.com.payment.paytm_model;
import tallatra.com.model2.ActionResponse;
import tallatra.com.model2.AddressResponse;
import tallatra.com.model2.AmountResponse;
import tallatra.com.model2.BasicResponse;
import tallatra.com.model2.BuyerListResponse;
import tallatra.com.model2.DataResponse;
import tallatra.com.model2.ErrorLogResponse;
import tallatra.com.model2.NotifyResponse;
import tallatra.com.model2.OrderResponse;
import tallatra.com.model2.OrderResponse2;
import tallatra.com.model.CashUsageResponse;
import tallatra.com.model2.ProductListResponse;
import tallatra.com.model2.ResDataResponse;
import tallatra.com.model2.SimpleResponse;
import tallatra.com.model2.SubstitutesResponse;
import tallatra.com.tracking.model.OrderTrackingResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit.create builds a proxy that implements every method here, so the interface holds no
 * state and adding a method needs only annotations. Parameters are Strings, or RequestBody for
 * multipart, so the caller must format numbers, dates and flags first; for example, the second
 * page is passed as "2" and sent as page_no=2.
 */
public interface TallaTraApi {

    @FormUrlEncoded
    @POST("login.json")
    Call<LoginResponse> getUserInfo(@Field("buyerPhone") String buyerPhone,
                                         @Field("buyerGCM") String buyerGCM,
                                         @Field("buyerDeviceIMI") String buyerDeviceIMI,
                                         @Field("buyerAppVersion") String buyerAppVersion,
                                         @Field("auth_key") String auth_key

    );

    /**
     * Searches clinics one page at a time through page_no. Clinic_main is also the response type
     * of clinic_detail2 and cancel_aapt, so a change to that model affects all three responses.
     */
    @FormUrlEncoded
    @POST("search_clinic.json")
    Call<Clinic_main> clinic_search(@Field("city_name") String city_name,
                                    @Field("locality") String locality,
                                    @Field("searchKey") String searchKey,
                                    @Field("page_no") String page_no,
                                    @Field("auth_key") String auth_key

    );

    @POST("top_city_list.json")
    Call<City_status> city_main();

    /**
     * Filters cities by city and state name and reads the result into City_status, the same model
     * city_main uses, so one parser handles both the top-city list and the filtered list.
     */
    @FormUrlEncoded
    @POST("cities.json")
    Call<City_status> city_main1(@Field("city_name") String city_name,
                                 @Field("state_name") String state_name,
                                 @Field("auth_key") String auth_key
    );

    /**
     * Searches by city, locality and free text, without paging. The result shares Doc_Main_mod
     * with special_main.
     */
    @FormUrlEncoded
    @POST("search.json")
    Call<Doc_Main_mod> doc_main(@Field("city_name") String city_name,
                                @Field("locality") String locality,
                                @Field("searchKey") String searchKey,
                                @Field("auth_key") String auth_key
    );

    /**
     * Bodiless like city_main: the specialist list needs no filter or auth_key.
     */
    @POST("specialist.json")
    Call<Doc_Main_mod> special_main();

    /**
     * Lists doctors using ten filter fields, one page per call. The fee bounds are plain strings,
     * for example feeMin "200" and feeMax "500". Any filter passed as null is omitted from the
     * body, not sent as an empty key.
     */
    @FormUrlEncoded
    @POST("doctors_list.json")
    Call<Detail_main_model> doc_list(@Field("city_name") String city_name,
                                     @Field("locality") String locality,
                                     @Field("specialty") String specialty,
                                     @Field("service") String service,
                                     @Field("gender") String gender,
                                     @Field("searchKey") String searchKey,
                                     @Field("page_no") String page_no,
                                     @Field("feeMin") String feeMin,
                                     @Field("feeMax") String feeMax,
                                     @Field("auth_key") String auth_key

    );

    /**
     * Fetches one doctor by _id. The response model Detail_Detail_modal is also used by
     * booking_time.
     */
    @FormUrlEncoded
    @POST("doctor_details.json")
    Call<Detail_Detail_modal> doc_detail(@Field("_id") String _id,
                                         @Field("auth_key") String auth_key
    );


    /**
     * Fetches one clinic by clinic_id and reads it into the same Clinic_main model that
     * clinic_search uses.
     */
    @FormUrlEncoded
    @POST("clinic_details.json")
    Call<Clinic_main> clinic_detail2(@Field("clinic_id") String clinic_id,
                                     @Field("auth_key") String auth_key
    );

    /**
     * Posts the OAuth 2.0 token-request fields to a path that ends in a slash, with the client
     * secret sent as an ordinary form field. This method shares its name with the one below, and
     * Java picks between them by argument count: three Strings here, four there.
     */
    @FormUrlEncoded
    @POST("oauth2/token/")
    Call<Example> appoint_list(@Field("grant_type") String grant_type,
                               @Field("client_id") String client_id,
                               @Field("client_secret") String client_secret
    );

    /**
     * Books an appointment slot. bookingDate and bookingTime go out as the exact strings the
     * caller formats, so the caller decides their format.
     */
    @FormUrlEncoded
    @POST("dr_book_appointment.json")
    Call<Detail_Detail_modal> booking_time(@Field("doctor_id") String doctor_id,
                                           @Field("clinic_id") String clinic_id,
                                           @Field("bookingDate") String bookingDate,
                                           @Field("bookingTime") String bookingTime,
                                           @Field("patient_name") String patient_name,
                                           @Field("patient_email") String patient_email,
                                           @Field("patient_phone") String patient_phone,
                                           @Field("buyer_id") String buyer_id,
                                           @Field("auth_key") String auth_key

    );

    /**
     * Lists the buyer's appointments, filtered by bookingStatus and paged with page_no. This is
     * the four-argument overload of appoint_list.
     */
    @FormUrlEncoded
    @POST("my_appointment_list.json")
    Call<Booking_list_modal> appoint_list(@Field("buyer_id") String buyer_id,
                                          @Field("bookingStatus") String bookingStatus,
                                          @Field("page_no") String page_no,
                                          @Field("auth_key") String auth_key

    );

    /**
     * Cancels the appointment identified by _id for buyer_id and sends the free-text reason with
     * it.
     */
    @FormUrlEncoded
    @POST("cancel_my_appointment.json")
    Call<Clinic_main> cancel_aapt(@Field("buyer_id") String buyer_id,
                                  @Field("_id") String _id,
                                  @Field("reason") String reason,
                                  @Field("auth_key") String auth_key

    );


    /**
     * Fetches app configuration, sending only auth_key.
     */
    @FormUrlEncoded
    @POST("app_config.json")
    Call<Confir> app_confic(@Field("auth_key") String auth_key
    );


    /**
     * Base_ is not imported, so it must resolve from this interface's own package.
     */
    @FormUrlEncoded
    @POST("api_config.json")
    Call<Base_> api_confic(@Field("auth_key") String auth_key
    );

    /**
     * Fetches booked times for a doctor at a clinic and reuses Detail_main_model from doc_list to
     * read them.
     */
    @FormUrlEncoded
    @POST("dr_booked_list.json")
    Call<Detail_main_model> booked_timings(@Field("doctor_id") String doctor_id,
                                           @Field("clinic_id") String clinic_id,
                                           @Field("auth_key") String auth_key

    );

    /**
     * Sends only the appointment _id, with no auth_key.
     */
    @FormUrlEncoded
    @POST("get_appt_row.json")
    Call<App_Reminder> app_remainter(@Field("_id") String _id
    );

    /**
     * Posts to products.json with a page number. The similarly named ProductsList below goes to
     * search_products.json without paging, so the method name does not tell you which path is
     * used.
     */
    @FormUrlEncoded
    @POST("products.json")
    Call<ProductListResponse> SearchProductsList(@Field("category_name") String category_name,
                                                 @Field("search_key") String search_key,
                                                 @Field("page_no") String page_no,
                                                 @Field("auth_key") String auth_key);

    /**
     * Posts to search_products.json with no page_no, and returns the same ProductListResponse
     * model as the paged call above.
     */
    @FormUrlEncoded
    @POST("search_products.json")
    Call<ProductListResponse> ProductsList(@Field("category_name") String category_name,
                                           @Field("search_key") String search_key,
                                           @Field("auth_key") String auth_key);

    /**
     * Fetches top products selected by the type string.
     */
    @FormUrlEncoded
    @POST("top_products.json")
    Call<ProductListResponse> Top_ProductsList(@Field("type") String type,
                                               @Field("auth_key") String auth_key);

    /**
     * Fetches one product by product_id and reads it into Detail_Main.
     */
    @FormUrlEncoded
    @POST("product_details.json")
    Call<Detail_Main> product_main(@Field("product_id") String product_id,
                                   @Field("auth_key") String auth_key
    );

    /**
     * Pages through substitutes for a product_id.
     */
    @FormUrlEncoded
    @POST("product_substitutes.json")
    Call<SubstitutesResponse> ProductsSubList(@Field("product_id") String product_id,
                                              @Field("page_no") String page_no,
                                              @Field("auth_key") String auth_key
    );

    /**
     * Sends two fields with no auth_key. The form keys are sent exactly as they are written in the
     * annotations.
     */
    @FormUrlEncoded
    @POST("notify_me.json")
    Call<NotifyResponse> notify1(@Field("noitify_phone") String noitify_phone,
                                @Field("product_id") String product_id
    );

    /**
     * Checks delivery for a postcode and order amount for one buyer. orderAmount is a
     * caller-formatted string, such as "499.00".
     */
    @FormUrlEncoded
    @POST("verify_service_loc.json")
    Call<ShippingCharges> Check_service_loc(@Field("buyer_id") String buyer_id,
                                            @Field("postcode") String postcode,
                                            @Field("orderAmount") String orderAmount
    );

    /**
     * Fetches offers for _id and reads the list into DataListResponse.
     */
    @FormUrlEncoded
    @POST("offers.json")
    Call<DataListResponse> getOfferInfo(@Field("_id") String _id
    );

    /**
     * Bodiless, like city_main.
     */
    @POST("get_offers_images.json")
    Call<OffersResponse> getOfferimage();

    /**
     * Reads the profile for buyer _id. The update method below writes the same fields.
     */
    @FormUrlEncoded
    @POST("get_profile_info.json")
    Call<BuyerListResponse> getProfile(@Field("_id") String _id,
                                       @Field("auth_key") String auth_key
    );

    /**
     * Sends name, email, gender and date of birth in one request. A null argument leaves that key
     * out of the body.
     */
    @FormUrlEncoded
    @POST("update_profile.json")
    Call<ActionResponse> getUpdateProfileInfo(@Field("_id") String _id,
                                              @Field("buyerName") String buyerName,
                                              @Field("buyerEmail") String buyerEmail,
                                              @Field("buyerGender") String buyerGender,
                                              @Field("buyerDob") String buyerDob,
                                              @Field("auth_key") String auth_key
    );

    /**
     * Reads the saved addresses of buyer _id into ResDataResponse.
     */
    @FormUrlEncoded
    @POST("get_saved_address.json")
    Call<ResDataResponse> getAddressInfo(@Field("_id") String _id,
                                         @Field("auth_key") String auth_key
    );

    /**
     * Deletes one saved prescription, chosen by file_name for the given buyer_id.
     */
    @FormUrlEncoded
    @POST("delete_saved_rx.json")
    Call<StatusResponse> del_sav_prescription(@Field("buyer_id") String buyer_id,
                                              @Field("file_name") String file_name,
                                              @Field("auth_key") String auth_key

    );

    /**
     * Saves an address with fourteen form fields. Latitude and longitude are strings the caller
     * formats, for example "12.97". order_id ties the address to an order.
     */
    @FormUrlEncoded
    @POST("save_address.json")
    Call<AddressResponse> getAdd_Address(@Field("buyer_id") String buyer_id,
                                         @Field("order_id") String order_id,
                                         @Field("shippingType") String shippingType,
                                         @Field("shippingName") String shippingName,
                                         @Field("shippingAddress1") String shippingAddress1,
                                         @Field("shippingArea") String shippingArea,
                                         @Field("shippingCity") String shippingCity,
                                         @Field("shippingState") String shippingState,
                                         @Field("shippingCountry") String shippingCountry,
                                         @Field("shippingPincode") String shippingPincode,
                                         @Field("shippingLatitude") String shippingLatitude,
                                         @Field("shippingLongitude") String shippingLongitude,
                                         @Field("shippingPhone") String shippingPhone,
                                         @Field("auth_key") String auth_key

    );


    /**
     * The whole cart travels in the single field arr_cart, so the caller must first serialise it
     * into one string. Retrofit then percent-encodes that string inside the form body.
     */
    @FormUrlEncoded
    @POST("add_cart.json")
    Call<AddCartResponse> add_Cart(@Field("buyer_id") String buyer_id,
                                   @Field("arr_cart") String arr_cart,
                                   @Field("post_code") String post_code

    );

    /**
     * Posts the gateway result string together with the order _id, and reads the reply into
     * paytm_model, the same model the other gateway-response methods use.
     */
    @FormUrlEncoded
    @POST("instamojo_p_response")
    Call<paytm_model> instamojo_p_response(@Field("instamojo_res") String instamojo_res,
                                           @Field("_id") String _id
    );

    /**
     * Reads the buyer's ongoing order into OrderDetails.
     */
    @FormUrlEncoded
    @POST("get_ongoing_order.json")
    Call<OrderDetails> getOrder_Status(@Field("buyer_id") String buyer_id,
                                       @Field("auth_key") String auth_key
    );

    /**
     * Reads the current cart for buyer_id. order_type selects which cart the server returns.
     */
    @FormUrlEncoded
    @POST("get_current_cart_info.json")
    Call<OrderResponse2> current_cart_info(@Field("buyer_id") String buyer_id,
                                           @Field("order_type") String order_type,
                                           @Field("auth_key") String auth_key

    );


    /**
     * Starts payment for an order. The wallet amount, coupon code, payment option and order mode
     * all go in one request, and the reply is read into OrderPaymentResponse.
     */
    @FormUrlEncoded
    @POST("proceed_payment.json")
    Call<OrderPaymentResponse> proceed_payment(@Field("buyer_id") String buyer_id,
                                               @Field("order_id") String order_id,
                                               @Field("mn_cash_used") String mn_cash_used,
                                               @Field("coupon_code") String coupon_code,
                                               @Field("payment_option") String payment_option,
                                               @Field("order_mode") String order_mode,
                                               @Field("auth_key") String auth_key

    );

    /**
     * Builds a multipart body. buyer_id and prescription_image_url become named parts, and each
     * element of the prescription list brings its own part name and file headers. Retrofit adds no
     * file parts for an empty list and skips a null RequestBody.
     */
    @Multipart
    @POST("add_cart_prescription.json")
    Call<OrderResponse> add_prescriptions(@Part("buyer_id") RequestBody buyer_id,
                                          @Part List<MultipartBody.Part> prescription,
                                          @Part("prescription_image_url") RequestBody prescription_image_url

    );

    /**
     * Sends the same three parts as add_prescriptions to a different path, and the reply is read
     * into the same OrderResponse model.
     */
    @Multipart
    @POST("add_cart_porduct_rx.json")
    Call<OrderResponse> Prescriptions(@Part("buyer_id") RequestBody buyer_id,
                                      @Part List<MultipartBody.Part> prescription,
                                      @Part("prescription_image_url") RequestBody prescription_image_url

    );


    /**
     * Applies or removes wallet cash on an order according to apply_mode. Unlike proceed_payment,
     * it sends no auth_key.
     */
    @FormUrlEncoded
    @POST("apply_mncash.json")
    Call<MnCashUsageResponse> apply_mncash(@Field("buyer_id") String buyer_id,
                                           @Field("order_id") String order_id,
                                           @Field("apply_mode") String apply_mode,
                                           @Field("order_mode") String order_mode

    );

    /**
     * Lists orders one page at a time. order_for selects which orders are returned.
     */
    @FormUrlEncoded
    @POST("get_my_orders.json")
    Call<OrderListResponse> getOrderInfo(@Field("buyer_id") String buyer_id,
                                         @Field("order_for") String order_for,
                                         @Field("page_no") String page_no,
                                         @Field("auth_key") String auth_key

    );

    /**
     * Tracks one order by _id, and also sends buyer_id and auth_key.
     */
    @FormUrlEncoded
    @POST("get_order_tracking.json")
    Call<OrderTrackingResponse> get_order_trcking(@Field("_id") String _id,
                                                  @Field("buyer_id") String buyer_id,
                                                  @Field("auth_key") String auth_key
    );

    /**
     * Despite its name, this posts to get_notifications.json with a page number and reads the
     * whole page into NotificationResponse.
     */
    @FormUrlEncoded
    @POST("get_notifications.json")
    Call<NotificationResponse> getCount(@Field("buyer_id") String buyer_id,
                                        @Field("page_no") String page_no
    );

    /**
     * Updates the notification with _id for the given buyer.
     */
    @FormUrlEncoded
    @POST("update_notifications.json")
    Call<StatusCheckResponse> getUpdate_notification(@Field("buyer_id") String buyer_id,
                                                     @Field("_id") String _id
    );

    /**
     * attempt and retrytype are plain Strings.
     */
    @FormUrlEncoded
    @POST("resend_otp.json")
    Call<BuyerLoginResponse> get_sent_otp(@Field("buyerPhone") String buyerPhone,
                                   @Field("otp_code") String otp_code,
                                   @Field("attempt") String attempt,
                                   @Field("retrytype") String retrytype
    );

    /**
     * Sends three fields with no auth_key. The reply shares MessageResponse with upload_reason and
     * getSpectype.
     */
    @FormUrlEncoded
    @POST("order_rate_us")
    Call<MessageResponse> getRate_us(@Field(" buyer_id") String buyer_id,
                                     @Field(" order_id") String order_id,
                                     @Field(" rate") String rate
    );

    /**
     * Cancels an order and sends the free-text cancellation reason with it.
     */
    @FormUrlEncoded
    @POST("set_order_cancel.json")
    Call<MessageResponse> upload_reason(@Field("buyer_id") String buyer_id,
                                        @Field("order_id") String order_id,
                                        @Field("order_cancelled_reason") String order_cancelled_reason,
                                        @Field("auth_key") String auth_key
    );

    /**
     * Sends four contact-form fields with no buyer id or auth_key. The keys are sent exactly as
     * written in the annotations.
     */
    @FormUrlEncoded
    @POST("contact_us.json")
    Call<SimpleResponse> contact(@Field("contactName") String contactName,
                                 @Field("contactEmail") String contactEmail,
                                 @Field("contacPhone") String contacPhone,
                                 @Field("contacMessage") String contacMessage
    );

    /**
     * Sends six store-contact fields in one request.
     */
    @FormUrlEncoded
    @POST("partner_with_us.json")
    Call<SimpleResponse> partner(@Field("storeName") String storeName,
                                 @Field("storeArea") String storeArea,
                                 @Field("storeContactName") String storeContactName,
                                 @Field("storeContactNumber") String storeContactNumber,
                                 @Field("storeContactEmail") String storeContactEmail,
                                 @Field("storeCity") String storeCity
    );

    /**
     * Bodiless; reads the list of static pages into StaticPageResponse.
     */
    @POST("cms_page_list.json")
    Call<StaticPageResponse> cms_page();

    /**
     * Bodiless; reads the FAQ list into Faq_model from the adapter package.
     */
    @POST("get_faq_list.json")
    Call<Faq_model> faq_list();

    /**
     * Posts the gateway result string and the order _id to paytm_response.json. paytm_responde1
     * posts to the same path with four more fields.
     */
    @FormUrlEncoded
    @POST("paytm_response.json")
    Call<paytm_model> paytm_responde(@Field("paytm_res") String paytm_res,
                                     @Field("_id") String _id
    );

    /**
     * Posts to the same path as paytm_responde and adds coupon, cashback, discount and wallet-cash
     * values. Passing null for any of them omits that key, which makes the body the same as the
     * shorter method's.
     */
    @FormUrlEncoded
    @POST("paytm_response.json")
    Call<paytm_model> paytm_responde1(@Field("paytm_res") String paytm_res,
                                      @Field("_id") String _id,
                                      @Field("coupon_code") String coupon_code,
                                      @Field("cashback") String cashback,
                                      @Field("discount") String discount,
                                      @Field("mncash") String mncash
    );

    /**
     * Posts to instamojo_response.json with the same extra fields as paytm_responde1. ins_responde
     * posts to the same path with just the first two fields.
     */
    @FormUrlEncoded
    @POST("instamojo_response.json")
    Call<paytm_model> ins_responde1(@Field("instamojo_res") String instamojo_res,
                                    @Field("_id") String _id,
                                    @Field("coupon_code") String coupon_code,
                                    @Field("cashback") String cashback,
                                    @Field("discount") String discount,
                                    @Field("mncash") String mncash
    );

    /**
     * Posts only the result string and _id to the path used by ins_responde1.
     */
    @FormUrlEncoded
    @POST("instamojo_response.json")
    Call<paytm_model> ins_responde(@Field("instamojo_res") String instamojo_res,
                                   @Field("_id") String _id
    );

    /**
     * Checks a coupon against an order, payment option and order mode. check_mncash travels as a
     * plain string.
     */
    @FormUrlEncoded
    @POST("verify_coupon.json")
    Call<DiscountResponse> check_coupon(@Field("buyer_id") String buyer_id,
                                        @Field("order_id") String order_id,
                                        @Field("coupon_code") String coupon_code,
                                        @Field("payment_option") String payment_option,
                                        @Field("order_mode") String order_mode,
                                        @Field("check_mncash") String check_mncash
    );

    /**
     * Posts to get_mn_cash.json, the same path as get_mn, but adds rx_request_count and reads the
     * reply into DataResponse instead of WalletResponse.
     */
    @FormUrlEncoded
    @POST("get_mn_cash.json")
    Call<DataResponse> get_count(@Field("_id") String _id,
                                 @Field("rx_request_count") String rx_request_count,
                                 @Field("auth_key") String auth_key
    );

    /**
     * Posts to the same path as get_count without rx_request_count, and reads the reply into
     * WalletResponse.
     */
    @FormUrlEncoded
    @POST("get_mn_cash.json")
    Call<WalletResponse> get_mn(@Field("_id") String _id,
                                @Field("auth_key") String auth_key
    );

    /**
     * Lists the support-ticket messages for one order of a buyer.
     */
    @FormUrlEncoded
    @POST("get_order_ticket.json")
    Call<TicketListResponse> getHistory(@Field("buyer_id") String buyer_id,
                                        @Field("order_id") String order_id
    );

    /**
     * Opens a ticket for an order with a subject and a message.
     */
    @FormUrlEncoded
    @POST("open_order_ticket.json")
    Call<StatusMessageResponse> send_message(@Field("buyer_id") String buyer_id,
                                             @Field("order_id") String order_id,
                                             @Field("subject") String subject,
                                             @Field("message") String message
    );

    /**
     * Adds a message to an existing order ticket. It sends no subject, unlike send_message, and
     * reads the reply into CashUsageResponse.
     */
    @FormUrlEncoded
    @POST("reopen_order_ticket.json")
    Call<CashUsageResponse> reply_message(@Field("buyer_id") String buyer_id,
                                            @Field("order_id") String order_id,
                                            @Field("message") String message
    );

    /**
     * Lists the buyer's saved prescriptions. del_sav_prescription removes one of them by
     * file_name.
     */
    @FormUrlEncoded
    @POST("get_my_saved_rx.json")
    Call<RxDataResponse> saved_prescription(@Field("buyer_id") String buyer_id,
                                            @Field("auth_key") String auth_key
    );

    /**
     * Sends device details and a log text as form fields. get_Error1 posts to the same path and
     * adds err_type.
     */
    @FormUrlEncoded
    @POST("add_error_log.json")
    Call<ErrorLogResponse> get_Error(@Field("buyer_id") String buyer_id,
                                  @Field("class_name") String class_name,
                                  @Field("brand") String brand,
                                  @Field("device") String device,
                                  @Field("model") String model,
                                  @Field("sdk") String sdk,
                                  @Field("release") String release,
                                  @Field("log") String log
    );

    /**
     * Fetches categories, chosen by catFor, and reads them into BuyerResponse.
     */
    @FormUrlEncoded
    @POST("categories.json")
    Call<BuyerResponse> getcategory(@Field("catFor") String catFor,
                                    @Field("auth_key") String auth_key);

    /**
     * Has the same fields and path as get_Error plus err_type. A null err_type drops that key,
     * which makes the body the same as get_Error's.
     */
    @FormUrlEncoded
    @POST("add_error_log.json")
    Call<ErrorLogResponse> get_Error1(@Field("buyer_id") String buyer_id,
                                   @Field("class_name") String class_name,
                                   @Field("brand") String brand,
                                   @Field("device") String device,
                                   @Field("model") String model,
                                   @Field("sdk") String sdk,
                                   @Field("release") String release,
                                   @Field("log") String log,
                                   @Field("err_type") String err_type
    );

    /**
     * Reports a payment result to payment_p_response. The fields match payment_response, and the
     * reply is read into the same OrderPaymentResponse model.
     */
    @FormUrlEncoded
    @POST("payment_p_response")
    Call<OrderPaymentResponse> payment_p_respons(@Field("buyer_id") String buyer_id,
                                                 @Field("order_id") String order_id,
                                                 @Field("payment_status") String payment_status,
                                                 @Field("payment_ref_id") String payment_ref_id,
                                                 @Field("paid_amount") String paid_amount,
                                                 @Field("order_mode") String order_mode

    );

    /**
     * Posts to payment_response.json with the six payment fields plus coupon, cashback, discount
     * and wallet-cash values. The shorter payment_response posts to the same path without the last
     * four.
     */
    @FormUrlEncoded
    @POST("payment_response.json")
    Call<OrderPaymentResponse> payment_response1(@Field("buyer_id") String buyer_id,
                                                 @Field("order_id") String order_id,
                                                 @Field("payment_status") String payment_status,
                                                 @Field("payment_ref_id") String payment_ref_id,
                                                 @Field("paid_amount") String paid_amount,
                                                 @Field("order_mode") String order_mode,
                                                 @Field("coupon_code") String coupon_code,
                                                 @Field("cashback") String cashback,
                                                 @Field("discount") String discount,
                                                 @Field("mncash") String mncash
    );

    /**
     * Sends the six base payment fields only. Status, reference id and paid amount are strings the
     * caller formats, for example paid_amount "250.00".
     */
    @FormUrlEncoded
    @POST("payment_response.json")
    Call<OrderPaymentResponse> payment_response(@Field("buyer_id") String buyer_id,
                                                @Field("order_id") String order_id,
                                                @Field("payment_status") String payment_status,
                                                @Field("payment_ref_id") String payment_ref_id,
                                                @Field("paid_amount") String paid_amount,
                                                @Field("order_mode") String order_mode

    );


    /**
     * Sends only the buyer _id and reads the reply into AmountResponse.
     */
    @FormUrlEncoded
    @POST("phone_verified.json")
    Call<AmountResponse> Phone_verified(@Field("_id") String _id
    );

    /**
     * Posts to pay_additional for an order and reads the reply into PaymentDetails from the
     * payment package.
     */
    @FormUrlEncoded
    @POST("pay_additional")
    Call<PaymentDetails> pay_additional(@Field("buyer_id") String buyer_id,
                                               @Field("order_id") String order_id,
                                               @Field("auth_key") String auth_key
    );

    /**
     * Checks a referral code for the buyer _id and reads the reply into BasicResponse.
     */
    @FormUrlEncoded
    @POST("verify_referral.json")
    Call<BasicResponse> referral_code(@Field("_id") String _id,
                                      @Field("referral_code") String referral_code
    );

    /**
     * Sends the prescription spec type and specification text as plain form fields, with no files
     * and no auth_key.
     */
    @FormUrlEncoded
    @POST("add_cart_prescription_info.json")
    Call<MessageResponse> getSpectype(@Field("buyer_id") String buyer_id,
                                               @Field("prescription_spec_type") String prescription_spec_type,
                                               @Field("prescription_specification") String prescription_specification
    );

}
