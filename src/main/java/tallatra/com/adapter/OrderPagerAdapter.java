/*
 * Builds the two order-history pages on demand: position 0 creates a new ongoing-orders fragment
 * and position 1 a new past-orders fragment, while the caller decides how many pages the pager
 * reports.
 */
package tallatra.com.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import tallatra.com.orders.OngoingOrdersFragment;
import tallatra.com.orders.PastOrderFragment;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {

    int pageCount;

    public OrderPagerAdapter(FragmentManager manager, int count) {
        super(manager);
        pageCount=count;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new OngoingOrdersFragment();
            case 1:
                return new PastOrderFragment();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The stored count is returned unchanged, so a count of 2 matches the two cases above.
        return pageCount;
    }
}
