/*
 * BaseAdapter that binds each Doc_Visitng_mo to a visiting_adapter row: the day, then the morning
 * and evening texts filtered through isSession. Rows are recycled through a ViewHolder kept as the
 * view tag, and because reused rows keep their old state, getView sets text, visibility, color and
 * typeface on every call. todayIndex is fixed at construction and has no setter.
 */
package tallatra.com.med_v_7_2.city;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.doctor_detail_param.Doc_Visitng_mo;

/**
 * The weekly visiting hours of a clinic, one row a day (Monday first). A session text of "Dhoni"
 * means that session is not held; a day with neither session shows "Closed". The row at
 * todayIndex is shown bold in the primary color.
 */
public class Visiting_adapter extends BaseAdapter {

    /**
     * Compared with equals, so only an exact match counts; any difference in case or spacing makes
     * the text a session.
     */
    private static final String NO_SESSION = "Dhoni";

    private Context context;
    private List<Doc_Visitng_mo> items = new ArrayList<>();
    /**
     * Position to highlight; a value outside 0 to count − 1 highlights no row.
     */
    private int todayIndex;
    private LayoutInflater inflater;

    public Visiting_adapter(Context context, List<Doc_Visitng_mo> items, int todayIndex) {
        this.context = context;
        this.items = items;
        this.todayIndex = todayIndex;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.visiting_adapter, parent, false);
            holder = new ViewHolder();
            holder.day = (TextView) convertView.findViewById(R.id.visit_day);
            holder.morning = (TextView) convertView.findViewById(R.id.visit_morning);
            holder.evening = (TextView) convertView.findViewById(R.id.visit_evening);
            // The layout's own day text color, captured before any highlight is applied; non-today
            // rows are reset to it.
            holder.defaultColor = holder.day.getCurrentTextColor();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Doc_Visitng_mo item = items.get(position);
        holder.day.setText(item.getDay());

        boolean hasMorning = isSession(item.getMorning());
        boolean hasEvening = isSession(item.getEvening());
        // With neither session, the morning view carries "Closed" and the evening view is hidden.
        if (!hasMorning && !hasEvening) {
            holder.morning.setText("Closed");
            holder.morning.setVisibility(View.VISIBLE);
            holder.evening.setVisibility(View.GONE);
        } else {
            // Otherwise each view shows only its own session: a morning-only day hides the evening
            // view.
            holder.morning.setText(hasMorning ? item.getMorning() : "");
            holder.morning.setVisibility(hasMorning ? View.VISIBLE : View.GONE);
            holder.evening.setText(hasEvening ? item.getEvening() : "");
            holder.evening.setVisibility(hasEvening ? View.VISIBLE : View.GONE);
        }

        boolean today = position == todayIndex;
        // Every row is reset, not just today's, since a reused view may have been today's row
        // before.
        int color = today ? context.getResources().getColor(R.color.colorPrimary) : holder.defaultColor;
        int style = today ? Typeface.BOLD : Typeface.NORMAL;
        for (TextView text : new TextView[]{holder.day, holder.morning, holder.evening}) {
            text.setTextColor(color);
            text.setTypeface(null, style);
        }
        return convertView;
    }

    /**
     * True only for non-null, non-empty text other than NO_SESSION: "10:00-13:00" counts, while
     * "", null and NO_SESSION do not.
     */
    private static boolean isSession(String text) {
        return text != null && !text.isEmpty() && !NO_SESSION.equals(text);
    }

    private static class ViewHolder {
        private TextView day;
        private TextView morning;
        private TextView evening;
        private int defaultColor;
    }
}
