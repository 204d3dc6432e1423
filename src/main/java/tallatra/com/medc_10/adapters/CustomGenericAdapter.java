/*
 * Gives the picker's grid adapters their count, item and id from the list passed in; subclasses
 * supply getView. The list reference is stored, not copied, so a caller that refills that list
 * sees the change after notifyDataSetChanged. size holds the cell side in pixels that subclasses
 * use when building views.
 */
package tallatra.com.medc_10.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Base of the picker's grid adapters: holds the items, the inflater and the cell size in pixels.
 */
public abstract class CustomGenericAdapter<T> extends BaseAdapter {

    protected ArrayList<T> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int size;

    public CustomGenericAdapter(Context context, ArrayList<T> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the item id; items have no ids of their own.
        return position;
    }

    /**
     * Cell side in pixels; the picker sets it before attaching the adapter so views are sized from
     * the first pass.
     */
    public void setLayoutParams(int size) {
        this.size = size;
    }
}
