/*
 * Drives an expandable list of SaltInfo records in which each group is one salt with exactly one
 * child. The group row shows the name with its strength in parentheses, plus an up or down arrow
 * for the expanded state. The child row shows uses, how it works and side effects as HTML, hiding
 * each title-and-body pair whose text is null or empty. Ids are positions, and the combined ids
 * keep group ids and child ids apart by the top bit.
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
import tallatra.com.med_v_7_2.SaltInfo;

public class SaltInfoAdapter implements ExpandableListAdapter {
	private Context context;
	private List<SaltInfo> saltInfos = new ArrayList<SaltInfo>();

	int groupIndex = 0;
	int selectedIndex = -1;
	int lastClicked = 0;
	public SaltInfoAdapter(Context context, List<SaltInfo> saltInfos) {
		this.context = context;
		this.saltInfos = saltInfos;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child is the group's own SaltInfo, since each group's single child shows that salt's
		// details.
		return saltInfos.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ChildHolder childHolder;
		if (view == null) {
			LayoutInflater inflator = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(R.layout.med_exchild_list, null);
			childHolder = new ChildHolder();
			view.setTag(childHolder);
		} else {
			childHolder = (ChildHolder) view.getTag();
		}

		// The views are looked up on every bind, not only when the holder is first created.
		SaltInfo saltInfo = (SaltInfo) getGroup(groupPosition);
		childHolder.usesTitle = (TextView) view.findViewById(R.id.uses_title);
		childHolder.uses = (TextView) view.findViewById(R.id.uses);
		childHolder.howWorkTitle = (TextView) view
				.findViewById(R.id.howwork_title);
		childHolder.howWork = (TextView) view.findViewById(R.id.howwork);
		childHolder.sideEffectTitle = (TextView) view
				.findViewById(R.id.sideeffect_title);
		childHolder.sideEffect = (TextView) view.findViewById(R.id.sideeffect);
		childHolder.textLess = (TextView) view.findViewById(R.id.text_less);
			// A null SaltInfo skips all updates, leaving whatever the reused view last showed.
			if (saltInfo != null) {
				if (saltInfo.getUses() != null) {
					// Text is set only in the visible branch. When a section is hidden, its old
					// text stays in the view but is not shown.
					if (!saltInfo.getUses().equals("")) {
						// Html.fromHtml renders markup in the stored text, so tags such as <b>
						// display as styling rather than literally.
						childHolder.uses.setText(Html.fromHtml(""+saltInfo.getUses()));
						childHolder.usesTitle.setVisibility(View.VISIBLE);
						childHolder.uses.setVisibility(View.VISIBLE);
					} else {
						childHolder.usesTitle.setVisibility(View.GONE);
						childHolder.uses.setVisibility(View.GONE);
					}
				} else {
					childHolder.usesTitle.setVisibility(View.GONE);
					childHolder.uses.setVisibility(View.GONE);
				}

				if (saltInfo.getHowItWorks() != null) {
					if (!saltInfo.getHowItWorks().equals("")) {
						childHolder.howWork.setText(Html.fromHtml(""+saltInfo.getHowItWorks()));
						childHolder.howWorkTitle.setVisibility(View.VISIBLE);
						childHolder.howWork.setVisibility(View.VISIBLE);
					} else {
						childHolder.howWorkTitle.setVisibility(View.GONE);
						childHolder.howWork.setVisibility(View.GONE);
					}
				} else {
					childHolder.howWorkTitle.setVisibility(View.GONE);
					childHolder.howWork.setVisibility(View.GONE);
				}

				if (saltInfo.getSideEffects() != null) {
					if(!saltInfo.getSideEffects().equals("")){
						childHolder.sideEffect.setText(Html.fromHtml(""+saltInfo.getSideEffects()));
						childHolder.sideEffect.setVisibility(View.VISIBLE);
						childHolder.sideEffectTitle.setVisibility(View.VISIBLE);
					}else{
						childHolder.sideEffect.setVisibility(View.GONE);
						childHolder.sideEffectTitle.setVisibility(View.GONE);
					}
				} else {
					childHolder.sideEffect.setVisibility(View.GONE);
					childHolder.sideEffectTitle.setVisibility(View.GONE);
				}
		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Fixed at one child per group, matching getChild, which returns the group's own record.
		return 1;
	}

	/**
	 * Combined ids pack the group and child ids, since hasStableIds returns true.
	 */
	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Bit 63 is set, the low 31 bits of groupId fill bits 32 to 62, and childId fills the low
		// 32 bits. For example, groupId 2 with childId 0 gives 0x8000000200000000.
		return 0x8000000000000000L | ((groupId & 0x7FFFFFFFL) << 32) | (childId & 0xFFFFFFFFL);
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Bit 63 stays clear here, so a combined group id never equals a combined child id. For
		// example, groupId 3 gives 0x0000000300000000.
		return (groupId & 0x7FFFFFFFL) << 32;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return saltInfos.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return saltInfos.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		groupIndex = groupPosition;
		GroupHolder groupHolder;
		SaltInfo saltInfo = (SaltInfo) getGroup(groupPosition);
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			view = inflater.inflate(R.layout.med_detail_listparent, null);

			view.setHorizontalScrollBarEnabled(true);

			groupHolder = new GroupHolder();

			groupHolder.title = (TextView) view.findViewById(R.id.text_brand);
			view.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) view.getTag();
		}
		// A name "A" with strength "10" shows as "A(10)", and a null part prints as "null".
		groupHolder.title.setText(saltInfo.getName() + "("
				+ saltInfo.getStrength() + ")");

		// The arrow is looked up on every bind and set for both states, so a recycled group row
		// matches its current expansion.
		groupHolder.arrowIcon = (ImageView) view
				.findViewById(R.id.image_indicator);
			if (isExpanded) {
				groupHolder.arrowIcon
						.setImageResource(R.drawable.ic_keyboard_arrow_up_black_18dp);
			} else {
				groupHolder.arrowIcon
						.setImageResource(R.drawable.ic_keyboard_arrow_down_black_18dp);
			}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Together with areAllItemsEnabled returning false, this keeps the list from reporting
		// child clicks.
		return false;
	}

	/**
	 * True when saltInfos has no entries.
	 */
	@Override
	public boolean isEmpty() {
		return getGroupCount() == 0;
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {

	}

	@Override
	public void onGroupExpanded(int groupPosition) {

	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {

	}

	private static class GroupHolder {
		TextView title;
		ImageView arrowIcon;
	}

	private static class ChildHolder {
		TextView usesTitle, uses;
		TextView howWorkTitle, howWork;
		TextView sideEffectTitle, sideEffect;
		TextView textLess;
	}
}
