package tallatra.com.med_v_7_2.infinite_indicator.slider;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a page image from its URL into the page's ImageView with Glide.
 */
public class UILoader {

    public void load(Context context, ImageView targetView, String url) {
        Glide.with(context).load(url).centerCrop().into(targetView);
    }
}
