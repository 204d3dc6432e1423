/*
 * Shows a list of TrackingHistory entries as rows inflated from other_tracking. getView reuses a
 * row's ViewHolder through its tag and flags every entry as last or not, so trackView is hidden on
 * the final row. It then fills the date, time, status and location text. The constructor keeps the
 * caller's list reference, so changes to that list appear on the next redraw.
 */
package tallatra.com.medc_24.other_track;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import tallatra.com.R;

public class Other_tracking_adapter extends BaseAdapter {
    /**
     * Stored as the row's tag; its fields are looked up again with findViewById on every getView
     * call, so it carries no state between rows.
     */
    public class ViewHolder {
        TextView dateView;
        TextView statusView;
        TextView timeView;
        TextView messageView;
        TextView locationView;
        TextView trackView;
    }

    private List<TrackingHistory> trackingHistories;
    private Context context;


    public Other_tracking_adapter(Context context, List<TrackingHistory> trackingHistories) {
        this.trackingHistories = trackingHistories;
        this.context = context;
    }

    @Override
    public int getCount() {
        return trackingHistories.size();
    }

    @Override
    public Object getItem(int position) {
        return trackingHistories.get(position);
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

            // Inflated with a null parent, so the layout parameters declared on the XML root are
            // not applied at inflate time.
            rowView = inflater.inflate(R.layout.other_tracking, null, false);

            holder = new ViewHolder();
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder.dateView = (TextView) rowView.findViewById(R.id.othertracking_date);
        holder.timeView = (TextView) rowView.findViewById(R.id.othertracking_time);
        holder.statusView = (TextView) rowView.findViewById(R.id.othertracking_status);
        holder.messageView = (TextView) rowView.findViewById(R.id.othertracking_msg);
        holder.locationView = (TextView) rowView.findViewById(R.id.othertracking_location);
        holder.trackView = (TextView) rowView.findViewById(R.id.track_view);


        TrackingHistory trackingHistory = (TrackingHistory) getItem(position);

        // Every call rewrites the flag on all entries, not just this one. With three entries,
        // indexes 0 and 1 get "1" and index 2 gets "0", so only the last row hides trackView.
        if (trackingHistory != null) {
            //set logic for update trkShwViw variable with 0 and 1 basis on last index for hiding vertical line
            for (int i = 0; i < trackingHistories.size(); i++) {
                //set logic for update trkShwViw variable with 0 and 1 basis on last index
                if (i == trackingHistories.size() - 1) {
                    trackingHistories.get(i).setTrach_show_view("0");
                } else {
                    trackingHistories.get(i).setTrach_show_view("1");
                }
            }
            // Non-null here because the loop above has just set the flag for every index,
            // including position.
            if (trackingHistory.getTrach_show_view().equals("0")) {
                holder.trackView.setVisibility(View.GONE);
            } else {
                holder.trackView.setVisibility(View.VISIBLE);
            }

            // dateView gets the "dd MMMM, yyyy" text and timeView gets the "hh:mm aaa" text, both
            // taken from the same statusDateTime in epoch milliseconds. If an exception occurs, a
            // recycled row keeps its previous date and time text.
            try {
                String time = formatDate(trackingHistory.getStatusDateTime());
                String date = formatTime(trackingHistory.getStatusDateTime());
                holder.dateView.setText(time);
                holder.timeView.setText(date);

            } catch (Exception e) {
            }

            if (trackingHistory.getStatus() != null) {

                holder.statusView.setText("" + trackingHistory.getStatus());
                // With a message detail, the plain status text is replaced by HTML showing the
                // status in bold and the detail in grey in brackets. For example, status Delivered
                // with detail Left at door reads "Delivered (Left at door)".
                if (trackingHistory.getMessageDetail() != null) {
                    String str = "<b font color=#000>" + trackingHistory.getStatus() + "</b><font color=#646464> (" + trackingHistory.getMessageDetail() + ")</font>";
                    holder.statusView.setText(Html.fromHtml(str));
                }
            } else {
                holder.statusView.setText("");
            }

            if (trackingHistory.getLocation() != null) {
                holder.locationView.setText("" + trackingHistory.getLocation());
            } else {
                holder.locationView.setText("");
            }


        }


        return rowView;
    }

    /**
     * Builds an English-locale Calendar in the device's default time zone, so the same timestamp
     * can show a different day on devices in other zones.
     */
    private String formatDate(long date) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(date);
        String d = DateFormat.format("dd MMMM, yyyy", cal).toString();
        return d;
    }

    /**
     * Uses a 12-hour clock with an AM/PM marker, so 14:05 local time becomes 02:05 PM.
     */
    private String formatTime(long ts) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        cal.setTimeInMillis(ts);
        String date = DateFormat.format("hh:mm aaa", cal).toString();
        return date;
    }
}
