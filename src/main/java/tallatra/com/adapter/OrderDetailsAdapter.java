/*
 * Binds each CartItem of an order to a row showing its name, pack size, manufacturer, two-decimal
 * cost and quantity, plus a prescription marker and a product or pack-form image loaded with
 * Glide. Rows reuse their looked-up child views through a holder kept in the view's tag.
 */
package tallatra.com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.List;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.orders2.CartItem;

public class OrderDetailsAdapter extends BaseAdapter {
    private List<CartItem> items;
    /**
     * Static, so one field is shared by every instance of this adapter; getView reassigns it from
     * the current context before each use.
     */
    private static LayoutInflater inflater = null;
    Context context;
    public OrderDetailsAdapter(Context context,List<CartItem> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the CartItem, so callers that need
        // the item must index the list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        // A new row is inflated and its views are looked up once; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_details_listview2, null);
            viewHolder = new ViewHolder();
            viewHolder.medicineImage = (ImageView) convertView.findViewById(R.id.medicine_image);
            viewHolder.otcImage = (ImageView) convertView.findViewById(R.id.otc_image);
            viewHolder.itemName = (TextView) convertView.findViewById(R.id.order_details_listview2_name);
            viewHolder.packSize = (TextView) convertView.findViewById(R.id.order_details_listview2_count);
            viewHolder.cost = (TextView) convertView.findViewById(R.id.order_details_listview2_cost);
            viewHolder.quantity = (TextView) convertView.findViewById(R.id.order_details_listview2_quntity);
            viewHolder.rxRequiredImage = (ImageView) convertView.findViewById(R.id.rx_required);
            viewHolder.rxImage = (ImageView) convertView.findViewById(R.id.rx_image);
            viewHolder.manufacturer = (TextView) convertView.findViewById(R.id.order_mnf);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if(items!=null) {
            viewHolder.packSize.setText(items.get(position).getItemPackSizeLabel());
            viewHolder.itemName.setText(items.get(position).getItemName());
            viewHolder.manufacturer.setText(items.get(position).getItemMnf());

            // Cost is parsed and printed with two decimals in the default locale, so "120.5"
            // becomes "120.50". A null total blanks the field, while empty or non-numeric text
            // throws NumberFormatException.
            if (items.get(position).getItemTotalAmount() != null) {
                Double value = Double.parseDouble(items.get(position).getItemTotalAmount());
                viewHolder.cost.setText(String.format("%.2f",value));
            } else {
                viewHolder.cost.setText("");
            }
            if (items.get(position).getItemQty() != null) {
                viewHolder.quantity.setText(""+items.get(position).getItemQty());
            }
            // The prescription flag must be an integer string. A value of 1 shows the prescription
            // icon and anything else hides it; the other marker is hidden in both cases.
            // Non-numeric or null values throw NumberFormatException.
            if (Integer.parseInt(items.get(position).getItemPrescriptionRequired()) == 1){
                viewHolder.rxRequiredImage.setVisibility(View.GONE);
                viewHolder.rxImage.setVisibility(View.VISIBLE);
            } else{
                viewHolder.rxRequiredImage.setVisibility(View.GONE);
                viewHolder.rxImage.setVisibility(View.GONE);
            }
            // Items without their own image get an icon for their pack form
            if (items.get(position).getItemImage().equals("")) {
                // For example, a pack form of "tablet" loads "tablet.png" under the IM_Icons base.
                // Every load is decoded at 200 by 200 pixels at low priority and fitted to the
                // center.
                String imageUrl = AppConfig.IM_Icons + items.get(position).getItemPackForm() + ".png";
                Glide.with(context).load(imageUrl).override(200, 200).priority(Priority.LOW).fitCenter().into(viewHolder.medicineImage);
                viewHolder.medicineImage.setVisibility(View.VISIBLE);
                viewHolder.otcImage.setVisibility(View.GONE);
            } else {
                // An image value containing "http" is loaded as a full address; any other value is
                // treated as a path appended to the IM_PRoduct base. Either way the picture goes
                // into otcImage and the pack-form image is hidden.
                if (items.get(position).getItemImage().contains("http")) {
                    Glide.with(context).load(items.get(position).getItemImage()).override(200, 200).priority(Priority.LOW).fitCenter().into(viewHolder.otcImage);
                } else {
                    Glide.with(context).load(AppConfig.IM_PRoduct + items.get(position).getItemImage()).override(200, 200).priority(Priority.LOW).fitCenter().into(viewHolder.otcImage);
                }
                viewHolder.medicineImage.setVisibility(View.GONE);
                viewHolder.otcImage.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    private class ViewHolder {
        private ImageView medicineImage,otcImage,rxRequiredImage, rxImage;
        private TextView itemName,manufacturer,packSize,cost,quantity;
    }
}
