/*
 * Binds a list of preloaded prescription images to rows that show a thumbnail, a title and a
 * detail icon. getView reuses a recycled row through its tagged ViewHolder, loads the image path
 * with Glide at low priority, and wires the icon to open ImageDetailActivity with that same path
 * as the "path" extra. The adapter stores the caller's list reference rather than a copy, so its
 * count and items follow later changes to that list.
 */
package tallatra.com.adapter;

import android.content.Context;
import android.content.Intent;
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
import tallatra.com.address.ImageDetailActivity;
import tallatra.com.model.PreloadFile;

public class PrescriptionAdapter extends BaseAdapter {
    private Context context;
    private List<PreloadFile> prescriptions;

    public PrescriptionAdapter(Context mContext,List<PreloadFile> list) {
        this.context = mContext;

        prescriptions = list;
        for (PreloadFile p: list) {
        }
    }
    @Override
    public int getCount() {
        return prescriptions.size();
    }

    @Override
    public Object getItem(int i) {
        return prescriptions.get(i);
    }

    @Override
    public long getItemId(int position) {
        // indexOf finds the first entry equal to the one at this position, so entries that are
        // equal by PreloadFile's equals all share the first one's id.
        return prescriptions.indexOf(getItem(position));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        // A null view means there is no row to recycle, so one is inflated and its lookups are
        // cached in a ViewHolder kept as the tag; recycled rows read that holder back and skip
        // findViewById.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(tallatra.com.R.layout.selectyour_other_prescriptionadapter, null, false);
            holder = new ViewHolder(view);

            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        final PreloadFile preload = (PreloadFile) getItem(position);

        // When the path is empty, a null load clears the image a recycled row showed before.
        if(preload!=null&&!preload.getPreload_path().isEmpty())
        {
            Glide.with(context)
                    .load(preload.getPreload_path())
                    .priority(Priority.LOW)
                    .fitCenter()
                    .into(holder.imageView);
        }
        else
        {
            Glide.with(context)
                    .load((String) null)
                    .into(holder.imageView);
        }

        // A new listener is set on every bind and replaces the one a recycled row had, so a click
        // opens the path of the item the row shows now.
        holder.detailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String path = preload.getPreload_path();
                Intent i = new Intent(context, ImageDetailActivity.class);

                i.putExtra("path",path);
                context.startActivity(i);
            }
        });
        // The empty-string prefix turns the value into text, so a null image name shows as the
        // word null.
        holder.titleText.setText(""+preload.getPreload_image());
        return view;
    }

    private static class ViewHolder
    {
        private ImageView imageView,detailIcon;
        private TextView titleText;

        public ViewHolder(View view) {
            imageView = (ImageView)view.findViewById(tallatra.com.R.id.preload_image);
            titleText = (TextView)view.findViewById(tallatra.com.R.id.preload_text);
            detailIcon = (ImageView)view.findViewById(tallatra.com.R.id.detail);
        }
    }
}
