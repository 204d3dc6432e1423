package tallatra.com.medc_10.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import tallatra.com.R;
import tallatra.com.medc_10.models.Album;

/**
 * Custom adapter for populating grid view
 */
public class CustomAlbumSelectAdapter extends CustomGenericAdapter<Album> {
    /**
     * Constructor
     *
     * @param c   the context object
     * @param aFileList the albums to show
     */
    public CustomAlbumSelectAdapter(Context c, ArrayList<Album> aFileList) {
        super(c, aFileList);
    }

    /**
     * Reuses convertView when the grid offers one and only rebinds its data; a new item view is
     * inflated only when none is offered.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        final tallatra.com.medc_10.adapters.CustomAlbumSelectAdapter.AlbumViewHolder holder;

        // first check if view is not present
        if (convertView == null) {
            // init the item view
            v = layoutInflater.inflate(R.layout.grid_view_item_album_select, null);

            // get all the views
            holder = new tallatra.com.medc_10.adapters.CustomAlbumSelectAdapter.AlbumViewHolder();
            holder.albumImage = (ImageView) v.findViewById(R.id.image_view_album_image);
            holder.albumName = (TextView) v.findViewById(R.id.text_view_album_name);

            // store the holder with the view
            v.setTag(holder);
        } else {
            // avoid calling findViewById() on resource every time
            holder = (AlbumViewHolder) v.getTag();
        }

        // set layout of the grid view
        holder.albumImage.getLayoutParams().width = this.size;
        // Width and height both take size, so each cover is a square cell. They are set on every
        // bind so recycled views also match the current size.
        holder.albumImage.getLayoutParams().height = this.size;

        // set the name of the folder
        holder.albumName.setText(arrayList.get(position).name);

        // load the image
        Glide
                .with(context)
                .load(arrayList
                .get(position)
                .cover)
                .placeholder(R.drawable.image_placeholder)
                .centerCrop()
                .into(holder.albumImage);

        // return the created view
        return v;
    }

    /**
     * The view holder for holding the views
     */
    private static class AlbumViewHolder {
        /**
         * Filled once per inflated view and kept in its tag, so a rebind skips findViewById.
         */
        public ImageView albumImage;
        public TextView albumName;
    }
}
