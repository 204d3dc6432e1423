/*
 * Feeds Doctor_more_model items to a list or grid, one inflated cell per item showing its image
 * and name. Cells are recycled through a ViewHolder kept in the view's tag. Each image is fetched
 * with Glide from AppConfig.specialities_url followed by the item's path.
 */
package tallatra.com.med_v_7_2.varient_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;

/**
 * Grid of the specialities that have an image: image (AppConfig.specialities_url + path) and name.
 */
public class Doctor_More_Adapter extends BaseAdapter {

    private Context context;
    private List<Doctor_more_model> items = new ArrayList<>();
    private LayoutInflater inflater;

    public Doctor_More_Adapter(Context context, List<Doctor_more_model> items) {
        this.context = context;
        // Keeps a reference to the caller's list rather than a copy.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up once; recycled cells reuse the holder stored in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.madicine_categories_adapter, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.categoriesimage);
            holder.textView = (TextView) convertView.findViewById(R.id.categorytext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Doctor_more_model item = items.get(position);
        if (item.getDoctor_url() != null) {
            // Loads at most 200 by 200 pixels, fitted inside without cropping, at low priority.
            Glide.with(context)
                    .load(AppConfig.specialities_url + item.getDoctor_url())
                    .override(200, 200)
                    .priority(Priority.LOW)
                    .fitCenter()
                    .into(holder.imageView);
        }
        if (item.getDoctor_name() != null) {
            holder.textView.setText(item.getDoctor_name());
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView imageView;
        private TextView textView;
    }
}
