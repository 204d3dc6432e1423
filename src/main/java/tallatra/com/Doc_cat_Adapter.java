/*
 * Fills a list or grid with doctor categories, using a view holder so that recycled rows keep
 * their looked-up image and text views. Each row shows the category name and an image. Position 3
 * always shows a bundled icon. Other rows load a remote image through Glide, built from
 * AppConfig.specialities_url plus the category's path. When a field is null, the row is reset to
 * blank, so a recycled row never keeps the previous category's data.
 */
package tallatra.com;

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

import tallatra.com.med_v_7_2.Doc_Category;
import tallatra.com.medc_13.AppConfig;

public class Doc_cat_Adapter extends BaseAdapter {
    private Context context;
    private List<Doc_Category> categories=new ArrayList<>();
    private LayoutInflater inflater=null;

    public Doc_cat_Adapter(Context context,List<Doc_Category> categories){
        this.context = context;
        // The caller's list is kept as given rather than copied, so later changes to it show on
        // the next redraw.
        this.categories = categories;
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
        // indexOf compares with equals, so this returns i unless an equal item appears earlier in
        // the list, in which case the earlier index is returned.
        return categories.indexOf(getItem(i));
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        // A fresh row is inflated only when there is no recycled view; otherwise the holder cached
        // in its tag is reused.
        if(view==null){
            holder = new ViewHolder();
            view=inflater.inflate(R.layout.madicine_categories_adapter,null);
            holder.imageView=view.findViewById(R.id.categoriesimage);
            holder.textView=view.findViewById(R.id.categorytext);
            view.setTag(holder);
        }
        else{
            holder= (ViewHolder) view.getTag();
        }
        Doc_Category category= (Doc_Category) getItem(i);
        try{

            // Row 3 ignores the category's own image and always uses the bundled drawable.
            if (i == 3) {
                holder.imageView.setImageResource(R.drawable.home_menu_icon_25);

            }else {
                if (category.getImg_url() != null) {
                    // Loads the image at 200x200 px with low priority; for example, base URL plus
                    // "cardio.png" gives the full image address.
                    Glide.with(context).
                            load(AppConfig.specialities_url
                                    + category.getImg_url()).
                            override(200,200).
                            priority(Priority.LOW).
                            fitCenter().
                            into(holder.imageView);
                } else {
                    // Clearing cancels any pending Glide load still aimed at this recycled view,
                    // so a late image from an earlier row cannot appear.
                    Glide.with(context).clear(holder.imageView);
                    holder.imageView.setImageDrawable(null);
                }
            }

                if(category.getCat_name()!=null){
                    holder.textView.setText(category .getCat_name());
                } else {
                    // Set to empty so a recycled row does not keep the old name.
                    holder.textView.setText("");
                }


        }catch (Exception e){ }
        return view;
    }
    /**
     * Holds a row's child views, stored in the view's tag so findViewById runs only once per
     * inflated row.
     */
    private static class ViewHolder{
        private ImageView imageView;
        private TextView  textView;
    }
}
