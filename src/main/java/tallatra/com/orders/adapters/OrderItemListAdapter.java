/*
 * Fills order_details_listview2 rows from a list of CartItem entries. getView reuses a recycled
 * row when one is given, reading its cached child views from the ViewHolder tag; otherwise it
 * inflates a new row and caches them. It then writes pack size, name, manufacturer, formatted
 * total and quantity. It also sets the prescription icon from the flag and loads either a
 * pack-form icon or a product image through Glide. The list passed to the constructor is held by
 * reference.
 */
package tallatra.com.orders.adapters;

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
import tallatra.com.tracking.model.CartItem;

public class OrderItemListAdapter extends BaseAdapter {
    Context context;
    private List<CartItem> items;
    private LayoutInflater inflater=null;
    
    public OrderItemListAdapter(Context context, List<CartItem> moviesList) {
        this.context = context;
        this.items = moviesList;
    }

    @Override
    public int getCount() {
        // The list must be non-null, because size() is called here without the check getView
        // makes.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Both getItem and getItemId return the position itself, so the CartItem must be read from
        // the list by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

  
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.
            getSystemService(context.LAYOUT_INFLATER_SERVICE);
        ViewHolder viewHolder;
        if(convertView ==null){
            // A null root means the XML root's layout parameters are not applied at inflation.
            convertView = inflater.inflate(R.layout.order_details_listview2, null);
            viewHolder = new ViewHolder();
            viewHolder.medicineImage=(ImageView)convertView.findViewById(R.id.medicine_image);
            viewHolder.otcImage=(ImageView)convertView.findViewById(R.id.otc_image);
            viewHolder.nameView=(TextView)convertView.findViewById(R.id.order_details_listview2_name);
            viewHolder.countView= (TextView) convertView.findViewById(R.id.order_details_listview2_count);
            viewHolder.costView= (TextView) convertView.findViewById(R.id.order_details_listview2_cost);
            viewHolder.quantityView= (TextView) convertView.findViewById(R.id.order_details_listview2_quntity);
            viewHolder.rxRequiredImage=(ImageView)convertView.findViewById(R.id.rx_required);
            viewHolder.rxImage=(ImageView)convertView.findViewById(R.id.rx_image);
            viewHolder.mnfView= (TextView) convertView.findViewById(R.id.order_mnf);
            // Caching the holder as the tag means the nine findViewById calls happen once per row
            // view.
            convertView.setTag(viewHolder);
            
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
            
        }
        //get each list item from the item arraylist using position
        if(items != null) {
            // These calls are not wrapped in a try block, so an exception from any of these
            // getters leaves getView. The pack size label is shown without added parentheses.
            viewHolder.countView.setText(items.get(position).getItemPackSizeLabel());
            viewHolder.nameView.setText(items.get(position).getItemName());
            viewHolder.mnfView.setText(items.get(position).getItemMnf());
                
                // Price shows only when getItemAmount and getItemTotalAmount are non-null. The text
                // comes from getItemTotalAmount, with two decimals in the default locale, e.g. "7"
                // becomes "7.00".
                if (items.get(position).getItemAmount()!=null && items.get(position).getItemTotalAmount()!=null){
                    // A non-numeric total amount throws NumberFormatException here.
                    double itemPrice =Double.parseDouble(items.get(position).getItemTotalAmount());
                    viewHolder.costView.setText(String.format("%.2f", itemPrice));
                } else {
                    viewHolder.costView.setText("");
                }
            
                viewHolder.quantityView.setText(""+items.get(position).getItemQty());
                
                // Only "1" makes rxImage visible. rxRequiredImage stays hidden in both branches,
                // and a null or non-numeric flag throws.
                int rx = Integer.parseInt(items.get(position).getItemPrescriptionRequired());
                if (rx == 1){
                    viewHolder.rxRequiredImage.setVisibility(View.GONE);
                    viewHolder.rxImage.setVisibility(View.VISIBLE);
                    
                }else {
                    viewHolder.rxRequiredImage.setVisibility(View.GONE);
                    viewHolder.rxImage.setVisibility(View.GONE);
                }
            
        }
        
            

       
                // An empty image string means the icon is built from the pack form, e.g. form
                // "syrup" gives AppConfig.IM_Icons + "syrup.png", loaded at 200 by 200 with low
                // priority into medicineImage.
                if (items.get(position).getItemImage().equals("")){
                    String url = AppConfig.IM_Icons+items.get(position).getItemPackForm()+".png";
                    Glide.with(context)
                    .load(url)
                    .override(200,200)
                    .priority(Priority.LOW)
                    .fitCenter()
                    .into(viewHolder.medicineImage);

                    // Each branch resets both image views' visibility so a recycled row does not
                    // keep the other branch's image showing.
                    viewHolder.medicineImage.setVisibility(View.VISIBLE);
                    viewHolder.otcImage.setVisibility(View.GONE);


        } else {
                    // here check whether the image contains http or not
                    if (items.get(position).getItemImage().contains("http")){
                        // Image strings containing "http" are treated as complete URLs; others are
                        // appended to AppConfig.IM_PRoduct.
                        Glide.with(context)
                        .load(items.get(position).getItemImage())
                        .override(200,200)
                        .priority(Priority.LOW)
                        .fitCenter()
                        .into(viewHolder.otcImage);
              }
        else {
                        Glide.with(context)
                        .load(AppConfig.IM_PRoduct+items.get(position).getItemImage())
                        .override(200,200)
                        .priority(Priority.LOW)
                        .fitCenter()
                        .into(viewHolder.otcImage);
              }
                    viewHolder.medicineImage.setVisibility(View.GONE);
                    viewHolder.otcImage.setVisibility(View.VISIBLE);

         }

     return convertView;
        
    }
    /**
     * Holds the row's four image views and five text views.
     */
    private class ViewHolder{
        ImageView medicineImage,otcImage,rxRequiredImage,rxImage;
        TextView nameView,countView,costView,quantityView,mnfView;
    }
 
}
