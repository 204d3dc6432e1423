/*
 * Fills a BaseAdapter-backed grid or list with one cell per CatList entry, using the shared
 * madicine_categories_adapter layout. A cell is inflated once, and its ViewHolder rides in the
 * view's tag so recycled cells skip the view lookups. getView sets the title, shows "English" as a
 * two-line label with "(Allopathy)" beneath, and asks Glide to load the image from two AppConfig
 * prefixes joined to the item's image name. Any exception while binding is swallowed, so the cell
 * is returned with whatever it showed before.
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

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.model.CatList;

/**
 * Banner of category cells built from CatList, using the shared category cell layout.
 */
public class CategoryBannerAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with the caller's list and keeps that
     * reference, so a null argument makes getCount throw.
     */
    List<CatList> categories = new ArrayList<>();
    Context context;
    public CategoryBannerAdapter(Context v, List<CatList> categories) {
        this.categories = categories;
        this.context = v;
    }
    @Override
    public int getCount() {
        // The count is read from the caller's list on each call, so changes to that list appear
        // once the owner calls notifyDataSetChanged.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        // This returns the position itself, not the CatList, so callers must index the list
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever items are inserted or removed ahead of
        // a cell.
        return position;
    }

    /**
     * Caches the three views found once per inflated cell; this adapter fills image and title but
     * never writes offerText.
     */
    public class ViewHolder {
        ImageView image;
        TextView offerText;
        TextView title;

        public ViewHolder(View v) {
            image = v.findViewById(R.id.categoriesimage);
            title = v.findViewById(R.id.categorytext);
            offerText = v.findViewById(R.id.offer_text);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied; the cell takes whatever parameters the AdapterView gives it.
            convertView = ((LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                    inflate(R.layout.madicine_categories_adapter, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is caught and dropped, for example an out-of-range position,
        // and the cell is still returned.
        try {
            // 07 is an octal int literal whose value is 7, so this branch handles the eighth cell.
            if (position == 07) {

                // A null name is compared safely here and leaves the title empty, so the recycled
                // cell does not keep its previous title and image.
                if ("English".equals(categories.get(position).getCatName())) {
                    holder.title.setText("English\n(Allopathy)");
                } else {
                    holder.title.setText(categories.get(position).getCatName());
                }

                // The URL is IM_URL, then IM_ORGIN, then the image name, joined with no separator;
                // LOW priority lets other Glide requests go first, and fitCenter scales the image
                // inside the view while keeping its aspect ratio.
                Glide.with(context).load(AppConfig.ModelType.IM_URL + AppConfig.IM_ORGIN + categories.get(position).getCatImage()) // image url
                        .priority(Priority.LOW)
                        .fitCenter() // resize height width
                        .into(holder.image);

            } else if (position == 8) {

                if ("English".equals(categories.get(position).getCatName())) {
                    holder.title.setText("English\n(Allopathy)");
                } else {
                    holder.title.setText(categories.get(position).getCatName());
                }

                Glide.with(context).load(AppConfig.ModelType.IM_URL + AppConfig.IM_ORGIN + categories.get(position).getCatImage()) // image url
                        .priority(Priority.LOW)
                        .fitCenter() // resize height width
                        .into(holder.image);

            } else {
                if ("English".equals(categories.get(position).getCatName())) {
                    holder.title.setText("English\n(Allopathy)");
                } else {
                    holder.title.setText(categories.get(position).getCatName());
                }

                Glide.with(context).load(AppConfig.ModelType.IM_URL + AppConfig.IM_ORGIN + categories.get(position).getCatImage()) // image url
                        .priority(Priority.LOW)
                        .fitCenter() // resize height width
                        .into(holder.image);

            }
        } catch (Exception ignored) {

        }
        return convertView;
    }

}
