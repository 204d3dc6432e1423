/*
 * Shows ShipmentTrackActivity entries in the same other_tracking row layout. getView follows the
 * same tag-based holder reuse and last-row flagging as Other_tracking_adapter. It differs in two
 * ways: it gets the date and time by splitting the raw date string rather than formatting a
 * timestamp, and it puts the activity text in the status view.
 */
package tallatra.com.medc_24.other_track;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.tracking.model.ShipmentTrackActivity;

public class Other_tracking_adapter1 extends BaseAdapter {
    public class ViewHolder {
        TextView dateView;
        TextView activityView;
        TextView timeView;
        TextView messageView;
        TextView locationView;
        TextView trackView;
    }

    /**
     * The empty ArrayList initializer is replaced by the constructor's argument, the only
     * constructor shown. A null argument therefore leaves the adapter holding a null list, which
     * getCount would then call size() on.
     */
    private List<ShipmentTrackActivity> shipmentTrackActivities = new ArrayList<ShipmentTrackActivity>();
    private Context context;


    public Other_tracking_adapter1(Context context, List<ShipmentTrackActivity> shipmentTrackActivities) {
        this.shipmentTrackActivities = shipmentTrackActivities;
        this.context = context;
    }

    @Override
    public int getCount() {
        return shipmentTrackActivities.size();
    }

    @Override
    public Object getItem(int position) {
        return shipmentTrackActivities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = inflater.inflate(R.layout.other_tracking, null, false);

            holder = new ViewHolder();
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.dateView = (TextView) rowView.findViewById(R.id.othertracking_date);
        holder.timeView = (TextView) rowView.findViewById(R.id.othertracking_time);
        holder.activityView = (TextView) rowView.findViewById(R.id.othertracking_status);
        holder.messageView = (TextView) rowView.findViewById(R.id.othertracking_msg);
        holder.locationView = (TextView) rowView.findViewById(R.id.othertracking_location);
        holder.trackView = (TextView) rowView.findViewById(R.id.track_view);


        ShipmentTrackActivity shipmentTrackActivity = (ShipmentTrackActivity) getItem(position);

        // Same last-index flagging as the other adapter. For two activities, index 0 gets "1" and
        // index 1 gets "0", so only the final row sets trackView to GONE.
        if (shipmentTrackActivity != null) {
            //set logic for update trkShwViw variable with 0 and 1 basis on last index for hiding vertical line
            for (int i = 0; i < shipmentTrackActivities.size(); i++) {
                //set logic for update trkShwViw variable with 0 and 1 basis on last index
                if (i == shipmentTrackActivities.size() - 1) {
                    shipmentTrackActivities.get(i).setTrach_show_view("0");
                } else {
                    shipmentTrackActivities.get(i).setTrach_show_view("1");
                }
            }
            if (shipmentTrackActivity.getTrach_show_view().equals("0")) {
                holder.trackView.setVisibility(View.GONE);
            } else {
                holder.trackView.setVisibility(View.VISIBLE);
            }
            // Cleared first because the row may be recycled; without this, a missing or
            // unsplittable date would keep the previous row's date and time.
            holder.dateView.setText("");
            holder.timeView.setText("");
            try {
                String time = "";
                String date = "";
                // A null date throws here, and the outer catch then leaves the date and time
                // views empty.
                if (shipmentTrackActivity.getDate().toString() != null && !shipmentTrackActivity.getDate().toString().equals("")) {
                    try {
                        StringBuilder builder = new StringBuilder();
                        StringBuilder builderDate = new StringBuilder();

                        // the raw value holds the date and the time separated by a space
                        String[] array = shipmentTrackActivity.getDate().toString().split(" ");
                        // A value with one space, such as "D T", gives date "D" and time "T".
                        // Parts after the second are dropped, and a value without a space leaves
                        // both strings empty.
                        if (array.length > 1) {
                            // The StringBuilders only copy the split parts, so date ends up equal
                            // to array[0] and time to array[1].
                            builder = builder.append(array[0]);
                            date = builder.toString();
                            builderDate = builderDate.append(array[1]);
                            time = builderDate.toString();
                        }

                    } catch (Exception e) {

                    }

                    // Runs even when the inner split throws, writing whatever date and time held
                    // at that point, which may be empty strings.
                    holder.dateView.setText(date);
                    holder.timeView.setText(time);
                }
            } catch (Exception e) {
            }

            // A null activity or location clears the view's text.
            if (shipmentTrackActivity.getActivity() != null) {
                // The activity string goes into the view the layout names othertracking_status, so
                // these rows show activity text where the other adapter shows status.
                holder.activityView.setText("" + shipmentTrackActivity.getActivity());
            } else {
                holder.activityView.setText("");
            }
            if (shipmentTrackActivity.getLocation() != null) {
                holder.locationView.setText("" + shipmentTrackActivity.getLocation());
            } else {
                holder.locationView.setText("");
            }


        }


        return rowView;
    }
}
