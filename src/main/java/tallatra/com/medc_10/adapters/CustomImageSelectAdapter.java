package tallatra.com.medc_10.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tallatra.com.R;
import tallatra.com.medc_10.models.Image1;

/**
 * Custom adapter for populating grid view
 */
public class CustomImageSelectAdapter extends CustomGenericAdapter<Image1> {
    /**
     * Constructor
     *
     * @param c   the context object
     * @param aFileList the images to show
     */
    public CustomImageSelectAdapter(Context c, ArrayList<Image1> aFileList) {
        super(c, aFileList);
    }

    /**
     * Same reuse rule as the album grid: the holder lives in the view tag, and every bind
     * overwrites all the state it shows.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final tallatra.com.medc_10.adapters.CustomImageSelectAdapter.ImageViewHolder holder;

        // first check if view is not present
        if (convertView == null) {
            // init the item view
            v = layoutInflater.inflate(R.layout.grid_view_item_image_select, null);

            // get all the views
            holder = new tallatra.com.medc_10.adapters.CustomImageSelectAdapter.ImageViewHolder();
            holder.imageView = (ImageView) v.findViewById(R.id.image_view_image_select);
            // Plain view laid over the image; its alpha marks whether the item is selected.
            holder.alphaView = v.findViewById(R.id.view_alpha);

            // store the holder with the view
            v.setTag(holder);
        } else {
            // avoid calling findViewById() on resource every time
            holder = (ImageViewHolder) v.getTag();
        }

        // set layout of the grid view
        holder.imageView.getLayoutParams().width = this.size;
        holder.imageView.getLayoutParams().height = this.size;

        // set layout for alpha view
        holder.alphaView.getLayoutParams().width = this.size;
        // Both branches below reset alpha and foreground, so a recycled view never keeps the last
        // item's tick. The cast needs the root of the item layout to be a FrameLayout.
        holder.alphaView.getLayoutParams().height = this.size;

        // check if the image is selected?
        if (arrayList.get(position).isSelected) {
            // selected view
            holder.alphaView.setAlpha(0.5f);

            // now set the foreground
            // of the frame layout to selected icon
            ((FrameLayout) v).setForeground(context.getResources().getDrawable(R.drawable.ic_done_white));
        } else {
            // deselected view
            holder.alphaView.setAlpha(0);

            // now set the foreground
            // of the frame layout to null
            ((FrameLayout) v).setForeground(null);
        }

        // load the image
        Glide.with(context).load(arrayList.get(position).path).placeholder(R.drawable.image_placeholder).into(holder.imageView);

        // return the created view
        return v;
    }

    /**
     * The view holder for holding the views
     */
    private static class ImageViewHolder {
        public ImageView imageView;
        /**
         * Alpha is 0.5 when the item is selected and 0 otherwise.
         */
        public View alphaView;
    }
}
