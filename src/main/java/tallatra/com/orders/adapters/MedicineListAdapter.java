/*
 * Binds RefundCartItem entries to rows of the order_details_listview2 layout. getView inflates a
 * row only when none is recycled and keeps its child views in a HolderView stored as the row's
 * tag. It then refills every field for the position: pack size, manufacturer, name, total amount
 * and quantity as text, the prescription flag as icon visibility, and a Glide-loaded picture in
 * one of two image views. The constructor's list is kept by reference, not copied.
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
import tallatra.com.orders2.RefundCartItem;

public class MedicineListAdapter extends BaseAdapter {
    Context context;
    private List<RefundCartItem> items;
   
    /**
     * Fetched again from the context on every getView call.
     */
    private LayoutInflater inflater=null;
    
    public MedicineListAdapter(Context context, List<RefundCartItem> moviesList) {
       
    
    this.context = context;
    this.items = moviesList;
}
    @Override
    public int getCount() {
        // Calls size() without the null check getView makes, so the list passed in must be
        // non-null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the RefundCartItem, so callers needing the item must
        // index the list.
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
        HolderView viewHolder;
        if(convertView ==null){
            convertView = inflater.inflate(R.layout.order_details_listview2, null);
            viewHolder = new HolderView();
            viewHolder.medicineImage=(ImageView)convertView.findViewById(R.id.medicine_image);
            viewHolder.otcImage=(ImageView)convertView.findViewById(R.id.otc_image);
            viewHolder.nameView=(TextView)convertView.findViewById(R.id.order_details_listview2_name);
            viewHolder.countView= (TextView) convertView.findViewById(R.id.order_details_listview2_count);
            viewHolder.costView= (TextView) convertView.findViewById(R.id.order_details_listview2_cost);
            viewHolder.quantityView= (TextView) convertView.findViewById(R.id.order_details_listview2_quntity);
            viewHolder.rxRequiredImage=(ImageView)convertView.findViewById(R.id.rx_required);
            viewHolder.rxImage=(ImageView)convertView.findViewById(R.id.rx_image);
            viewHolder.mnfView= (TextView) convertView.findViewById(R.id.order_mnf);
            // The tagged holder lets a recycled row skip the nine findViewById lookups.
            convertView.setTag(viewHolder);
            
        }else{
            viewHolder = (HolderView) convertView.getTag();
            
        }
        //get each list item from the item arraylist using position
        if(items != null) {
            
            // Exceptions from these three setters are swallowed, so a row may keep text from the
            // item it showed before recycling. The label is wrapped in parentheses, e.g. "10
            // tablets" shows as "(10 tablets)", and null shows "(null)".
            try {
                viewHolder.countView.setText("("+items.get(position).getItemPackSizeLabel()+")");
                viewHolder.mnfView.setText(items.get(position).getItemMnf());
                viewHolder.nameView.setText(items.get(position).getItemName());
            } catch (Exception e) {
                
            }
                // Price shows only when getItemAmount and getItemTotalAmount are non-null, and is
                // cleared otherwise. The text is getItemTotalAmount
                // rounded to two decimals, e.g. "12.5" becomes "12.50", using the default locale's
                // separator.
                if (items.get(position).getItemAmount()!=null && items.get(position).getItemTotalAmount()!=null){
                    // This parse is outside the try block, so a non-numeric total amount throws
                    // NumberFormatException out of getView.
                    double itemPrice =Double.parseDouble(items.get(position).getItemTotalAmount());
                    viewHolder.costView.setText(String.format("%.2f", itemPrice));
                } else {
                    viewHolder.costView.setText("");
                }
            
                viewHolder.quantityView.setText(""+items.get(position).getItemQty());
                
                // "1" shows rxImage and any other integer hides it, while rxRequiredImage is
                // hidden either way. A null or non-numeric flag throws out of getView.
                int rx = Integer.parseInt(items.get(position).getItemPrescriptionRequired());
                if (rx == 1){
                    viewHolder.rxRequiredImage.setVisibility(View.GONE);
                    viewHolder.rxImage.setVisibility(View.VISIBLE);
                    
                }else {
                    viewHolder.rxRequiredImage.setVisibility(View.GONE);
                    viewHolder.rxImage.setVisibility(View.GONE);
                }
            
        }
        
            

       
                // An empty image string selects an icon keyed by pack form, e.g. form "tablet"
                // loads AppConfig.IM_Icons + "tablet.png" into medicineImage, scaled to 200 by 200
                // at low priority.
                if (items.get(position).getItemImage().equals("")){
                    String url = AppConfig.IM_Icons+items.get(position).getItemPackForm()+".png";
                    Glide.with(context)
                    .load(url)
                    .override(200,200)
                    .priority(Priority.LOW)
                    .fitCenter()
                    .into(viewHolder.medicineImage);

                    // Both branches set both visibilities because a recycled row may still hold
                    // the other branch's state.
                    viewHolder.medicineImage.setVisibility(View.VISIBLE);
                    viewHolder.otcImage.setVisibility(View.GONE);


        } else {
                    // here check whether the image contains http or not
                    if (items.get(position).getItemImage().contains("http")){
                        // A string containing "http" anywhere is loaded as a full URL; any other
                        // gets AppConfig.IM_PRoduct prepended.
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
     * Holds four image views and five text views of one row.
     */
    private class HolderView{
        ImageView medicineImage,otcImage,rxRequiredImage,rxImage;
        TextView nameView,countView,costView,quantityView,mnfView;
    }
 
}
