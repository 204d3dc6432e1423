/*
 * Implements ExpandableListAdapter directly over a list of OfferDetails, with exactly one child
 * per group. The group header shows the item's extra field parsed as HTML, with a down arrow when
 * expanded and a right arrow when collapsed. The single child shows the same item's offer text as
 * HTML. Observer registration does nothing, so the adapter keeps no observers, and isEmpty reports
 * false whatever the list holds.
 */
package tallatra.com.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.R;
import tallatra.com.catalog.OfferDetails;

public class FaqExpandableAdapter implements ExpandableListAdapter {

    private Context context;
    private List<OfferDetails> groups = new ArrayList<>();
    /**
     * Set to the index of the group most recently bound in getGroupView.
     */
    int lastGroupPosition = 0;

    public FaqExpandableAdapter(Context c, List<OfferDetails> groups) {
        this.context = c;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public Object getGroup(int i) {
        return groups.get(i);
    }

    @Override
    public Object getChild(int j, int k) {
        // Child k of group j is the group's own OfferDetails, which fits the single child reported
        // by getChildrenCount.
        return groups.get(j);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions: the group index, and within a group the child index, which is always
        // 0.
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup parent) {
        lastGroupPosition = i;
        OfferDetails offerDetails = (OfferDetails) this.getGroup(i);
        GroupHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.faq_adapter_parent, null);
            convertView.setHorizontalScrollBarEnabled(true);
            holder = new GroupHolder();
            holder.title = convertView.findViewById(R.id.text_brand);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        // Html.fromHtml turns the markup in the extra field into styled text, so tags such as bold
        // show as formatting, not as raw text.
        holder.title.setText(Html.fromHtml(offerDetails.getExtra()));
        holder.icon = convertView.findViewById(R.id.image);
        // The flag is the group's expanded state.
        if (b) {
            holder.icon.setImageResource(R.drawable.icon_down_arrow_64);
        } else {
            holder.icon.setImageResource(R.drawable.icon_arrow_right_64);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getChildView(int i, int j, boolean b, View convertView, ViewGroup parent) {
        OfferDetails offerDetails = (OfferDetails) this.getGroup(i);
        ChildHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false keeps the child layout's root parameters,
            // unlike the group header, which is inflated with a null parent.
            convertView = infalInflater.inflate(R.layout.faq_child_adapter, parent, false);

            holder = new ChildHolder();
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }

        holder.text = convertView.findViewById(R.id.firsttext);
        holder.text.setText(Html.fromHtml(offerDetails.getOffertext()));

        return convertView;
    }

    @Override
    public int getChildrenCount(int i) {
        return 1;
    }

    @Override
    public void onGroupCollapsed(int i) {

    }

    @Override
    public void onGroupExpanded(int i) {

    }

    @Override
    public long getCombinedChildId(long l, long l1) {
        // Sets the top bit, puts the group id's low 31 bits in bits 32 to 62 and the child id's
        // low 32 bits below. Group 2, child 0 gives 0x8000000200000000.
        return 0x8000000000000000L | ((l & 0x7FFFFFFFL) << 32) | (l1 & 0xFFFFFFFFL);
    }

    @Override
    public long getCombinedGroupId(long l) {
        // Group 2 gives 0x0000000200000000; the top bit stays clear, so group ids never equal
        // child ids.
        return (l & 0x7FFFFFFFL) << 32;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {

    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    private static class GroupHolder {
        TextView title;
        ImageView icon;
    }

    private static class ChildHolder {
        TextView text;
    }
}
