package tallatra.com.med_v_7_2.infinite_indicator;

/**
 * Called when a page of an InfiniteIndicator is tapped, with the page's index in its list.
 */
public interface OnPageClickListener {

    void onPageClick(int position, Page page);
}
