/*
 * Lists NotifyItem entries in notification_listview_page rows. Each row shows a title coloured by
 * the read flag, the message with rupee substitutions as plain subtext and as HTML in an
 * ExpandableTextView, and the date. Touching the subtext, or expanding through the toggle, sends a
 * mark-as-read request through Retrofit when a connection is available, using the MnId stored in
 * preferences. getView rebuilds the Retrofit service into apiService, and markAsRead relies on
 * that field, so markAsRead only works after getView has run.
 */
package tallatra.com.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import at.blogc.android.views.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;
import tallatra.com.util.PrefsHelper;
import tallatra.com.model.NotifyItem;
import tallatra.com.model.StatusCheckResponse;
import tallatra.com.network.util.NetworkUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationAdapter extends BaseAdapter {

    private List<NotifyItem> notifications = new ArrayList<>();
    Context context;
    private LayoutInflater inflater = null;
    public class Holder {
        TextView title;
        TextView date;
        TextView subText;
        ExpandableTextView expandableText;
        ImageView toggle;
    }

    public NotificationAdapter(Context c, List<NotifyItem> item_adapter) {
        this.context = c;
        this.notifications = item_adapter;
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return notifications.indexOf(getItem(position));
    }

    @Override
    public int getCount() {
        return notifications.size();
    }


    /**
     * Shared by all rows and replaced on every bind with a new service from
     * RetrofitClients.getClient_user().
     */
    TallaTraApi apiService;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder ;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.notification_listview_page, null);
            holder = new Holder();

            holder.title = convertView.findViewById(R.id.notification_listview_title);
            holder.subText = convertView.findViewById(R.id.sub_text);
            holder.date = convertView.findViewById(R.id.notification_listview_date);

            holder.expandableText = convertView.findViewById(R.id.expandableTextView);
            holder.toggle = convertView.findViewById(R.id.button_toggle);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final NotifyItem notifyItem = (NotifyItem) getItem(position);
        apiService = RetrofitClients.getClient_user().create(TallaTraApi.class);

        // An exception anywhere in this block is dropped, leaving the remaining views with the
        // recycled row's old values.
        try {

            String subHead = notifyItem.getNotifyMsg() != null ? notifyItem.getNotifyMsg() : "";
            // In the Java source the backslash is escaped, so this matches the literal escape
            // text, backslash included, and swaps it for the R.string.Rs resource.
            subHead = subHead.replace("\\u20B9", context.getResources().getString(R.string.Rs));
            // The match is case-sensitive: "RS.50" becomes the Rs string, a space and "50", while
            // "Rs.50" is left as it is.
            subHead = subHead.replace("RS.", context.getResources().getString(R.string.Rs) + " ");

            // Any value other than "1", including an empty string or null, highlights the title.
            if (!"1".equals(notifyItem.getNotifyRead())) {
                holder.title.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                holder.title.setTextColor(context.getResources().getColor(R.color.black));
            }
            holder.subText.setText(subHead);

            // The same text appears twice, raw in subText and with HTML tags parsed in the
            // expandable view.
            holder.expandableText.setText(Html.fromHtml(subHead));

            holder.title.setText(notifyItem.getNotifyTitle());

            holder.date.setText(notifyItem.getNotifyDate());
        } catch (Exception e) {

        }

        // Returning false lets the touch carry on to the view's normal handling. The listener runs
        // for every MotionEvent the subtext receives, not only taps.
        holder.subText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!NetworkUtils.isInternetConnected(context)) {
                    Toast.makeText(context, "No Network Connection!", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the exact value "0" sends the request, while the title colour treats
                    // any value other than "1" as unread.
                    if ("0".equals(notifyItem.getNotifyRead())) {
                        String notifyId = notifyItem.getId();
                        markAsRead(notifyId);
                    }
                }
                return false;
            }
        });

        try {
            holder.expandableText.setAnimationDuration(1000L);
            holder.expandableText.setInterpolator(new OvershootInterpolator());

            // set interpolators for both expanding and collapsing animations
            holder.expandableText.setExpandInterpolator(new OvershootInterpolator());
            holder.expandableText.setCollapseInterpolator(new OvershootInterpolator());
        } catch (Exception ignored) {

        }


        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    holder.expandableText.toggle();
                    holder.toggle.setImageResource(holder.expandableText.isExpanded() ? R.drawable.up_arrow1 : R.drawable.down_arrow1);
                } catch (Exception ignored) {

                }
            }
        });


        holder.toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (position == position) {
                    try {
                        // Collapsing only swaps the arrow, while expanding also sends the read
                        // request if online; both paths turn the title black at once, before the
                        // server replies.
                        if (holder.expandableText.isExpanded()) {
                            holder.expandableText.collapse();
                            holder.toggle.setImageResource(R.drawable.down_arrow1);
                            holder.title.setTextColor(context.getResources().getColor(R.color.black));

                        } else {
                            holder.expandableText.expand();
                            holder.toggle.setImageResource(R.drawable.up_arrow1);
                            holder.title.setTextColor(context.getResources().getColor(R.color.black));
                            if (!NetworkUtils.isInternetConnected(context)) {
                                Toast.makeText(context, "No Network Connection!", Toast.LENGTH_SHORT).show();
                            } else {
                                markAsRead(notifyItem.getId());
                            }
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        });

        return convertView;
    }

    private void markAsRead(String notifyId) {
        // The MnId preference falls back to an empty string when it has not been stored.
        String mnid = PrefsHelper.readString(context, PrefsHelper.MnId, "");
        // The request runs asynchronously and its response is ignored, so the NotifyItem here is
        // never updated and its read flag changes only when new data is loaded.
        apiService.getUpdate_notification(mnid, notifyId).enqueue(new Callback<StatusCheckResponse>() {
            @Override
            public void onResponse(Call<StatusCheckResponse> call, Response<StatusCheckResponse> res) {

            }

            @Override
            public void onFailure(Call<StatusCheckResponse> call, Throwable t) {
                try {
                    // On failure the call is cancelled, and any exception from that is dropped.
                    call.cancel();
                } catch (Exception ignored) {

                }
            }
        });
    }
}
