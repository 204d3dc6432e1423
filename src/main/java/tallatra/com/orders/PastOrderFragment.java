/*
 * Shows the member's past orders in a paged list and opens a details screen for a tapped row.
 * onResume resets to page 0 and calls loadOrders, which requests one page through the Retrofit
 * API. A success on page 0 replaces the list and its adapter; later pages are appended. Scrolling
 * to the last row loads the next page unless a load is pending, the server has ended paging, or
 * MaxPageCount is reached. requestSerial, pageLoading and retryCount are shared between a request
 * and its callbacks to drop stale replies and to limit retries.
 */
package tallatra.com.orders;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.App_Update;
import tallatra.com.med_v_7_2.Erroor;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.adapter.PastOrderAdapter;
import tallatra.com.util.PrefsHelper;
import tallatra.com.orders2.ShippingAddress;
import tallatra.com.orders2.OrderListResponse;
import tallatra.com.orders2.CartItem;
import tallatra.com.orders2.Order2;
import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.orders2.RefundCartItem;
import tallatra.com.order.model.AudioFile;
import tallatra.com.address.OrderDetailsActivity2;
import tallatra.com.cart.GAUtils;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PastOrderFragment extends Fragment {

    ListView orderList;
    TextView emptyText;
    RelativeLayout listLayout;
    /**
     * Rows shown by the adapter; the item click indexes into it by list position, so positions
     * must match this list one to one.
     */
    private List<Order2> orders;
    private Dialog loadingDialog;
    TallaTraApi orderApi;
    String memberId = "";

    /**
     * Counts calls to loadOrders since the last response; onFailure retries only while it is below 3.
     */
    private int retryCount = 0;

    /**
     * Label sent to the details screen under the "date" extra: "Delivered", "Completed" or
     * "Cancelled".
     */
    String orderStatusText = "";
    /**
     * The tapped order's id for status 4, 5 or 6; empty for any other status.
     */
    String reorderId = "";

    ShippingAddress deliveryAddress;

    /**
     * Sent unchanged as the "message" extra with every tapped order.
     */
    String messageType = "successorder";
    /**
     * When non-zero, the scroll listener derives MaxPageCount from it as count / 10 + 1.
     */
    public int count = 0;
    /**
     * Upper bound on pageIndex; the next page is requested only while pageIndex is below it.
     */
    public int MaxPageCount = 100;

    /**
     * Page number sent with each request; 0 is the first page and is set again on every resume.
     */
    private int pageIndex = 0;
    /**
     * "0" loads the first page behind the loading dialog and replaces the rows; "1" loads a
     * further page behind the footer and appends.
     */
    private String loadMode = "0";
    private LinearLayout footer;

    /**
     * In page mode, loadOrders shows the footer only while this is not "no"; the scroll listener
     * sets "yes" before each page request.
     */
    private String footerState = "";
    /**
     * "false" after a reply with a status other than "1", which stops the scroll listener from
     * paging until onResume sets it back.
     */
    private String hasMorePages = "true";
    /**
     * Counts loadOrders calls; a callback is used only when it belongs to the latest call.
     */
    private int requestSerial = 0;
    /**
     * True until the latest loadOrders call has called back; scrolling starts no page meanwhile.
     */
    private boolean pageLoading = false;

    PastOrderAdapter orderAdapter;

    /**
     * Filled from the tapped order just before the details screen opens.
     */
    List<AudioFile> voiceFiles;
    List<PrescriptionFile> prescriptionImages;
    List<RefundCartItem> refundCartItems;
    List<CartItem> cartItems;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_past__order_viewpager_listview, container, false);

        listLayout = (RelativeLayout) v.findViewById(R.id.linear_list_lay);
        emptyText = (TextView) v.findViewById(R.id.linear_empty_list);

        orderList = (ListView) v.findViewById(R.id.past_viewpager_listview);

        footer = (LinearLayout) v.findViewById(R.id.footer);
        // A failure building the dialog is ignored; every show and dismiss below is wrapped in
        // try, so a missing dialog only means no spinner.
        try {
            loadingDialog = new Dialog(getContext());
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            loadingDialog.setContentView(R.layout.loading_white);
        } catch (Exception ex) {

        }
        GAUtils.sendScreenView(getActivity(), "Past Order");
        // The API client is built once per view creation and reused by every loadOrders call.
        orderApi = RetrofitClients.getClient_user().create(TallaTraApi.class);
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GAUtils.sendEvent(getActivity(), "Past Order Detail", "Click", "");
                // These empty lists are replaced at once by the order's getters, which may return
                // null; hence the null checks before each list extra.
                voiceFiles = new ArrayList<>();
                refundCartItems = new ArrayList<>();
                prescriptionImages = new ArrayList<>();
                cartItems = new ArrayList<>();

                Intent intent = new Intent(getActivity(), OrderDetailsActivity2.class);
                cartItems = orders.get(position).getCartItems();
                refundCartItems = orders.get(position).getRefundCartItems();
                prescriptionImages = orders.get(position).getPrescriptionImages();
                voiceFiles = orders.get(position).getVoiceFiles();
                deliveryAddress = orders.get(position).getDeliveryAddress();

                String orderBuyerId = orders.get(position).getOrderID();
                // Concatenating with "" turns each value into text, so a null field arrives as the
                // string "null" rather than a missing extra.
                String subtotal = orders.get(position).getOrderAmount() + "";
                String total = orders.get(position).getOrderTotalAmount() + "";
                String delivery_cost = orders.get(position).getOrderDeliveryCost() + "";
                String orderPaymentMode = orders.get(position).getOrderPaymentMode();
                String order_status = orders.get(position).getOrderStatus() + "";
                String order_type = orders.get(position).getOrderType() + "";
                String order_payment = orders.get(position).getOrderPaymentMethod() + "";
                String order_mn_cash = orders.get(position).getOrderMNCashAmount() + "";
                String order_mn_discount = orders.get(position).getOrderCouponDiscount() + "";
                String order_mn_payment = orders.get(position).getOrderPaymentMethod() + "";
                String ordercashback = orders.get(position).getOrderCouponCashback() + "";
                String ordercouponcode = orders.get(position).getOrderCouponCode() + "";
                String status = orders.get(position).getOrderStatus() + "";
                String Reorder_id = orders.get(position).getId() + "";
                // With no delivery address this yields the text "null", not an empty string.
                String office = (deliveryAddress != null ? deliveryAddress.getShippingType() : null) + "";
                String getShippingType = (deliveryAddress != null ? deliveryAddress.getShippingType() : null) + "";

                String refundAmountStatus = orders.get(position).getRefundAmountStatus() + "";
                String refundAmount = orders.get(position).getRefundAmount() + "";
                String refundAmountpaid = orders.get(position).getRefundAmountPaid() + "";
                String refundIntiatedOn = orders.get(position).getRefundIntiatedOn() + "";
                String refundRequestOn = orders.get(position).getRefundRequestOn() + "";
                String orderCancelledReason = orders.get(position).getOrderCancelledReason() + "";
                String getShippingArea = (deliveryAddress != null ? deliveryAddress.getShippingArea() : null) + "";
                String TicketOrderId = orders.get(position).getId() + "";
                String orderPaymentStaus = orders.get(position).getOrderPaymentStaus() + "";

                String orderStatusUpdatedOn = orders.get(position).getOrderStatusUpdatedOn() + "";

                // These four are passed as returned, without conversion, so they may be null
                // extras.
                String orderCodCharges = orders.get(position).getOrderCodCharges();
                String orderPendingAmount = orders.get(position).getOrderPendingAmount();
                String orderRefundAmount = orders.get(position).getOrderRefundAmount();
                String orderParPaymentStaus = orders.get(position).getOrderParPaymentStaus();

                // Status 4 maps to "Delivered", 5 to "Completed", 6 to "Cancelled"; any other
                // status is also labelled "Completed" but sends an empty reorder id.
                if (status.equals("4")) {
                    orderStatusText = "Delivered";
                    reorderId = Reorder_id;
                } else if (status.equals("5")) {
                    reorderId = Reorder_id;
                    orderStatusText = "Completed";
                } else if (status.equals("6")) {
                    reorderId = Reorder_id;
                    orderStatusText = "Cancelled";
                } else {
                    reorderId = "";
                    orderStatusText = "Completed";
                }

                // All four stay empty when the order has no address; location joins city and
                // pincode, so a null pincode gives "X, null".
                String username = "", number = "", street = "", location = "";

                if (deliveryAddress != null) {
                    username = "" + deliveryAddress.getShippingName();
                    number = "" + deliveryAddress.getShippingAddress1();
                    street = "" + deliveryAddress.getShippingArea();
                    location = deliveryAddress.getShippingCity() + ", " +
                            deliveryAddress.getShippingPincode();
                }

                intent.putExtra("message", messageType);
                intent.putExtra("date", orderStatusText);
                intent.putExtra("orderBuyerId", orderBuyerId);
                intent.putExtra("subtotal", subtotal);
                intent.putExtra("total", total);
                intent.putExtra("delivery_cost", delivery_cost);
                intent.putExtra("username", username);
                intent.putExtra("number", number);
                intent.putExtra("street", street);
                intent.putExtra("location", location);
                intent.putExtra("order_status", order_status);
                intent.putExtra("order_type", order_type);
                intent.putExtra("order_payment", order_payment);
                intent.putExtra("order_mn_cash", order_mn_cash);
                intent.putExtra("order_mn_discount", order_mn_discount);
                intent.putExtra("order_mn_payment", order_mn_payment);
                intent.putExtra("Reorder_id", reorderId);
                intent.putExtra("cashback", ordercashback);
                intent.putExtra("CouponCode", ordercouponcode);

                intent.putExtra("office", getShippingType);

                intent.putExtra("orderPaymentMode", orderPaymentMode);

                intent.putExtra("refundAmountStatus", refundAmountStatus);
                intent.putExtra("refundAmount", refundAmount);
                intent.putExtra("refundAmountpaid", refundAmountpaid);
                intent.putExtra("refundIntiatedOn", refundIntiatedOn);
                intent.putExtra("refundRequestOn", refundRequestOn);
                intent.putExtra("orderCancelledReason", orderCancelledReason);
                intent.putExtra("getShippingArea", getShippingArea);
                intent.putExtra("TicketOrder_order_id", TicketOrderId);
                intent.putExtra("orderPaymentStaus", orderPaymentStaus);

                intent.putExtra("orderStatusUpdatedOn", orderStatusUpdatedOn);

                intent.putExtra("orderCodCharges", orderCodCharges);
                intent.putExtra("orderPendingAmount", orderPendingAmount);
                intent.putExtra("orderRefundAmount", orderRefundAmount);
                intent.putExtra("orderParPaymentStaus", orderParPaymentStaus);
                Bundle bundle = new Bundle();
                // The whole address object, possibly null, travels as a serializable extra under
                // "value".
                bundle.putSerializable("value", deliveryAddress);
                intent.putExtras(bundle);
                // Each list is cast to ArrayList for putExtra, so the model must return ArrayList
                // instances for these casts to succeed.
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

                // Set so that loadOrders hides the footer for any page load before the next scroll
                // sets it back to "yes".
                footerState = "no";

                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_right_to_left_in, R.anim.slide_right_to_left_out);
            }
        });

        orderList.setOnScrollListener(createScrollListener());

        return v;
    }

    /**
     * Sends one request for pageIndex and handles the reply; it is called by onResume, by the
     * scroll listener and by onFailure as a retry, and each call gets a new serial.
     */
    private void loadOrders() {
        // Reset to 0 on any response, so it counts only consecutive calls without a reply.
        retryCount++;
        // Starting a newer request makes callbacks of every earlier one return at once without
        // touching views or state.
        final int serial = ++requestSerial;
        pageLoading = true;
        if (loadMode.equals("1")) {
            if (!footerState.equals("no")) {
                footer.setVisibility(View.VISIBLE);
            }

        } else {
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }

        // The member id is read from preferences on every call and defaults to empty.
        memberId = PrefsHelper.readString(getActivity(), PrefsHelper.MnId, "");
        new App_Update();
        String store = App_Update.MN_Da;
        // Arguments are the member id, the fixed list type "past", the page number as text and the
        // store value.
        Call<OrderListResponse> call = orderApi.getOrderInfo(memberId, "past", "" + pageIndex, store);
        call.enqueue(new Callback<OrderListResponse>() {
            @Override
            public void onResponse(Call<OrderListResponse> call, Response<OrderListResponse> response) {
                // Stale callback from an older request: ignored, and pageLoading stays true for
                // the newer one.
                if (serial != requestSerial) {
                    return;
                }
                pageLoading = false;
                retryCount = 0;

                // A 403 changes nothing beyond the two resets above.
                if (response != null && response.code() != 403) {

                    OrderListResponse orderListResponse = response.body();
                    if (orderListResponse != null) {

                        // Only status "1" counts as a page of orders; any other status is treated
                        // as the end of the list.
                        if (orderListResponse.getStatus().equals("1")) {
                            footer.setVisibility(View.GONE);
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {

                            }
                            if (loadMode.equals("0")) {
                                // Replaces the rows with page 0 and builds a fresh adapter on
                                // them; later pages are appended to this list before the adapter
                                // is notified.
                                orders = orderListResponse.getOrders();
                                // A null order list leaves the current views as they are.
                                if (orders != null) {
                                    if (orders.size() > 0) {
                                        listLayout.setVisibility(View.VISIBLE);
                                        emptyText.setVisibility(View.GONE);
                                        if (orders.size() != 0) {

                                            orderAdapter = new PastOrderAdapter(getContext(), orders);
                                            orderList.setAdapter(orderAdapter);
                                            listLayout.setVisibility(View.VISIBLE);
                                            emptyText.setVisibility(View.GONE);
                                        } else {
                                            listLayout.setVisibility(View.GONE);
                                            emptyText.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        listLayout.setVisibility(View.GONE);
                                        emptyText.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                try {
                                    loadingDialog.dismiss();
                                } catch (Exception e) {

                                }
                                try {
                                    // Appends only when rows already exist; any exception in this
                                    // block is swallowed and the list stays as it was.
                                    if (orders.size() > 0) {


                                        if (orderListResponse.getOrders() != null) {
                                            orders.addAll(orderListResponse.getOrders());
                                        }

                                        refreshAdapter();
                                    }
                                } catch (Exception e) {

                                }
                                // Stays "true", so paging goes on until a reply without status "1"
                                // or until pageIndex reaches MaxPageCount.
                                hasMorePages = "true";

                            }


                        } else {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {

                            }
                            footer.setVisibility(View.GONE);
                            try {
                                // Rows already loaded remain visible; the empty message appears
                                // only when there are none.
                                if (orders != null) {
                                    if (orders.size() == 0) {
                                        emptyText.setVisibility(View.VISIBLE);
                                        listLayout.setVisibility(View.GONE);
                                    }
                                } else {
                                    emptyText.setVisibility(View.VISIBLE);
                                    listLayout.setVisibility(View.GONE);
                                }

                            } catch (Exception ex) {
                                emptyText.setVisibility(View.VISIBLE);
                                listLayout.setVisibility(View.GONE);
                            }

                            // Stops further page requests from the scroll listener until the next
                            // resume.
                            hasMorePages = "false";
                        }

                    } else {
                        // A null body hides the list and shows the empty message, even if earlier
                        // pages were loaded.
                        footer.setVisibility(View.GONE);
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {

                        }
                        listLayout.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderListResponse> call, Throwable t) {
                if (serial != requestSerial) {
                    return;
                }
                pageLoading = false;
                // Example: the first call makes retryCount 1, a failure retries (2), another
                // retries (3); a third failure sees 3 and stops, so at most three attempts run in
                // a row.
                if (retryCount < 3) {
                    // Without a connection no retry is made; the spinner and footer are hidden and
                    // a message is shown.
                    if (NetworkUtils.isInternetConnected(getActivity())) {
                        loadOrders();

                    } else {
                        footer.setVisibility(View.GONE);
                        try {
                            loadingDialog.dismiss();
                        } catch (Exception e) {
                        }
                        Toast.makeText(getContext(), "No Network Connection!", Toast.LENGTH_LONG).show();

                    }
                } else {
                    // Logging and the message share one try, so an exception while logging also
                    // skips the message.
                    try {
                        loadingDialog.dismiss();
                        Erroor.Log_error(PrefsHelper.readString(getActivity(), PrefsHelper.MnId, null), "past_order", call.request() + ", " + (t.getCause() != null ? t.getCause() : t), "A37", "", pageIndex + "");
                        Toast.makeText(getContext(), "Error occur try again latter", Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {

                    }
                }


            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the details screen, and reloads from the
        // first page.
        try {
            if (NetworkUtils.isInternetConnected(getActivity())) {
                // hasMorePages is also reset so paging can resume after an earlier reply ended it.
                pageIndex = 0;
                loadMode = "0";
                hasMorePages = "true";
                loadOrders();

            } else {
                // Without a connection no request is sent and the rows already shown stay.
                Toast.makeText(getActivity(), "No Network Connection!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
        }

    }

    private AbsListView.OnScrollListener createScrollListener() {
        return new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The field count is read here, before the local below hides it; e.g. count 35
                // gives MaxPageCount 4, while 0 keeps the previous value (100 at start).
                if (count != 0) {
                    MaxPageCount = (count / 10) + 1;
                }
                int threshold = 1;
                // The list's item count, not the count field.
                int count = orderList.getCount();

                // load the next page once the list stops at its last item
                if (scrollState == SCROLL_STATE_IDLE) {
                    // With threshold 1 this fires only when the last row is visible: for 20 rows,
                    // last visible position 19 gives 19 >= 19.
                    if (orderList.getLastVisiblePosition() >= count - threshold) {
                        if (pageIndex < MaxPageCount) {
                            // pageIndex and loadMode change only when a request is sent.
                            if (NetworkUtils.isInternetConnected(getActivity())) {
                                // pageLoading blocks a second page while one is in flight;
                                // hasMorePages blocks paging after the server ended the list.
                                if (hasMorePages.equals("true") && !pageLoading) {
                                    pageIndex++;
                                    loadMode = "1";
                                    footerState = "yes";
                                    loadOrders();
                                }
                            } else {
                                Toast.makeText(getActivity(), "No Network Connection!", Toast.LENGTH_SHORT).show();
                            }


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
     * Posts notifyDataSetChanged through runOnUiThread and does nothing while no adapter exists
     * yet.
     */
    private void refreshAdapter() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (orderAdapter != null)
                    orderAdapter.notifyDataSetChanged();
            }
        });
    }
}
