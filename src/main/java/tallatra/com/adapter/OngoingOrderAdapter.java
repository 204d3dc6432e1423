/*
 * Binds each Order2 in a list to one row of an ongoing-orders list. It fills in amounts, delivery
 * text and area, then chooses which progress stage is shown and whether a pay button appears.
 * getView works in three passes over the same holder: it writes the text fields, remaps the server
 * status code into a stage number held in the orderStatus field alongside orderType, and uses that
 * pair plus the partial-payment fields to set the pay button's label and visibility. Clicking the
 * pay button reads that label back to choose between a full checkout screen and an
 * additional-payment screen, passing order amounts and the two MN cash values given to the
 * constructor.
 */
package tallatra.com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.AdditionalPayActivity;
import tallatra.com.util.PrefsHelper;
import tallatra.com.orders2.Order2;
import tallatra.com.address.CheckoutActivity;

public class OngoingOrderAdapter extends BaseAdapter {
    /**
     * Scratch values for the row being bound: getView rewrites orderStatus and orderType from the
     * current order before the stage branches and the pay-button checks read them, so they only
     * hold meaning during one getView call.
     */
    String orderStatus="";
    /**
     * Set by the constructor and, together with mnCashMsg, forwarded unchanged as extras to the
     * checkout screen when Pay Now is clicked; the adapter reads neither of them anywhere else.
     */
    String useMnCash="";
    String orderType="";
    String mnCashMsg="";
    /**
     * Used to get the inflater, to clear preference entries and to start the payment activities
     * from the click handler.
     */
    private Context context;
    private List<Order2> orders;
    /**
     * Not set in the constructor; getView fetches it from the context on every call before
     * inflating.
     */
    private LayoutInflater inflater;

    /**
     * Keeps a reference to the caller's list rather than copying it, so counts and rows reflect
     * whatever that list holds when the view asks for them.
     */
    public OngoingOrderAdapter(Context context, List<Order2> orders,String useMnCash,String mnCashMsg) {
        this.context = context;
        this.orders = orders;
        this.useMnCash=useMnCash;
        this.mnCashMsg=mnCashMsg;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from searching the list for the item at this position, and indexOf returns
        // the first equal element. If position 5 holds an order equal to the one at position 2,
        // row 5 reports id 2. Without duplicates the id equals the position.
        return orders.indexOf(getItem(position));
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Final so that the click listener created later in this call can read the holder's label
        // view.
        final ViewHolder viewHolder;
        // A fresh row is inflated and its child views are looked up once. The holder is stored as
        // the view's tag so that a recycled row reuses those lookups in the else branch.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.ongoing_viewpager_listview_two, null);

            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.ongoing_listview2_name);
            viewHolder.orderId = (TextView) convertView.findViewById(R.id.ongoing_listview2_order_id);
            viewHolder.total = (TextView) convertView.findViewById(R.id.ongoing_listview2_total);
            viewHolder.deliveryCost = (TextView) convertView.findViewById(R.id.ongoing_listview2_delivery_cost);
            viewHolder.date = (TextView) convertView.findViewById(R.id.ongoing_listview2_date);
            viewHolder.totalValue = (TextView) convertView.findViewById(R.id.total_value);
            viewHolder.tallatraCash= (TextView) convertView.findViewById(R.id.ongoing_listview2_tallatra_cash);
            viewHolder.discount= (TextView) convertView.findViewById(R.id.ongoing_listview2_Discount);
            viewHolder.paymentMode= (TextView) convertView.findViewById(R.id.ongoing_listview2_Payment_Mode);
            viewHolder.payButtonText= (TextView) convertView.findViewById(R.id.textView8);
            viewHolder.payNow= (LinearLayout) convertView.findViewById(R.id.pay_now);
            viewHolder.verifiedLayout= (LinearLayout) convertView.findViewById(R.id.verified_lay);
            viewHolder.openOrderLayout= (LinearLayout) convertView.findViewById(R.id.ongoing_open_order);
            viewHolder.confirmedOrderLayout= (LinearLayout) convertView.findViewById(R.id.ongoing_comfirmed_order);
            viewHolder.dispatchedOrderLayout= (LinearLayout) convertView.findViewById(R.id.ongoing_dispatched_order);
            viewHolder.confirmedImage= (ImageView) convertView.findViewById(R.id.confirmed_image01);
            viewHolder.dispatchedImage= (ImageView) convertView.findViewById(R.id.dispatched_image01);
            viewHolder.openImage= (ImageView) convertView.findViewById(R.id.open_image01);
            viewHolder.paidIcon= (ImageView) convertView.findViewById(R.id.paid_icon);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        // Also final because the click listener reads it after getView has returned.
        final Order2 order = (Order2) getItem(position);
        if (order != null) {
            if (order.getOrderID() != null)
                viewHolder.orderId.setText(order.getOrderID());
            if (order.getOrderAmount() != null) {
                viewHolder.total.setText(""+order.getOrderAmount());
            }

            // Delivery text is the day and time joined by ", ". Because the time is known to be
            // non-null here, the text can only equal "null, null" when both fields hold the
            // literal text "null", and that case also shows "Processing...".
            if (order.getDeliveryTime() != null) {
                if ((order.getDeliveryTime() != null)) {
                    String deliveryText = order.getDeliveryDay() + ", " + order.getDeliveryTime();
                    if(deliveryText.equals("null, null") ){
                        viewHolder.date.setText("Processing...");
                    }else{
                        viewHolder.date.setText(deliveryText);
                    }
                } else {
                    viewHolder.date.setText("Processing...");
                }
            } else {
                viewHolder.date.setText("Processing...");
            }
            // A missing delivery address is treated like a missing shipping area.
            if(order.getDeliveryAddress() != null && order.getDeliveryAddress().getShippingArea() != null)
                viewHolder.name.setText(""+order.getDeliveryAddress().getShippingArea());

            // Amount strings are parsed and shown with two decimals, so "45.5" becomes "45.50". A
            // null or empty string blanks the field (the total is left as is), and non-numeric text throws
            // NumberFormatException. String.format uses the default locale, so the decimal
            // separator may be a comma.
            viewHolder.tallatraCash.setText("");
            if (order.getOrderMNCashAmount() != null && !order.getOrderMNCashAmount().isEmpty()) {
                Double value = Double.parseDouble(order.getOrderMNCashAmount());
                viewHolder.tallatraCash.setText(String.format("%.2f", value));


            }
            viewHolder.discount.setText("");
            if(order.getOrderCouponDiscount() !=null && !order.getOrderCouponDiscount().isEmpty()) {
                Double value = Double.parseDouble(order.getOrderCouponDiscount());
                viewHolder.discount.setText("" + String.format("%.2f", value));

            }

            // The payment-mode field displays the order's payment status text, not its payment
            // method.
            if ((order.getOrderPaymentStaus() !=null)){
                viewHolder.paymentMode.setText(""+order.getOrderPaymentStaus());
            }
            viewHolder.deliveryCost.setText("");
            if (order.getOrderDeliveryCost() != null && !order.getOrderDeliveryCost().isEmpty()) {
                Double value = Double.parseDouble(order.getOrderDeliveryCost());
                viewHolder.deliveryCost.setText(String.format("%.2f", value));
            }
            if (order.getOrderTotalAmount() != null && !order.getOrderTotalAmount().isEmpty()) {
                Double value = Double.parseDouble(order.getOrderTotalAmount());
                viewHolder.totalValue.setText(String.format("%.2f", value));
            }
            // Status 9 is shown as dispatched, 13 and 8 as open
            orderStatus=String.valueOf(order.getOrderStatus());
            if(orderStatus.equals("9")){
                orderStatus="3";
            }
            if(orderStatus.equals("13")){
                orderStatus="1";
            }
            if(orderStatus.equals("8")){
                orderStatus="1";
            }
            // The order type is also turned into text so it can be compared with "1", "2" and "3"
            // in the branches below.
            orderType=String.valueOf(order.getOrderType());

            // The paid tick appears only for Online or MNCash payments whose status is anything
            // other than "Pending"; cash on delivery and every other method keep it hidden.
            if(order.getOrderPaymentMethod().equals("Online") || order.getOrderPaymentMethod().equals("MNCash")){
                if(order.getOrderPaymentStaus().equals("Pending")){
                    viewHolder.paidIcon.setVisibility(View.GONE);
                }else{
                    viewHolder.paidIcon.setVisibility(View.VISIBLE);
                }
            }else{
                viewHolder.paidIcon.setVisibility(View.GONE);
            }

        }



        // Nine branches cover stages "1" to "3" for order types "1" to "3", and each shows exactly
        // one of the open, confirmed and dispatched layouts. The type does not change what a stage
        // shows. A stage and type pair outside this grid matches no branch here and changes no
        // layout visibility in this chain.
        if(orderStatus.equals("1")&& orderType.equals("1") ){
            viewHolder.openOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.confirmedOrderLayout.setVisibility(View.GONE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.GONE);
            viewHolder.payNow.setVisibility(View.GONE);
            // The stage icon blinks: alpha goes from opaque to transparent over 1000 ms, then
            // REVERSE plays it back, repeating without end. One full fade-out-and-in cycle
            // therefore takes 2 seconds.
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.openImage.startAnimation(animation);
        }else if(orderStatus.equals("1")&& orderType.equals("2") ){
            viewHolder.openOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.confirmedOrderLayout.setVisibility(View.GONE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.GONE);
            viewHolder.payNow.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.openImage.startAnimation(animation);
        }else if(orderStatus.equals("1")&& orderType.equals("3") ){
            viewHolder.openOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.confirmedOrderLayout.setVisibility(View.GONE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.GONE);
            viewHolder.payNow.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.openImage.startAnimation(animation);
        }else if(orderStatus.equals("2")&& orderType.equals("1") ){
            viewHolder.openOrderLayout.setVisibility(View.GONE);
            viewHolder.confirmedOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.confirmedImage.startAnimation(animation);
            if(order.getOrderPaymentMethod().equals("COD")){
                if (order.getOrderPaymentStaus() != null) {
                    if (order.getOrderPaymentStaus().equals("Pending")) {
                        viewHolder.payNow.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.payNow.setVisibility(View.GONE);
                    }
                }
            }else{
                if (order.getOrderPaymentStaus().equals("Pending")) {
                    viewHolder.payNow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payNow.setVisibility(View.GONE);
                }
            }
        }else if(orderStatus.equals("2")&& orderType.equals("2") ){
            viewHolder.openOrderLayout.setVisibility(View.GONE);
            viewHolder.confirmedOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.confirmedImage.startAnimation(animation);
            if(order.getOrderPaymentMethod().equals("COD")){
                if (order.getOrderPaymentStaus().equals("Pending")) {
                    viewHolder.payNow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payNow.setVisibility(View.GONE);
                }
            }else{
                if (order.getOrderPaymentStaus().equals("Pending")) {
                    viewHolder.payNow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payNow.setVisibility(View.GONE);
                }
            }

        }else if(orderStatus.equals("2")&& orderType.equals("3") ){
            viewHolder.openOrderLayout.setVisibility(View.GONE);
            viewHolder.confirmedOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.confirmedImage.startAnimation(animation);
            if(order.getOrderPaymentMethod().equals("COD")){
                if (order.getOrderPaymentStaus().equals("Pending")) {
                    viewHolder.payNow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payNow.setVisibility(View.GONE);
                }
            }else{
                if (order.getOrderPaymentStaus().equals("Pending")) {
                    viewHolder.payNow.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.payNow.setVisibility(View.GONE);
                }
            }
        }else if(orderStatus.equals("3")&& orderType.equals("1") ){
            // Dispatched orders get no pay button from this chain; the partial-payment block below
            // can still show it with the additional-amount label.
            viewHolder.openOrderLayout.setVisibility(View.GONE);
            viewHolder.confirmedOrderLayout.setVisibility(View.GONE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.payNow.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.dispatchedImage.startAnimation(animation);
        }else if(orderStatus.equals("3")&& orderType.equals("2") ){
            viewHolder.openOrderLayout.setVisibility(View.GONE);
            viewHolder.confirmedOrderLayout.setVisibility(View.GONE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.payNow.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.dispatchedImage.startAnimation(animation);
        }else if(orderStatus.equals("3")&& orderType.equals("3") ){
            viewHolder.openOrderLayout.setVisibility(View.GONE);
            viewHolder.confirmedOrderLayout.setVisibility(View.GONE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.payNow.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.dispatchedImage.startAnimation(animation);
        }else if(orderStatus.equals("8")){
            viewHolder.verifiedLayout.setVisibility(View.VISIBLE);
            viewHolder.openOrderLayout.setVisibility(View.VISIBLE);
            viewHolder.confirmedOrderLayout.setVisibility(View.GONE);
            viewHolder.dispatchedOrderLayout.setVisibility(View.GONE);
            viewHolder.payNow.setVisibility(View.GONE);
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(AlphaAnimation.REVERSE);
            viewHolder.openImage.startAnimation(animation);
        }

        // This is the final pay-button decision, and on every path it sets both the label and
        // payNow's visibility, overriding the stage branches above. An additional-amount payment
        // is offered whenever the partial payment status is "Pending" and the pending amount
        // parses above zero, whatever the stage. For example, stage "3" with a pending amount of
        // "150" shows "Pay Additional Amount". Every other path falls back to the same Pay Now
        // rule.
        if(order.getOrderParPaymentStaus() != null){
            if (order.getOrderPendingAmount() != null) {
                if (!order.getOrderPendingAmount().isEmpty()) {
                    // A non-numeric pending amount throws NumberFormatException here. "0" or a
                    // negative value fails the greater-than-zero test and takes the Pay Now path.
                    Double value = Double.parseDouble(order.getOrderPendingAmount());
                    if(order.getOrderParPaymentStaus().equals("Pending") && value > 0){
                        viewHolder.payButtonText.setText("Pay Additional Amount");
                        viewHolder.payNow.setVisibility(View.VISIBLE);
                    }else{
                        // The Pay Now rule, repeated in the three fallbacks below: hidden for
                        // stages "1" and "3" with types "1" to "3", otherwise shown only when the
                        // payment status is "Pending". Because && binds tighter than ||, the
                        // condition is six stage-and-type pairs joined by or. For example, stage
                        // "2", type "1" and status "Pending" shows the button.
                        viewHolder.payButtonText.setText("Pay Now");
                        if(orderStatus.equals("1") && orderType.equals("1") ||
                                orderStatus.equals("1") && orderType.equals("2") ||
                                orderStatus.equals("1") && orderType.equals("3") ||
                                orderStatus.equals("3") && orderType.equals("1")||
                                orderStatus.equals("3") && orderType.equals("2") ||
                                orderStatus.equals("3") && orderType.equals("3") ){
                            viewHolder.payNow.setVisibility(View.GONE);
                        }else{
                            if(order.getOrderPaymentMethod().equals("COD")){
                                if (order.getOrderPaymentStaus().equals("Pending")) {
                                    viewHolder.payNow.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.payNow.setVisibility(View.GONE);
                                }
                            }else{
                                if (order.getOrderPaymentStaus().equals("Pending")) {
                                    viewHolder.payNow.setVisibility(View.VISIBLE);
                                } else {
                                    viewHolder.payNow.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }else {
                    // An empty pending amount falls back to the same Pay Now rule as above.
                    viewHolder.payButtonText.setText("Pay Now");
                    if(orderStatus.equals("1") && orderType.equals("1") ||
                            orderStatus.equals("1") && orderType.equals("2") ||
                            orderStatus.equals("1") && orderType.equals("3") ||
                            orderStatus.equals("3") && orderType.equals("1")||
                            orderStatus.equals("3") && orderType.equals("2") ||
                            orderStatus.equals("3") && orderType.equals("3") ){
                        viewHolder.payNow.setVisibility(View.GONE);
                    }else {
                        if(order.getOrderPaymentMethod().equals("COD")){
                            if (order.getOrderPaymentStaus().equals("Pending")) {
                                viewHolder.payNow.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.payNow.setVisibility(View.GONE);
                            }
                        }else{
                            if (order.getOrderPaymentStaus().equals("Pending")) {
                                viewHolder.payNow.setVisibility(View.VISIBLE);
                            } else {
                                viewHolder.payNow.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }else{
                // A null pending amount also falls back to the same Pay Now rule.
                viewHolder.payButtonText.setText("Pay Now");
                if(orderStatus.equals("1") && orderType.equals("1") ||
                        orderStatus.equals("1") && orderType.equals("2") ||
                        orderStatus.equals("1") && orderType.equals("3") ||
                        orderStatus.equals("3") && orderType.equals("1")||
                        orderStatus.equals("3") && orderType.equals("2") ||
                        orderStatus.equals("3") && orderType.equals("3") ){
                    viewHolder.payNow.setVisibility(View.GONE);
                }else {
                    if(order.getOrderPaymentMethod().equals("COD")){
                        if (order.getOrderPaymentStaus().equals("Pending")) {
                            viewHolder.payNow.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.payNow.setVisibility(View.GONE);
                        }
                    }else{
                        if (order.getOrderPaymentStaus().equals("Pending")) {
                            viewHolder.payNow.setVisibility(View.VISIBLE);
                        } else {
                            viewHolder.payNow.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else{
            // With no partial payment status at all the same rule applies, so stage "2" with
            // payment status "Paid" hides the button.
            viewHolder.payButtonText.setText("Pay Now");
            if(orderStatus.equals("1") && orderType.equals("1") ||
                    orderStatus.equals("1") && orderType.equals("2") ||
                    orderStatus.equals("1") && orderType.equals("3") ||
                    orderStatus.equals("3") && orderType.equals("1")||
                    orderStatus.equals("3") && orderType.equals("2") ||
                    orderStatus.equals("3") && orderType.equals("3") ){
                viewHolder.payNow.setVisibility(View.GONE);
            }else {
                if(order.getOrderPaymentMethod().equals("COD")){
                    if (order.getOrderPaymentStaus().equals("Pending")) {
                        viewHolder.payNow.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.payNow.setVisibility(View.GONE);
                    }
                }else{
                    if (order.getOrderPaymentStaus().equals("Pending")) {
                        viewHolder.payNow.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.payNow.setVisibility(View.GONE);
                    }
                }
            }
        }

        // A new listener is attached on every bind and replaces the one a recycled row carried, so
        // a click always acts on the order most recently bound to this row.
        viewHolder.payNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label decides between regular checkout and paying an additional amount
                if (viewHolder.payButtonText.getText().toString().equals("Pay Now")) {
                    // The two preference entries are cleared in separate try blocks, so a failure
                    // removing the first does not stop the second. Failures are ignored and
                    // checkout still starts.
                    try {
                        PrefsHelper.removeValue(context, PrefsHelper.MN_CASH_SELECT_MODE);
                    } catch (Exception e) {
                    }
                    try {
                        PrefsHelper.removeValue(context, PrefsHelper.Coupon_code);
                    } catch (Exception e) {
                    }
                    // Checkout receives the order's amounts, coupon details and COD charges, the
                    // pay_now flag set to "yes", and the constructor's MN cash settings. The
                    // "OrderId" extra carries getId(), while "orderBuyerId" carries getOrderID(),
                    // which is the value displayed in the row. The MN cash amount is sent under
                    // both "mncash" and "orderMNCashAmount".
                    Intent payNoe = new Intent(context, CheckoutActivity.class);
                    payNoe.putExtra("orderDeliveryCost", order.getOrderDeliveryCost());
                    payNoe.putExtra("OrderId", order.getId());
                    payNoe.putExtra("orderTotalAmount", order.getOrderTotalAmount());
                    payNoe.putExtra("orderAmount", order.getOrderAmount());
                    payNoe.putExtra("orderBuyerId", order.getOrderID());
                    payNoe.putExtra("mncash", order.getOrderMNCashAmount());
                    payNoe.putExtra("orderMNCashAmount", order.getOrderMNCashAmount());
                    payNoe.putExtra("order_type", order.getOrderType());
                    payNoe.putExtra("pay_now", "yes");
                    payNoe.putExtra("orderCodCharges", order.getOrderCodCharges());
                    payNoe.putExtra("useMnCash", useMnCash);
                    payNoe.putExtra("mnCashMsg", mnCashMsg);
                    payNoe.putExtra("orderCouponCode", order.getOrderCouponCode());
                    payNoe.putExtra("OrderCouponDiscount", order.getOrderCouponDiscount());
                    payNoe.putExtra("OrderCouponCashback", order.getOrderCouponCashback());
                    context.startActivity(payNoe);
                }else {
                    // The additional-payment screen receives only the two order identifiers, under
                    // the same keys as the checkout path.
                    Intent payNoe = new Intent(context, AdditionalPayActivity.class);
                    payNoe.putExtra("OrderId", order.getId());
                    payNoe.putExtra("orderBuyerId", order.getOrderID());
                    context.startActivity(payNoe);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once at inflation and reused through the view's tag.
     */
    private class ViewHolder {
        private TextView orderId, date, total, deliveryCost, totalValue, name,tallatraCash,discount,paymentMode,payButtonText;
        private LinearLayout payNow,openOrderLayout,verifiedLayout,confirmedOrderLayout,dispatchedOrderLayout;
        private ImageView confirmedImage,dispatchedImage,openImage,paidIcon;
    }
}
