/*
 * Shows the signed-in member's ongoing orders as a paged list and opens a details screen when one
 * is tapped. onResume starts again from page 0. Scrolling to rest on the last row asks for the
 * next page. loadOrders sends each request and its callbacks change the shared paging fields
 * (pageIndex, loadMoreFlag, hasMorePages) and the shared orders list that backs the adapter. A
 * tapped row is copied field by field into Intent extras for OrderDetailsActivity2. Retries,
 * stale-response checks and the choice of loading indicator all run through the retryCount and
 * requestSerial counters kept beside loadOrders.
 */
package tallatra.com.orders;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.adapter.OngoingOrderAdapter;
import tallatra.com.util.PrefsHelper;
import tallatra.com.orders2.CartItem;
import tallatra.com.orders2.Order2;
import tallatra.com.orders2.OrderListResponse;
import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.orders2.RefundCartItem;
import tallatra.com.orders2.ShippingAddress;
import tallatra.com.order.model.AudioFile;
import tallatra.com.address.OrderDetailsActivity2;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OngoingOrdersFragment extends Fragment {

    ListView orderListView;
    OngoingOrderAdapter orderAdapter;
    TallaTraApi orderApi;
    private LinearLayout footerLayout;
    private Dialog loadingDialog;
    RelativeLayout listLayout;
    TextView emptyListView;
    /**
     * Read again from preferences on every loadOrders call, so a member change is picked up on the
     * next load.
     */
    String memberId = "";
    String selectedOrderId = "";
    /**
     * Replaced with an empty list by onResume and again by the first-page response, and appended
     * to by later pages. Click positions index straight into it.
     */
    private List<Order2> orders = new ArrayList<>();
    /**
     * These four fields and deliveryAddress are rewritten on each row click from the tapped order
     * and then copied into the details Intent.
     */
    ShippingAddress deliveryAddress;
    List<CartItem> cartItems = new ArrayList<>();
    List<PrescriptionFile> prescriptionImages = new ArrayList<>();
    List<AudioFile> voiceFiles = new ArrayList<>();
    List<RefundCartItem> refundCartItems = new ArrayList<>();
    /**
     * Only read in the scroll listener, where a non-zero value recomputes MaxPageCount. While it
     * stays 0, the cap of 100 pages holds.
     */
    public int count = 0;
    /**
     * Upper bound on pageIndex. The scroll listener will not request a page once pageIndex reaches
     * it.
     */
    public int MaxPageCount = 100;
    /**
     * Sent as the page parameter of getOrderInfo. It is 0 for the first page and is only raised by
     * the scroll listener.
     */
    private int pageIndex = 0;
    // "1" while a further page is being loaded, "0" for the first page
    private String loadMoreFlag = "0";
    /**
     * Kept as the text "true" or "false" and compared with equals. Any value other than "true"
     * stops further pages being requested on scroll.
     */
    private String hasMorePages = "true";
    /**
     * Taken from the last response whose status was "1". It is handed to the adapter on the first
     * page and to the details screen on every click.
     */
    private String useMnCash = "";
    private String mnCashMessage = "";

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment adds the returned view to the container
        // itself.
        View controller = inflater.inflate(R.layout.fragment_ongoing_viewpager_listview, container, false);

        listLayout = (RelativeLayout) controller.findViewById(R.id.linear_list_lay);
        emptyListView = (TextView) controller.findViewById(R.id.linear_empty_list);
        footerLayout = (LinearLayout) controller.findViewById(R.id.footer);

        // If building the dialog fails, loadingDialog may stay null or half set up. That is why
        // every show and dismiss call below sits in its own try.
        try {
            loadingDialog = new Dialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loading_white);
        } catch (Exception ex) {

        }
        orderListView = (ListView) controller.findViewById(R.id.ongoing_viewpager_listview);
        // One API client is made per view and reused by every loadOrders call and retry.
        orderApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The lists are reset first so that a field the tapped order lacks, or whose
                    // getter throws, does not keep the value from the previously tapped order.
                    voiceFiles = new ArrayList<>();
                    refundCartItems = new ArrayList<>();
                    prescriptionImages = new ArrayList<>();
                    cartItems = new ArrayList<>();

                    // Each getter has its own try, so one failing field keeps its empty default
                    // and the rest are still read.
                    try {
                        cartItems = orders.get(position).getCartItems();
                    } catch (Exception e) {

                    }

                    try {
                        voiceFiles = orders.get(position).getVoiceFiles();
                    } catch (Exception e) {

                    }

                    try {
                        refundCartItems = orders.get(position).getRefundCartItems();
                    } catch (Exception e) {

                    }

                    try {
                        deliveryAddress = orders.get(position).getDeliveryAddress();
                    } catch (Exception e) {

                    }

                    try {
                        prescriptionImages = orders.get(position).getPrescriptionImages();
                    } catch (Exception e) {

                    }
                    String formattedDate = "";
                    // If the day is present and non-empty, it is joined to the time with a comma,
                    // so "Mon" and "10-12" give "Mon, 10-12". Otherwise only the time is used.
                    try {
                        if (orders.get(position).getDeliveryDay() != null) {
                            if (!orders.get(position).getDeliveryDay().isEmpty())
                                formattedDate = orders.get(position).getDeliveryDay() + ", " + orders.get(position).getDeliveryTime();
                            else
                                formattedDate = orders.get(position).getDeliveryTime();
                        } else {
                            formattedDate = orders.get(position).getDeliveryTime();
                        }
                    } catch (Exception e) {

                    }

                    String OrderBuyerId = orders.get(position).getOrderID();
                    String OrderPaymentMode = orders.get(position).getOrderPaymentMode();

                    // Amounts that come back null are sent as "0". Fields without such a check
                    // below are passed on as they are, null included.
                    String sub_total = "0";
                    if (orders.get(position).getOrderAmount() != null) {
                        sub_total = orders.get(position).getOrderAmount();
                    }
                    String total = "0";
                    if (orders.get(position).getOrderTotalAmount() != null) {
                        total = orders.get(position).getOrderTotalAmount();
                    }
                    String delivery_cost = "0";
                    if (orders.get(position).getOrderDeliveryCost() != null) {
                        delivery_cost = orders.get(position).getOrderDeliveryCost();
                    }
                    String orderStatus = orders.get(position).getOrderStatus();
                    String orderType = orders.get(position).getOrderType();
                    String orderPaymentMethod = orders.get(position).getOrderPaymentMethod();
                    String mnCashAmount = "0";
                    if (orders.get(position).getOrderMNCashAmount() != null) {
                        mnCashAmount = orders.get(position).getOrderMNCashAmount();
                    }
                    String mnCashDiscount = "0";
                    if (orders.get(position).getOrderCouponDiscount() != null) {
                        mnCashDiscount = orders.get(position).getOrderCouponDiscount();
                    }
                    String MnCashPaymentMethod = orders.get(position).getOrderPaymentMethod();
                    String cashbackAmount = "0";
                    if (orders.get(position).getOrderCouponCashback() != null) {
                        cashbackAmount = orders.get(position).getOrderCouponCashback();
                    }
                    String couponCode = orders.get(position).getOrderCouponCode();
                    String refundAmountStatus = orders.get(position).getRefundAmountStatus();
                    String orderPaymentStaus = orders.get(position).getOrderPaymentStaus();
                    String orderCodCharges = orders.get(position).getOrderCodCharges();
                    String refundAmount = "0";
                    if (orders.get(position).getRefundAmount() != null) {
                        refundAmount = orders.get(position).getRefundAmount();
                    }
                    String refundAmountPaid = orders.get(position).getRefundAmountPaid();
                    String refundIntiatedOn = orders.get(position).getRefundIntiatedOn();
                    String refundRequestOn = orders.get(position).getRefundRequestOn();
                    String OrderCouponCode = orders.get(position).getOrderCouponCode();
                    String orderPendingAmount = orders.get(position).getOrderPendingAmount();
                    String orderRefundAmount = orders.get(position).getOrderRefundAmount();
                    String orderParPaymentStaus = orders.get(position).getOrderParPaymentStaus();
                    // An order with no delivery address passes a null shipping area.
                    String shippingArea = orders.get(position).getDeliveryAddress() != null ? orders.get(position).getDeliveryAddress().getShippingArea() : null;
                    String OrderCouponDiscount = orders.get(position).getOrderCouponDiscount();
                    String OrderCouponCashback = orders.get(position).getOrderCouponCashback();
                    // Concatenating with "" turns the id into text. This value is also kept in the
                    // field selectedOrderId.
                    selectedOrderId = orders.get(position).getId() + "";
                    Intent intent = new Intent(getContext(), OrderDetailsActivity2.class);
                    String addressLabel = "";
                    String username = "";
                    String addressLine1 = "";
                    String addressLine2 = "";
                    String city = "";
                    // With no address, all five values stay empty strings. With an address,
                    // concatenation turns any null field into the text "null". city joins city and
                    // pincode as "city, pincode".
                    if (deliveryAddress != null) {
                        addressLabel = deliveryAddress.getShippingType() + "";
                        username = deliveryAddress.getShippingName() + "";
                        addressLine1 = deliveryAddress.getShippingAddress1() + "";
                        addressLine2 = deliveryAddress.getShippingArea() + "";
                        city = deliveryAddress.getShippingCity() + ", " + deliveryAddress.getShippingPincode();
                    }

                    // The details activity can only read these values back under these exact key
                    // strings, so renaming a key here means renaming it on the reading side as
                    // well.
                    intent.putExtra("date", formattedDate);
                    intent.putExtra("orderBuyerId", OrderBuyerId);
                    intent.putExtra("subtotal", sub_total);
                    intent.putExtra("total",total);
                    intent.putExtra("delivery_cost", delivery_cost);

                    intent.putExtra("username", username);
                    intent.putExtra("number",  addressLine1);
                    intent.putExtra("street", addressLine2);
                    intent.putExtra("location", city);
                    intent.putExtra("order_status", orderStatus);
                    intent.putExtra("order_type", orderType);
                    intent.putExtra("order_payment", orderPaymentMethod);
                    intent.putExtra("order_mn_cash", mnCashAmount);
                    // The same MN cash amount goes out under two keys, "order_mn_cash" and
                    // "orderMNCashAmount".
                    intent.putExtra("orderMNCashAmount", mnCashAmount);
                    intent.putExtra("order_mn_discount", mnCashDiscount);
                    intent.putExtra("order_mn_payment", MnCashPaymentMethod);
                    intent.putExtra("TicketOrder_order_id", selectedOrderId);
                    intent.putExtra("cashback", cashbackAmount);
                    intent.putExtra("CouponCode", couponCode);
                    intent.putExtra("office", addressLabel);
                    intent.putExtra("orderPaymentMode", OrderPaymentMode);
                    intent.putExtra("useMnCash", useMnCash);
                    intent.putExtra("mnCashMsg", mnCashMessage);
                    intent.putExtra("orderCouponCode", OrderCouponCode);
                    intent.putExtra("refundAmountStatus", refundAmountStatus);
                    intent.putExtra("refundAmount", refundAmount);
                    intent.putExtra("refundAmountpaid", refundAmountPaid);
                    intent.putExtra("refundIntiatedOn", refundIntiatedOn);
                    intent.putExtra("refundRequestOn", refundRequestOn);
                    intent.putExtra("getShippingArea", shippingArea);
                    intent.putExtra("orderPaymentStaus", orderPaymentStaus);
                    intent.putExtra("orderCodCharges", orderCodCharges);
                    intent.putExtra("orderPendingAmount", orderPendingAmount);
                    intent.putExtra("orderRefundAmount", orderRefundAmount);
                    intent.putExtra("orderParPaymentStaus", orderParPaymentStaus);
                    intent.putExtra("OrderCouponDiscount", OrderCouponDiscount);
                    intent.putExtra("OrderCouponCashback", OrderCouponCashback);

                    // The casts throw ClassCastException if a getter returns a List that is not an
                    // ArrayList. The outer catch then swallows it and no screen opens. A null list
                    // is simply not added as an extra.
                    if (prescriptionImages != null) {
                        intent.putExtra("prescriptionimage", (ArrayList<PrescriptionFile>) prescriptionImages);
                    }
                    if (voiceFiles != null) {
                        intent.putExtra("voicefile", (ArrayList<AudioFile>) voiceFiles);
                    }
                    if (refundCartItems != null) {
                        intent.putExtra("refundCartItems", (ArrayList<RefundCartItem>) refundCartItems);

                    }
                    if (cartItems != null) {
                        intent.putExtra("data", (ArrayList<CartItem>) cartItems);
                    }

                    // The paging flags are reset before leaving. onResume also resets them and
                    // reloads page 0 when the user comes back.
                    hasMorePages = "true";
                    loadMoreFlag = "0";
                    startActivity(intent);
                    // This call must come right after startActivity so the slide animation applies
                    // to that transition.
                    getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);

                } catch (Exception ex) {

                }
            }
        });
        // Paging is driven only by scroll state changes. See createScrollListener.
        orderListView.setOnScrollListener(createScrollListener());
        GAUtils.sendScreenView(getContext(), "Ongoing Order");
        return controller;
    }

    /**
     * Set to 0 before each load started from onResume or scrolling, and goes up on every
     * loadOrders call, including retries. onFailure compares this count against 3.
     */
    private int retryCount = 0;
    /**
     * Counts loadOrders calls; a callback is used only when it belongs to the latest call.
     */
    private int requestSerial = 0;

    /**
     * Issues one getOrderInfo request for pageIndex and handles the result asynchronously. Whether
     * the result replaces orders or is appended to it depends on loadMoreFlag when the callback
     * runs. The callers must set pageIndex, loadMoreFlag and retryCount before calling, as
     * onResume and the scroll listener do. Retries call this method again with the same state.
     */
    private void loadOrders() {
        // The count goes up on every attempt, retries included. This is what lets onFailure stop
        // after three attempts.
        retryCount += 1;
        // The serial is captured in the callback, so only the newest request's result is acted on.
        final int serial = ++requestSerial;
        // A further page shows the list footer, and the first page shows the dialog. The scroll
        // listener reads the footer's visibility to tell whether a further page is still loading.
        if (loadMoreFlag.equals("1")) {
            footerLayout.setVisibility(View.VISIBLE);
        } else {
            try {
                loadingDialog.show();
            } catch (Exception io) {

            }
        }
        // An App_Update is created before its static MN_Da is read and sent as the last request
        // argument.
        new App_Update();
        final String verNo = App_Update.MN_Da;
        memberId = PrefsHelper.readString(getContext(), PrefsHelper.MnId, "");
        // The request arguments are the member id, the fixed list type "ongoing", the page index
        // as text and the value read just above.
        orderApi.getOrderInfo(memberId, "ongoing", pageIndex + "", verNo).enqueue(new Callback<OrderListResponse>() {
            @Override
            public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                // A response to a superseded request, for example one overtaken by an onResume
                // reload, is dropped without touching the dialog, footer or list, because the
                // newer request now owns them.
                if (serial != requestSerial) {
                    return;
                }
                if (response != null) {
                    // On a 403, only the loading indicators are cleared further down. The list and
                    // hasMorePages are left as they were.
                    if (response.code() != 403) {
                        // Retrofit gives a null body for non-2xx responses, and that case ends in
                        // the empty view below.
                        OrderListResponse orderResp = response.body();
                        if (orderResp != null) {
                            if (orderResp.getStatus().equals("1")) {
                                useMnCash = orderResp.getUseMnCash();
                                mnCashMessage = orderResp.getMnCashMsg();
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception ex) {

                                }
                                footerLayout.setVisibility(View.GONE);
                                // loadMoreFlag still tells the two cases apart here because only
                                // onResume and the scroll listener change it before a request.
                                if (loadMoreFlag.equals("0")) {
                                    try {
                                        // The response list becomes orders itself, and that same
                                        // list object goes to the new adapter.
                                        orders = orderResp.getOrders();
                                        if (orders != null) {
                                            if (orders.size() > 0) {
                                                orderAdapter = new OngoingOrderAdapter(getContext(), orders, useMnCash, mnCashMessage);
                                                orderListView.setAdapter(orderAdapter);
                                                listLayout.setVisibility(View.VISIBLE);
                                                emptyListView.setVisibility(View.GONE);
                                            } else {
                                                // An empty or missing first page shows the empty
                                                // view and stops paging until the next onResume.
                                                hasMorePages = "false";
                                                listLayout.setVisibility(View.GONE);
                                                emptyListView.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            listLayout.setVisibility(View.GONE);
                                            emptyListView.setVisibility(View.VISIBLE);
                                            hasMorePages = "false";
                                        }
                                    } catch (Exception ex) {

                                    }
                                } else {
                                    try {
                                        // New orders are appended only when the list already has
                                        // rows. If the response list is null, addAll throws and
                                        // the catch leaves the list unchanged.
                                        if (orders.size() > 0) {
                                            orders.addAll(orderResp.getOrders());
                                            refreshAdapter();
                                        }
                                    } catch (Exception ex) {

                                    }
                                    // A successful further page leaves paging open even when it
                                    // brings no rows. Scrolling can go on until the status is not
                                    // "1" or pageIndex reaches MaxPageCount.
                                    hasMorePages = "true";
                                }
                            } else {
                                // A status other than "1" ends paging. The empty view replaces the
                                // list only when there is nothing to show yet, so rows from
                                // earlier pages stay visible.
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception ex) {

                                }
                                footerLayout.setVisibility(View.GONE);
                                try {
                                    if (orders != null) {
                                        if (orders.size() == 0) {
                                            emptyListView.setVisibility(View.VISIBLE);
                                            listLayout.setVisibility(View.GONE);
                                        }
                                    } else {
                                        emptyListView.setVisibility(View.VISIBLE);
                                        listLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception ex) {
                                    emptyListView.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                }

                                hasMorePages = "false";
                            }
                        } else {
                            // A null body always shows the empty view, even when earlier pages are
                            // on screen, and it leaves hasMorePages unchanged.
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception ex) {

                            }
                            footerLayout.setVisibility(View.GONE);
                            emptyListView.setVisibility(View.VISIBLE);
                            listLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // A 403 response only clears the indicators.
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ex) {

                        }
                        footerLayout.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderListResponse> call, Throwable t) {
                // Failures of superseded requests are ignored too, so they neither retry nor show
                // a toast.
                if (serial != requestSerial) {
                    return;
                }
                // The first call makes retryCount 1. Failures at 1 and 2 each retry, and a failure
                // at 3 gives up, so there are at most three attempts per reset.
                if (retryCount < 3) {
                    // Without a connection there is no retry. The user sees the toast, and the
                    // next onResume or scroll resets retryCount and tries again.
                    if (!NetworkUtils.isInternetConnected(getContext())) {
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception ex) {

                        }
                        footerLayout.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "No Network Connection!", Toast.LENGTH_LONG).show();
                    } else {
                        // The retry reuses the current pageIndex and loadMoreFlag, so it repeats
                        // the same page.
                        loadOrders();
                    }
                } else {
                    try {
                        loadingDialog.dismiss();
                    } catch (Exception ex) {

                    }
                    footerLayout.setVisibility(View.GONE);
                    // The member number is read with a null default and logged with the request
                    // and the cause of the failure.
                    String memberNumber = PrefsHelper.readString(getContext(), PrefsHelper.MnId, null);
                    Erroor.Log_error(memberNumber, "Upcomming", call.request() + ", " + t.getCause(), "A35", "ongoing", pageIndex + " Page count");
                    try {
                        call.cancel();
                    } catch (Exception ex) {

                    }
                    Toast.makeText(getContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Each time the fragment comes back to the foreground, the list is reloaded from page 0 if
        // there is a connection. Without one, only a toast is shown and whatever list is on screen
        // stays.
        super.onResume();
        if (!NetworkUtils.isInternetConnected(getContext())) {
            Toast.makeText(getContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
        } else {
            // This reset is what makes the response replace orders. The emptied list is
            // immediately visible to row clicks until the reply arrives.
            loadMoreFlag = "0";
            pageIndex = 0;
            orders = new ArrayList<Order2>();
            retryCount = 0;
            loadOrders();
        }
    }

    /**
     * Builds the listener that requests the next page when the list stops scrolling at its end.
     */
    private AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This count is still the public field, because the local variable of the same
                // name is only declared on the next line. For example, a field value of 45 gives
                // MaxPageCount 45 / 10 + 1 = 5.
                if (count != 0) {
                    MaxPageCount = (count / 10) + 1;
                }
                // From here on, count means the number of rows in the ListView, not the field.
                int count = orderListView.getCount();
                // Load the next page once the list comes to rest on its last item
                if (scrollState == SCROLL_STATE_IDLE) {
                    // pageIndex is advanced and the flag set to "1" only when a page is actually
                    // requested, and not while a further page is still loading.
                    if (orderListView.getLastVisiblePosition() >= count - 1 && pageIndex < MaxPageCount) {
                        // Without a connection, only a toast is shown and pageIndex is not
                        // advanced.
                        if (NetworkUtils.isInternetConnected(getContext())) {
                            if (hasMorePages.equals("true") && footerLayout.getVisibility() != View.VISIBLE) {
                                pageIndex += 1;
                                loadMoreFlag = "1";
                                retryCount = 0;
                                loadOrders();
                            }
                        } else {
                            Toast.makeText(getContext(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        };
    }

    /**
     * Redraws the list after rows were appended to orders. The work is posted to the activity's UI
     * thread.
     */
    private void refreshAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The adapter exists only after a non-empty first page. Without it there is
                // nothing to refresh.
                if (orderAdapter != null) {
                    orderAdapter.notifyDataSetChanged();
                }
            }
        });
    }
}
