/*
 * Forwards the scroll offset to the callbacks on every scroll change, flagging the first change
 * after a touch down and whether a finger is down. A down seen in onInterceptTouchEvent starts a
 * gesture, and scroll changes record the direction. An up or cancel in onTouchEvent reports that
 * direction and resets it to STOP. Nothing is tracked while no callbacks are set.
 */
package tallatra.com.med_v_7_2.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scroll position and touch events to ObservableScrollViewCallbacks.
 */
public class ObservableScrollView extends ScrollView {

    private ObservableScrollViewCallbacks callbacks;
    private int prevScrollY;
    private boolean firstScroll;
    private boolean dragging;
    /**
     * UP means the scroll offset grew since the last change and DOWN that it shrank; an unchanged
     * offset keeps the previous value.
     */
    private ScrollState scrollState = ScrollState.STOP;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ObservableScrollViewCallbacks listener) {
        callbacks = listener;
    }

    public int getCurrentScrollY() {
        return getScrollY();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            callbacks.onScrollChanged(t, firstScroll, dragging);
            if (firstScroll) {
                // Only the first change after a down is reported as first.
                firstScroll = false;
            }
            if (prevScrollY < t) {
                scrollState = ScrollState.UP;
            } else if (t < prevScrollY) {
                scrollState = ScrollState.DOWN;
            }
            prevScrollY = t;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (callbacks != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The down is caught here because intercept sees it even when a child goes on to
            // handle the touch.
            firstScroll = true;
            dragging = true;
            callbacks.onDownMotionEvent();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    callbacks.onUpOrCancelMotionEvent(scrollState);
                    // Resets so the next gesture starts from STOP.
                    scrollState = ScrollState.STOP;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
