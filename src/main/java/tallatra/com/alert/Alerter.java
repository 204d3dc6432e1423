/*
 * Builds a top banner in code and attaches it to the Activity's android.R.id.content frame. The
 * constructor makes a vertical LinearLayout holding two white TextViews, both hidden until
 * setTitle or setText gives them non-empty text; the setters return this so calls chain before
 * show(). show() and hide() find banners by BANNER_TAG identity, so any Alerter instance can
 * remove a banner another one added. show() also posts a delayed removal on the banner itself.
 */
package tallatra.com.alert;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message banner shown at the top of an Activity's content: a title and a text. It hides itself
 * after its duration (3000 ms unless set) or through hide(). Only one banner is shown per
 * Activity: create() followed by show() replaces the one on screen, create().hide() removes it.
 */
public class Alerter {

    private static final long DEFAULT_DURATION = 3000L;
    /**
     * A single shared tag object compared by reference in removeBanners; any child view carrying
     * this exact object counts as a banner.
     */
    private static final Object BANNER_TAG = Alerter.class;

    private final Activity activity;
    private final LinearLayout banner;
    private final TextView titleView;
    private final TextView textView;
    /**
     * Read only when show() posts the removal, so calling setDuration after show() does not change
     * that banner's lifetime.
     */
    private long duration = DEFAULT_DURATION;

    private Alerter(Activity activity) {
        this.activity = activity;
        int padding = dp(16);
        banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setPadding(padding, padding, padding, padding);
        // Uses the theme's colorAccent when it resolves to a color, otherwise the fallback
        // constant.
        banner.setBackgroundColor(resolveColor(androidx.appcompat.R.attr.colorAccent, 0xFFFF9800));
        banner.setTag(BANNER_TAG);
        // Clickable so touches on the banner are consumed by it and not passed to views beneath,
        // even with no listener set.
        banner.setClickable(true);

        titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setVisibility(View.GONE);
        banner.addView(titleView);

        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setVisibility(View.GONE);
        banner.addView(textView);
    }

    public static Alerter create(Activity activity) {
        return new Alerter(activity);
    }

    public Alerter setTitle(String title) {
        titleView.setText(title);
        // Null or empty text hides the view, so an unset title takes no space in the banner.
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public Alerter setText(String text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public Alerter setDuration(long milliseconds) {
        this.duration = milliseconds;
        return this;
    }

    public Alerter setOnClickListener(View.OnClickListener listener) {
        banner.setOnClickListener(listener);
        return this;
    }

    /** Shows this banner in place of any banner already on the Activity. */
    public Alerter show() {
        final ViewGroup content = contentView();
        // When no content frame is found, nothing is shown and no removal is posted.
        if (content == null) {
            return this;
        }
        // Earlier banners are removed first so at most one is on screen.
        removeBanners(content);
        // Added as the last child, so it draws above the Activity's layout, full width with
        // wrapped height at the top.
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        banner.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The banner may already have been removed by hide() or by a newer show(); the
                // runnable then does nothing.
                if (banner.getParent() instanceof ViewGroup) {
                    ((ViewGroup) banner.getParent()).removeView(banner);
                }
            }
        }, duration);
        return this;
    }

    /** Removes the banner shown on the Activity, if any. */
    public void hide() {
        ViewGroup content = contentView();
        if (content != null) {
            removeBanners(content);
        }
    }

    private ViewGroup contentView() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static void removeBanners(ViewGroup content) {
        // Walks backwards so removeViewAt does not shift the indices still to be visited.
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (content.getChildAt(i).getTag() == BANNER_TAG) {
                content.removeViewAt(i);
            }
        }
    }

    private int dp(float value) {
        // Scales by screen density and truncates: at density 2.0, 16 dp gives 32 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    private int resolveColor(int attr, int fallback) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references; only a value typed as a color int is used, and
        // anything else returns fallback.
        if (activity.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return fallback;
    }
}
