/*
 * Supplies fragments for a pager: position 0 builds a SavedPrescriptionFragment2 and position 1 a
 * SavedPrescriptionFragment, each given the frm string from the constructor under the key "frm",
 * while getCount reports the page count passed in by the caller.
 */
package tallatra.com.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import tallatra.com.orders.SavedPrescriptionFragment;
import tallatra.com.orders.SavedPrescriptionFragment2;

public class OrderPagerAdapter2 extends FragmentStatePagerAdapter {
    int pageCount;
    String frm = " ";
    /**
     * One Bundle is created per adapter and attached to every fragment it creates, so all pages
     * share the same arguments object.
     */
    Bundle arguments = new Bundle();

    public OrderPagerAdapter2(FragmentManager fm, int pageCount,String frm) {
        super(fm);
        this.pageCount = pageCount;
        this.frm = frm;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                SavedPrescriptionFragment2 savedPrescriptionFragment2 = new SavedPrescriptionFragment2();
                arguments.putString("frm",frm);
                savedPrescriptionFragment2.setArguments(arguments);
                return savedPrescriptionFragment2;

            case 1:
                SavedPrescriptionFragment savedPrescriptionFragment = new SavedPrescriptionFragment();
                arguments.putString("frm",frm);
                savedPrescriptionFragment.setArguments(arguments);
                return savedPrescriptionFragment;
        }
        // Any position other than 0 and 1 yields null instead of a fragment.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
