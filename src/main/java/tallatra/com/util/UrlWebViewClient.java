/*
 * Keeps link navigation inside the WebView by loading each clicked URL itself and returning true.
 */
package tallatra.com.util;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }
    }
