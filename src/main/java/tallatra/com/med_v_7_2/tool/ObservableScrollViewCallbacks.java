package tallatra.com.med_v_7_2.tool;

/**
 * Scroll and touch events of an ObservableScrollView.
 */
public interface ObservableScrollViewCallbacks {

    void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging);

    void onDownMotionEvent();

    void onUpOrCancelMotionEvent(ScrollState scrollState);
}
