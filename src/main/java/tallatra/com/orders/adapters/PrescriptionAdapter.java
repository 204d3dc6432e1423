/*
 * Shows prescription files as rows of the order_details_horizontallistvew layout. Each row has an
 * image loaded by Glide from AppConfig.IM_Orders plus the file name, the name itself and a
 * numbered caption. Tapping a row's zoom area starts ZoomImageActivity with that URL in the
 * "image" extra. Row views are cached in a Holder kept as the row's tag.
 */
package tallatra.com.orders.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.orders2.PrescriptionFile;
import tallatra.com.address.ZoomImageActivity;

public class PrescriptionAdapter  extends BaseAdapter{
    /**
     * The initial empty list is replaced by the constructor's argument, so a null argument makes
     * getCount throw.
     */
    private List<PrescriptionFile> prescriptions = new ArrayList<>();
    private LayoutInflater inflater = null;
    Context context;
 

    public PrescriptionAdapter(Context context, List<PrescriptionFile> prescriptionsList) {
            super();
        this.context = context;
        this.prescriptions = prescriptionsList;
    }
    @Override
    public int getCount() {
       return prescriptions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and id 0 below for every position, so the adapter offers no item or id
        // lookup.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View vi, ViewGroup parent) {
            inflater = (LayoutInflater) context.
                    getSystemService(context.LAYOUT_INFLATER_SERVICE);
        Holder holder;
        if(vi == null){
            vi = inflater.inflate(R.layout.order_details_horizontallistvew, null);
            holder =  new Holder();
            holder.image = (ImageView) vi.findViewById(R.id.order_details_horizontallistview_image);
            holder.viewLabel = (TextView) vi.findViewById(R.id.order_details_horizontallistview_view);
            holder.nameView = (TextView) vi.findViewById(R.id.order_details_prescription_image_name);
            holder.countView = (TextView) vi.findViewById(R.id.order_details_prescription_image_count);
            holder.zoomLayout = (LinearLayout)vi.findViewById(R.id.image_zoom_view);
            vi.setTag(holder);
        }else{
            holder =(Holder)vi.getTag();
        }



        holder.nameView.setText(prescriptions.get(position).getFileName());
        // Numbering starts at one: position 0 shows "Doctor Prescription  1", with two spaces
        // before the number.
        holder.countView.setText("Doctor Prescription  "+(position+1));
        // Final so the click listener below can capture it.
        final  String imageUrl;
                imageUrl = AppConfig.IM_Orders+prescriptions.get(position).getFileName();

            Glide.with(context)
                    .load(imageUrl)
                    .priority(Priority.LOW)
                    .fitCenter()
                    .into(holder.image);
        holder.viewLabel.setText("View");
        // A new listener replaces the old one on every bind, so a recycled row opens the image of
        // its current position.
        holder.zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent zoomIntent = new Intent(context, ZoomImageActivity.class);
                // NEW_TASK lets startActivity work when the stored context is not an Activity.
                zoomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                zoomIntent.putExtra("image",imageUrl);
                context.startActivity(zoomIntent);
                
            }
        });
        return vi;
    }
    public class Holder{
        ImageView image;
        TextView viewLabel,nameView,countView;
        LinearLayout zoomLayout;
    }
}
