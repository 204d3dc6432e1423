/*
 * Makes a ViewPager's page-change animations slower or faster by a factor. The constructors
 * replace the pager's private mScroller through reflection with a ScrollerCustomDuration that
 * reuses ViewPager's own sInterpolator, and setScrollDurationFactor forwards the factor to that
 * scroller, which scales every duration passed to startScroll.
 */
package tallatra.com.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollSpeedViewPager extends ViewPager {
    private ScrollerCustomDuration scroller = null;

    /**
     * Both constructors install the custom scroller, so pagers built in code or inflated from XML
     * behave the same.
     */
    public ScrollSpeedViewPager(Context context) {
        super(context);
        initScroller();
    }

    public ScrollSpeedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    /**
     * initialize ViewPager Scroller
     */
    private void initScroller() {
        // If reflection fails, the pager keeps its stock scroller and this field stays null.
        // setScrollDurationFactor then has no effect.
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);

            // Reading sInterpolator with get(null) works because the field is static; reusing it
            // keeps the easing curve and changes only the timing.
            scroller = new ScrollerCustomDuration(getContext(),
                    (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
        }
    }

    /**
     * set the factor applied to the scroll duration; a larger factor
     * makes the viewpager change slower.
     * 
     * @param time duration factor
     */
    public void setScrollDurationFactor(double time) {
        if (scroller != null) {
            scroller.setScrollDurationFactor(time);
        }
    }


    public class ScrollerCustomDuration extends Scroller {

        /**
         * A factor of 1 leaves durations unchanged, so the pager moves at stock speed until a
         * factor is set.
         */
        private double scrollDurationFactor = 1;

        public ScrollerCustomDuration(Context context) {
            super(context);
        }

        public ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @SuppressLint("NewApi")
        public ScrollerCustomDuration(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        public void setScrollDurationFactor(double scrollFactor) {
            scrollDurationFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 600 ms scroll with factor 2.5 becomes 1500 ms; the int cast truncates, so
            // 333 ms with factor 0.5 gives 166 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * scrollDurationFactor));
        }
    }
}
