/*
 * Binds CategoryItem entries into the shared category cell and caps the grid at twelve cells once
 * maxItems exceeds 11. Each bind cancels the cell's previous animator and starts a new one that
 * pulses the offer label's text colour between red and transparent without end. The discount label
 * is shown unless the discount is "0". Position 11 shows a local drawable and every other cell
 * loads an image through Glide. The title is set with the same "English" relabelling the other
 * category adapters use.
 */
package tallatra.com.adapter;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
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

public class CategoryGridAdapter extends BaseAdapter {

    /**
     * Holds only the animator created most recently across all cells; the per-cell reference that
     * allows cancelling lives in the holder.
     */
    private ObjectAnimator animator;

    List<CategoryItem> categories;
    Context context;
    private LayoutInflater inflater = null;
    private int maxItems;
    public CategoryGridAdapter(Context context, List<CategoryItem> categories, int maxItems) {
        this.categories = categories;
        this.context = context;
        this.maxItems = maxItems;
    }


    @Override
    public int getCount() {
        // When maxItems is 12 or more the count is fixed at 12, so with maxItems 20 and 15
        // categories positions 0 to 11 are shown. When maxItems is 11 or less the whole list is
        // shown.
        if(maxItems > 11) {
            return 12;
        } else {
            return categories.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // indexOf returns the first element equal to this one, so equal items share the lower
        // index as their id; otherwise the id is the position.
        return categories.indexOf(getItem(position));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CategoryGridViewHolder holder;
        // The inflater is looked up on every bind, although it is used only when a new cell has to
        // be inflated.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new CategoryGridViewHolder();
            convertView = inflater.inflate(R.layout.madicine_categories_adapter, null);
            holder.image = convertView
                    .findViewById(R.id.categoriesimage);
            holder.title = convertView.findViewById(R.id.categorytext);
            holder.offerText = convertView.findViewById(R.id.offer_text);

            convertView.setTag(holder);

        } else {

            holder = (CategoryGridViewHolder) convertView.getTag();
        }
        final CategoryItem category = categories.get(position);
        // A recycled cell still has its old animator running on the same TextView, so it is
        // cancelled before a second one would fight it for the colour.
        if (holder.offerAnimator != null) {
            holder.offerAnimator.cancel();
        }
        // ofInt with an ArgbEvaluator blends each colour channel. A 2000 ms run with REVERSE
        // repeat goes red to transparent and back every 4 seconds, without end.
        animator = ObjectAnimator.ofInt(holder.offerText, "textColor",
                Color.RED, Color.TRANSPARENT);

        animator.setDuration(2000);
        animator.setEvaluator(new ArgbEvaluator());
        animator.setRepeatCount(Animation.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.start();
        holder.offerAnimator = animator;




        try {
            // A discount of "10" shows "10 % OFF*". A null discount throws inside the try, so the
            // label keeps the visibility and text it had before.
            if (!categories.get(position).getCat_discount().equals("0")) {
                holder.offerText.setVisibility(View.VISIBLE);
                holder.offerText.setText(categories.get(position).getCat_discount() + " % OFF*");
            } else {
                holder.offerText.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {

        }


        try {
            // Position 11, the last cell when the grid is capped, takes its image from
            // getImage_more() as a resource id instead of the network.
            if (position == 11) {
                holder.image.setImageResource(categories.get(position).getImage_more());
            } else {
                Glide.with(context).load(AppConfig.IM_ORGIN + categories.get(position).getCategoryimage()) // image url
                        .priority(Priority.LOW)
                        .fitCenter() // resize height width
                        .into(holder.image);
            }

            // The title is written only when the name is non-null, so a recycled cell with a null
            // name keeps the previous cell's title.
            if (category.getCategory_name() != null) {

                if (categories.get(position).getCategory_name() != null) {
                    if (categories.get(position).getCategory_name().equals("English")) {
                        holder.title.setText("English\n(Allopathy)");
                    } else {
                        holder.title.setText(categories.get(position).getCategory_name());
                    }
                }
            }

        } catch (Exception ignored) {

        }


        return convertView;
    }

    /* GridView View Holder */
    private static class CategoryGridViewHolder {
        /* Category image */
        private ImageView image;
        /* Category name */
        private TextView title;
        private TextView offerText;
        private ObjectAnimator offerAnimator;

        }
}
