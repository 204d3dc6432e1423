/*
 * Lists sent service requests, one row per ServiceRequestItem showing its phone, name and a status
 * word, with a single placeholder row when the list is empty. The inflater comes from the Activity
 * in the constructor and is kept in a static field that all instances share, and getView inflates
 * with it.
 */
package tallatra.com.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.model.ServiceRequestItem;

public class SentRequestAdapter extends BaseAdapter {
    /**
     * Because the field is static, the last adapter constructed with a non-null activity sets it
     * for every instance.
     */
    private static LayoutInflater inflater = null;
    private Activity activity;
    private List requests = new ArrayList();
    /**
     * currentRequest and statusText are scratch fields rewritten on each bind.
     */
    ServiceRequestItem currentRequest = null;
    String statusText = " ";
    String pendingText = "Pending";
    String acceptedText = "Accepted";
    int selected = 0;
    public SentRequestAdapter(Activity activity, List requests) {
        this.activity = activity;
        this.requests = requests;
        if(activity!=null)
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * All rows share one view type, so any recycled view may be handed back to any position and is
     * rebound there.
     */
    public int getViewTypeCount() {

        return 1;

    }

    public int getItemViewType(int position) {
        return 0;
    }

    public int getCount() {

        // An empty list still reports one row, so getView can draw the "No Request send"
        // placeholder.
        if(requests.size()<=0)
            return 1;
        else
        return requests.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the request.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sentreq_item, null);

            holder = new ViewHolder();

            holder.sent_numbers_item = (TextView) convertView.findViewById(R.id.sent_numbers_item);
            holder.sent_status_item = (TextView) convertView.findViewById(R.id.sent_status_item);
            holder.sent_name_item = (TextView) convertView.findViewById(R.id.sent_name_item);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

                // Rows are filled on every call, whether newly inflated or reused.
                if (requests.size() <= 0) {
                    // The placeholder clears the name and status so a recycled row shows no text
                    // from an earlier request.
                    holder.sent_numbers_item.setText("No Request send");
                    holder.sent_name_item.setText("");
                    holder.sent_status_item.setText("");
                } else {
                    currentRequest=null;
                    // Each element of the raw list is cast here, so any element that is not a
                    // ServiceRequestItem throws ClassCastException.
                    currentRequest = (ServiceRequestItem) requests.get(position);
                    String phone = currentRequest.getReqPhone();
                    String name = currentRequest.getReqName();
                    String status = currentRequest.getStatus();
                    // getStatus() must not be null. A status other than "0" or "1" shows " ".
                    statusText = " ";
                    if (status.equals("0")) {
                        // Status "0" maps to pendingText and "1" to acceptedText, so "1" shows
                        // "Accepted".
                        statusText = pendingText;
                    } else if (status.equals("1")) {
                        statusText = acceptedText;
                    }
                    holder.sent_numbers_item.setText(phone);
                    holder.sent_name_item.setText(name);
                    holder.sent_status_item.setText(statusText);
                }

        return convertView;
    }

    public static class ViewHolder {

        public TextView sent_numbers_item;
        public TextView sent_name_item;
        public TextView sent_status_item;

    }
}
