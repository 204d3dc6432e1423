/*
 * BaseAdapter for a ListView over Doctor_practising_mo entries, using the position as item id.
 * getView inflates practising_adapter only when no view is offered for reuse, caches the TextViews
 * and divider in a ViewHolder kept as the row's tag, then binds name and address, writing empty
 * text for null values. The caller's list object is kept as given, so changes to it show after
 * notifyDataSetChanged.
 */
package tallatra.com.med_v_7_2.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.med_v_7_2.doctor_detail_param.Doctor_practising_mo;

/**
 * The doctor's other clinics on the details screen: clinic name and full address per row.
 */
public class Practising_Adapter extends BaseAdapter {

    private Context context;
    private List<Doctor_practising_mo> items = new ArrayList<>();
    private LayoutInflater inflater;

    public Practising_Adapter(Context context, List<Doctor_practising_mo> items) {
        this.context = context;
        this.items = items;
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
        // A row is inflated only when there is no view to reuse; otherwise the holder from the tag
        // avoids repeated findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.practising_adapter, parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.divider = convertView.findViewById(R.id.vvvv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Doctor_practising_mo item = items.get(position);
        // Null falls back to "" so a reused row never keeps the previous clinic's text.
        holder.name.setText(item.getName() != null ? item.getName() : "");
        holder.address.setText(item.getAddress() != null ? item.getAddress() : "");
        // The divider view may be absent from the layout; when present it is hidden on the last
        // row only: with 3 clinics, rows 0 and 1 show it and row 2 does not.
        if (holder.divider != null) {
            holder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private TextView name;
        private TextView address;
        private View divider;
    }
}
