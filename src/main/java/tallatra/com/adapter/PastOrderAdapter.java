/*
 * Binds a list of Order2 records to past-order rows. getView reuses a ViewHolder kept as the row's
 * tag, formats the three money strings to two decimals, and shows the shipping area as the row
 * name. It then maps the order status code to the status labels and to which of the delivered
 * layout, cancelled layout and paid icon are visible.
 */
package tallatra.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import tallatra.com.R;
import tallatra.com.orders2.Order2;

public class PastOrderAdapter extends BaseAdapter {
    List<Order2> orders;
    Context context;
    private LayoutInflater inflater = null;
    /**
     * Overwritten from the current order on every getView call, so it carries nothing from one row
     * to the next.
     */
    String status = "";

    private class ViewHolder {
        TextView name, orderId, total, deliveryCost, date, statusLabel, deliveredLabel, total_value, cancelLabel;
        private ImageView paidIcon;
        LinearLayout deliveredLayout, cancelledLayout;
    }

    public PastOrderAdapter(Context context, List<Order2> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the index of the first list element equal to this order. Two equal orders
        // therefore share one id, while distinct orders get their own position.
        return orders.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetches the inflater again on every bind.
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ViewHolder holder;
        // A new row is inflated and its views are looked up once. A recycled row gets the holder
        // back from its tag, skipping findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.past_order_viewpager_listview_two, null);
            holder = new ViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.past_order_listview2_name);
            holder.orderId = (TextView) convertView.findViewById(R.id.past_order_listview2_order_id);
            holder.total = (TextView) convertView.findViewById(R.id.past_order_listview2_total);
            holder.deliveryCost = (TextView) convertView.findViewById(R.id.past_order_listview2_delivery_cost);
            holder.date = (TextView) convertView.findViewById(R.id.past_order_listview2_date);
            holder.statusLabel = (TextView) convertView.findViewById(R.id.past_order_status);
            holder.total_value = (TextView) convertView.findViewById(R.id.total_value);
            holder.deliveredLabel = (TextView) convertView.findViewById(R.id.deliverd_txt);
            holder.cancelLabel = (TextView) convertView.findViewById(R.id.cancel_txt);
            holder.deliveredLayout = (LinearLayout) convertView.findViewById(R.id.past_order_delivered);
            holder.cancelledLayout = (LinearLayout) convertView.findViewById(R.id.past_order_cancelled);
            holder.paidIcon=(ImageView)convertView.findViewById(R.id.paid_icon);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // A null element skips all binding and returns the row as it was.
        Order2 order = (Order2) getItem(position);
        if (order != null) {
            // Each text is set only when its value is non-null, so a recycled row keeps the
            // previous order's text for any null field.
            if (order.getOrderID() != null) {
                holder.orderId.setText(order.getOrderID());
            }
            if(order.getOrderAmount()!=null) {
                // parseDouble throws NumberFormatException on a non-numeric string. "%.2f" rounds
                // to two places in the default locale, so "12.5" shows as "12.50".
                double amount = Double.parseDouble(order.getOrderAmount());
                holder.total.setText(String.format("%.2f", amount));
            }
            if (order.getOrderDeliveryCost() != null) {
                double deliveryCost=Double.parseDouble(order.getOrderDeliveryCost());
                holder.deliveryCost.setText(String.format("%.2f", deliveryCost));
            }
            if (order.getOrderTotalAmount() != null) {
                double total = Double.parseDouble(order.getOrderTotalAmount());
                holder.total_value.setText(String.format("%.2f", total));
            }
            // A missing delivery address is treated like a missing shipping area.
            if (order.getDeliveryAddress() != null && order.getDeliveryAddress().getShippingArea() != null) {
                holder.name.setText("" + order.getDeliveryAddress().getShippingArea());
            }
            // Concatenating with "" turns a null status into the string "null", which matches no
            // case and falls to the final else branch.
            status = "" + order.getOrderStatus();
            // Codes "4" (delivered), "5" (completed) and "7" (refunded) show the delivered layout
            // and the paid icon. Code "12" shows the cancelled layout marked as returned. Code "6"
            // and every unlisted code show the cancelled layout as cancelled.
            if (status.equals("4")) {
                holder.statusLabel.setText("Delivered On :");
                holder.date.setText("Delivered");
                holder.deliveredLabel.setText("Delivered");
                holder.deliveredLayout.setVisibility(View.VISIBLE);
                holder.cancelledLayout.setVisibility(View.GONE);
                holder.paidIcon.setVisibility(View.VISIBLE);
            } else if (status.equals("5")) {
                holder.statusLabel.setText("Completed On :");
                holder.date.setText("Completed");
                holder.deliveredLabel.setText("Completed");
                holder.deliveredLayout.setVisibility(View.VISIBLE);
                holder.cancelledLayout.setVisibility(View.GONE);
                holder.paidIcon.setVisibility(View.VISIBLE);
            } else if (status.equals("6")) {
                holder.statusLabel.setText("Cancelled On :");
                holder.date.setText("Cancelled");
                holder.cancelLabel.setText("Cancelled");
                holder.deliveredLabel.setText("Cancelled");
                holder.deliveredLayout.setVisibility(View.GONE);
                holder.cancelledLayout.setVisibility(View.VISIBLE);
                holder.paidIcon.setVisibility(View.GONE);

            }else if (status.equals("7")) {
                holder.statusLabel.setText("Refunded On :");
                holder.date.setText("Refunded");
                holder.deliveredLabel.setText("Refunded");
                holder.deliveredLayout.setVisibility(View.VISIBLE);
                holder.cancelledLayout.setVisibility(View.GONE);
                holder.paidIcon.setVisibility(View.VISIBLE);

            }
            else if (status.equals("12")) {
                holder.statusLabel.setText("Return On :");
                holder.date.setText("Returned");
                // This branch sets only cancelLabel, so deliveredLabel keeps whatever text the row
                // had before.
                holder.cancelLabel.setText("Returned");
                holder.deliveredLayout.setVisibility(View.GONE);
                holder.cancelledLayout.setVisibility(View.VISIBLE);
                holder.paidIcon.setVisibility(View.GONE);
            }else {
                // Every branch sets all three visibilities, so a recycled row never keeps the
                // previous order's layout state.
                holder.statusLabel.setText("Cancelled On :");
                holder.date.setText("Cancelled");
                holder.cancelLabel.setText("Cancelled");
                holder.deliveredLabel.setText("Cancelled");
                holder.deliveredLayout.setVisibility(View.GONE);
                holder.cancelledLayout.setVisibility(View.VISIBLE);
                holder.paidIcon.setVisibility(View.GONE);
            }

        }
        return convertView;
    }
}
