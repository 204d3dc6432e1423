/*
 * Shows a page given by the "url" extra in a WebView with JavaScript on, titles the toolbar from
 * the "title" extra and reports a screen view. Link taps load inside the same WebView through
 * myWebClient, which shows the progress bar when a link is followed and hides it when a page
 * finishes. The back key and the toolbar arrow both walk back through WebView history before
 * leaving the screen.
 */
package tallatra.com.address;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import tallatra.com.R;
import tallatra.com.cart.GAUtils;
import tallatra.com.crash.CrashReportHandler;
import tallatra.com.medical.new_intercept.TallaTraApi;
import tallatra.com.medical.new_intercept.RetrofitClients;

public class WebViewActivity extends AppCompatActivity {
    private WebView webView;
    private String url="";
    private ProgressBar progressBar;
    private String title="";
    private String comingFrom="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler, and this class never restores the previous
        // one.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(WebViewActivity.this));
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        webView=(WebView)findViewById(R.id.webView1);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);

        // Either extra may be null: a null url loads nothing and a null title leaves the toolbar's
        // own title.
        url=getIntent().getStringExtra("url");
        title=getIntent().getStringExtra("title");

        Bundle  extra=getIntent().getExtras();
        if(extra!=null){
            if(extra.getString("coming_from")!=null){
                comingFrom = extra.getString("coming_from");
            }
        }

        TallaTraApi apiService= RetrofitClients.getClient_user().create(TallaTraApi.class);
        // When apiService is null the activity finishes at once, without loading a page or setting
        // up the toolbar.
        if(apiService==null){
            finish();
        }else {
            if (url != null) {
                webView.setWebViewClient(new myWebClient());
                webView.getSettings().setJavaScriptEnabled(true); // enable javascript
                webView.loadUrl(url);

            }

            if (title != null) {
                toolbar.setTitle(title);
            }


            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            GAUtils.sendScreenView(WebViewActivity.this,
                    title);
        }
    }

    /**
     * Both callbacks touch the activity's progressBar, so this client is tied to this activity's
     * layout.
     */
    public class myWebClient extends WebViewClient
    {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);


        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each followed link is loaded in this same WebView and consumed by returning true, so
            // no outside app opens it. The bar shown here is hidden again in onPageFinished.
            progressBar.setVisibility(View.VISIBLE);
            view.loadUrl(url);

            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key, while onBackPressed below handles the toolbar arrow with
        // the same history check.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        // Closes the screen with the slide-out animation only once the WebView history is used up.
        if (webView.canGoBack()) {
            webView.goBack();
        }
        else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        }
    }
}
