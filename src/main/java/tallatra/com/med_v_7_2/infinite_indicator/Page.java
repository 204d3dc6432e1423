package tallatra.com.med_v_7_2.infinite_indicator;

/**
 * One page of an InfiniteIndicator: a caller's tag, the image URL and an optional click listener.
 */
public class Page {

    public String data;
    public String url;
    public OnPageClickListener onPageClickListener;

    public Page(String data, String url, OnPageClickListener onPageClickListener) {
        this.data = data;
        this.url = url;
        this.onPageClickListener = onPageClickListener;
    }
}
