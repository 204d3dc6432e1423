/*
 * Shows prescription files, one row each, with the file name, a numbered "Doctor Prescription"
 * label and an image loaded by Glide from AppConfig.IM_Orders plus the file name. Tapping a row's
 * zoom layout opens ZoomImageActivity with that same URL.
 */
package tallatra.com.adapter;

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

public class PrescriptionAdapter2 extends BaseAdapter {
    Context context;
    private List<PrescriptionFile> files = new ArrayList<>();
    private LayoutInflater inflater = null;

    public class Holder {
        ImageView image;
        TextView viewLabel,fileName,fileCount;
        LinearLayout zoomLayout;

    }

    public PrescriptionAdapter2(Context context, List<PrescriptionFile> files) {
        super();
        this.context = context;
        this.files = files;

    }

    @Override
    public int getCount() {
        return this.files.size();
    }

    @Override
    public Object getItem(int arg0) {
        // getItem and getItemId give null and 0 for every position, because rows are bound
        // straight from files by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_details_horizontallistvew,
                    null);
            holder = new Holder();
            holder.image = (ImageView) convertView.findViewById(R.id.order_details_horizontallistview_image);
            holder.viewLabel=(TextView) convertView.findViewById(R.id.order_details_horizontallistview_view);
            holder.fileName = (TextView) convertView.findViewById(R.id.order_details_prescription_image_name);
            holder.fileCount = (TextView) convertView.findViewById(R.id.order_details_prescription_image_count);
            holder.zoomLayout = (LinearLayout) convertView.findViewById(R.id.image_zoom_view);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }
        holder.fileName.setText(files.get(position).getFileName());
        // The label counts from 1, so position 0 shows "Doctor Prescription  1" (with two spaces
        // before the number).
        holder.fileCount.setText("Doctor Prescription  "+(position+1));

        // The prefix and file name are joined with no separator added. The result is final so the
        // click listener below can capture it.
        final String url= AppConfig.IM_Orders+ files.get(position).getFileName();
            Glide.with(context).load(url)
                    .priority(Priority.LOW).fitCenter().into(holder.image);

        holder.viewLabel.setText("View");
        // A new listener is set on each bind, replacing the one a recycled row had, so a tap opens
        // the URL of the current position.
        holder.zoomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ZoomImageActivity.class);
                // NEW_TASK is required when starting an activity from a Context that is not an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("image", url);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
