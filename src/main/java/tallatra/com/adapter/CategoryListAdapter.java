/*
 * Shows every CategoryItem in the shared category cell with no cap on the count. Each bind loads
 * the image through Glide at 200 by 200 pixels and sets the title's line mode: "Homeopathy" gets
 * one ellipsized line and every other name up to two lines. The title also gets the "English"
 * relabelling. The discount label is shown unless the discount is "0", and the label's pulsing
 * colour animator is replaced on each bind. The holder carries both the views and the running
 * animator, so recycled cells stop their old animation first.
 */
package tallatra.com.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import java.util.List;

import tallatra.com.R;
import tallatra.com.medc_13.AppConfig;
import tallatra.com.catalog.CategoryItem;

public class CategoryListAdapter extends BaseAdapter {

    private ObjectAnimator animator;
    /**
     * The caller's list is kept by reference and read on every call, so it must stay non-null.
     */
    private List<CategoryItem> categories;
    private Context context;

    public CategoryListAdapter(Context context, List<CategoryItem> product_new_item) {
        this.categories = product_new_item;
        this.context = context;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the index of the first equal element, which equals the position unless an
        // equal item appears earlier.
        return this.categories.indexOf(getItem(i));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CategoryListViewHolder holder;

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = infalInflater.inflate(
                    R.layout.madicine_categories_adapter, null, false);

            holder = new CategoryListViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryListViewHolder) convertView.getTag();
        }

        // override asks Glide to decode at 200 by 200 pixels, and fitCenter then scales the bitmap
        // inside the view keeping its aspect ratio.
        Glide.with(this.context).load(AppConfig.IM_ORGIN + categories.get(position).getCategoryimage()) // image url
                .override(200, 200)
                .priority(Priority.LOW)
                .fitCenter() // resize height width
                .into(holder.image);
        // Cells are recycled, so each setting made here for "Homeopathy" must be undone in the
        // else branch, or another category would inherit the single truncated line.
        if ("Homeopathy".equals(categories.get(position).getCategory_name())) {
            holder.title.setSingleLine(true);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            // setSingleLine(false) lifts the line limit, so the layout's two lines are set back.
            holder.title.setSingleLine(false);
            holder.title.setMaxLines(2);
            holder.title.setEllipsize(null);
        }

        // Like the check above, this comparison is null-safe because the literal is the receiver.
        if ("English".equals(categories.get(position).getCategory_name())) {
            holder.title.setText("English\n(Allopathy)");
        } else {
            holder.title.setText(categories.get(position).getCategory_name());
        }
        try {
            // "0" hides the label and any other value shows, for example, "5 % OFF*". A null
            // discount throws inside the try and leaves the label as the recycled cell had it.
            if (!categories.get(position).getCat_discount().equals("0")) {
                holder.offerText.setVisibility(View.VISIBLE);
                holder.offerText.setText(categories.get(position).getCat_discount() + " % OFF*");
            } else {
                holder.offerText.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }

        // The holder travels with the recycled view, so its old animator is stopped before a new
        // one targets the same TextView.
        if (holder.animator != null) {
            holder.animator.cancel();
        }
        // The field only keeps the last animator created by any cell; cancellation relies on the
        // copy in the holder.
        animator = ObjectAnimator.ofInt(holder.offerText, "textColor", Color.RED, Color.TRANSPARENT);
        holder.animator = animator;
        animator.setDuration(2000);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();




        return convertView;
    }

    /* List View Holder */
    private static class CategoryListViewHolder {
        /* Image */
        private ImageView image;
        /* Text */
        private TextView title;
        private TextView offerText;
        private ObjectAnimator animator;

        /**
         * @param view - List Item Views
         */
        public CategoryListViewHolder(View view) {
            // The views are found once when the cell is inflated; later binds reuse these
            // references from the tag.
            this.image = view.findViewById(R.id.categoriesimage);
            this.title = view.findViewById(R.id.categorytext);
            offerText = view.findViewById(R.id.offer_text);

        }
    }
}
