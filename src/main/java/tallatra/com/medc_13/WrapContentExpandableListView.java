/*
 * An ExpandableListView that ignores the height its parent offers and measures itself tall enough
 * for all of its rows. It then records that height in its layout params, so it never scrolls
 * internally.
 */
package tallatra.com.medc_13;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

public class WrapContentExpandableListView extends ExpandableListView {

    public WrapContentExpandableListView(Context context) {
        super(context);
    }

    public WrapContentExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapContentExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapContentExpandableListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measure with the largest possible height so all rows are laid out
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        // The bound used here, Integer.MAX_VALUE >> 2 = 536870911, fits in the size bits of a
        // MeasureSpec, whose top two bits hold the mode. AT_MOST lets the list report the summed
        // height of its rows up to that bound.
        super.onMeasure(widthMeasureSpec, expandSpec);
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getMeasuredHeight();
    }
}
