/*
 * Shows a list of Page images in a ViewPager that can be swiped in both directions, with a row of
 * dots centred at the bottom. With more than one page, the adapter reports the list LOOPS times
 * over and maps every pager position back to a list index with a modulo. setCurrentItem starts
 * near the middle so there is room to swipe both ways. init only stores the configuration, which
 * the adapter reads each time it builds or clicks a page. notifyDataChange rebuilds adapter and
 * dots, and each page selection or setCurrentItem call lights the matching dot.
 */
package tallatra.com.med_v_7_2.infinite_indicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import tallatra.com.med_v_7_2.infinite_indicator.slider.UILoader;

/**
 * A banner slider: a ViewPager of images loaded from the pages' URLs that loops in both
 * directions, with one dot per page. Tapping a page reports its index in the list and the page.
 */
public class InfiniteIndicator extends FrameLayout {

    /** How many times the pages are repeated to let the pager loop. */
    private static final int LOOPS = 1000;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final List<Page> pages = new ArrayList<>();
    /**
     * Null until init is called; the adapter then uses a new UILoader and the pages' own click
     * listeners.
     */
    private IndicatorConfiguration configuration;

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dp(8);
        dots.setPadding(padding, padding, padding, padding);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager position is reduced to a list index before the dot is lit.
                selectDot(realPosition(position));
            }
        });
    }

    public void init(IndicatorConfiguration configuration) {
        this.configuration = configuration;
        // Relies on the dots keeping the FrameLayout params they were added with in the
        // constructor.
        LayoutParams params = (LayoutParams) dots.getLayoutParams();
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        dots.setLayoutParams(params);
    }

    /** Replaces the pages and shows the first one. */
    public void notifyDataChange(List<Page> newPages) {
        pages.clear();
        if (newPages != null) {
            pages.addAll(newPages);
        }
        // A new adapter makes the pager rebuild every page from the new list.
        viewPager.setAdapter(new LoopAdapter());
        dots.removeAllViews();
        // A single page gets no dots.
        if (pages.size() > 1) {
            for (int i = 0; i < pages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(8), dp(8));
                dotParams.setMargins(dp(3), 0, dp(3), 0);
                dots.addView(dot, dotParams);
            }
        }
        // Runs after the adapter and dots exist so that the first page and its dot are shown.
        setCurrentItem(0);
    }

    /** Shows the page at index item of the page list. */
    public void setCurrentItem(int item) {
        int size = pages.size();
        if (size == 0) {
            return;
        }
        // Wraps any item into 0 to size - 1, negatives included: with 3 pages, -1 gives ((-1 % 3)
        // + 3) % 3 = 2.
        int index = ((item % size) + size) % size;
        if (size > 1) {
            int middle = (size * LOOPS) / 2;
            // Starts on a multiple of size near the middle so the modulo maps back to index. With
            // 3 pages the count is 3000 and middle is 1500, so index 1 goes to 1501.
            viewPager.setCurrentItem(middle - (middle % size) + index, false);
        } else {
            viewPager.setCurrentItem(index, false);
        }
        selectDot(index);
    }

    private int realPosition(int pagerPosition) {
        // With 3 pages, pager position 1501 gives 1501 % 3 = 1.
        return pages.isEmpty() ? 0 : pagerPosition % pages.size();
    }

    private void selectDot(int selected) {
        // Repaints every dot, white for the selected one and half-transparent white for the rest;
        // with no dots nothing happens.
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(float value) {
        // Converted pixel sizes are truncated to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Zero or one page is not repeated, so a single page cannot be swiped onto itself.
            return pages.size() > 1 ? pages.size() * LOOPS : pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself, so an identity check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = realPosition(position);
            final Page page = pages.get(index);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            UILoader loader = configuration != null ? configuration.getImageLoader() : null;
            if (loader == null) {
                loader = new UILoader();
            }
            loader.load(container.getContext(), imageView, page.url);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The configuration's listener wins over the page's own; the reported index is
                    // the list index, not the pager position.
                    OnPageClickListener listener = configuration != null ? configuration.getOnPageClickListener() : null;
                    if (listener == null) {
                        listener = page.onPageClickListener;
                    }
                    if (listener != null) {
                        listener.onPageClick(index, page);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added for this position.
            container.removeView((View) object);
        }
    }
}
