/*
 * Shows a web page inside the app with a toolbar titled from the launching intent, or "Blog" if no
 * title is given. The page URL comes from the "url" extra, and a VIEW intent's data URI replaces
 * it, because loadIntentUrl runs at the end of onCreate. The inner web client keeps every link
 * click in the same WebView and toggles the progress bar around each load. The hardware back key
 * walks back through the page history first. The toolbar's up arrow and the final back step both
 * go to MainActivity.
 */
package tallatra.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import tallatra.com.crash.CrashReportHandler;
import tallatra.com.address.MainActivity;

public class Blog extends AppCompatActivity {

    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Starts empty and is replaced only by a non-null "url" extra, so it is never null when
     * checked in onCreate.
     */
    private String url = "";
    private String title = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on, uncaught exceptions on any thread in the process go to CrashReportHandler,
        // not just those from this screen.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.activity_web_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        webView =  findViewById(R.id.webView1);
        progressBar = findViewById(R.id.progressBar);

        // May be null when the extra is absent, which is why the toolbar falls back to "Blog"
        // below.
        title = getIntent().getStringExtra("title");
        if(getIntent().getStringExtra("url") != null){
            url = getIntent().getStringExtra("url");
        }
        if(url != null)
        {
            // The client must be set before loadUrl, so that link clicks on the first page already
            // stay inside this WebView.
            webView.setWebViewClient(new myWebClient());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url);
        }
        if(title != null) {
            toolbar.setTitle(title);
        }else{
            toolbar.setTitle("Blog");
        }
        // getSupportActionBar is only used after the toolbar has been installed as the action bar,
        // since it returns that toolbar's wrapper.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                onBackPressed();
            }
        });
        // Called last so that a deep-link URI overrides any page already loaded from the extras.
        loadIntentUrl();
    }
    /**
     * Instead of returning to the previous screen, this always starts MainActivity and finishes
     * this activity, whether reached by the up arrow or by back.
     */
    @Override
    public void onBackPressed() {

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        overridePendingTransition(R.anim.slide_left_to_right_in, R.anim.slide_left_to_right_out);
        startActivity(intent);
        finish();
    }

    /**
     * Back goes to the previous web page while history exists; only on the first page does default
     * key handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The bar is shown only for link navigations, not for the first loadUrl. Returning
            // true after loading the URL here tells the WebView the app has handled it, so the
            // page opens in this view and not in an external browser.
            progressBar.setVisibility(android.view.View.VISIBLE);
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hidden after every finished page, including the first load.
            progressBar.setVisibility(android.view.View.GONE);
        }

    }

    @Override
    protected void onStart()
    {
       super.onStart();
    }


    // Loads the URL of a VIEW intent (deep link) into the web view
    private void loadIntentUrl()
    {
            Intent intent = getIntent();
            String action = intent.getAction();
            Uri data = intent.getData();
            if (Intent.ACTION_VIEW.equals(action) && data != null)
            {
                if (data != null)
                {
                    List<String> params = data.getPathSegments();
                    String last = params.isEmpty() ? null : params.get(params.size() - 1);
                    url = "" + data;
                    if (url != null) {
                        webView.setWebViewClient(new myWebClient());
                        webView.getSettings().setJavaScriptEnabled(true);
                        webView.loadUrl(url);
                    }
                }

            }
            else if (getIntent().getExtras() != null)
            {
                return;
            }

    }
}
