/*
 * Plays a video in a full-screen WebView page chosen by the id and type extras of the launching
 * intent. onCreate sizes the WebView from the screen width, hides it, and installs a client whose
 * two flags track whether a load is pending and whether a redirect interrupted it. The view is
 * shown only when a page finishes with no redirect pending, and a close button ends the activity.
 */
package com.talroren.fitmacrofree.v2.Rules.Pro.Used;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.talroren.fitmacrofree.R;

public class VideoActivity extends AppCompatActivity {

    private Button btnClose;

    /**
     * Shared by the client callbacks: loadingFinished is false while a page loads, and redirect
     * marks a navigation that began before the previous load finished.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_video);
        getWindow().getDecorView().setSystemUiVisibility(8);

        btnClose = (Button) findViewById(R.id.btnClose);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);


        final WebView displayVideo = (WebView) findViewById(R.id.webView);
        displayVideo.setVisibility(View.GONE);

        // Player height follows the screen width
        ViewGroup.LayoutParams params = displayVideo.getLayoutParams();
        // Truncated to int, so a 1080-pixel-wide screen gives a height of 669.
        params.height = (int) (size.x * 0.62);


        displayVideo.setLayoutParams(params);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keep the view hidden until the final page (after any redirects) has loaded
        displayVideo.setWebViewClient(new WebViewClient() {

            // Loads every requested URL in this same WebView and returns true so the WebView does
            // not handle it itself. A request arriving while a load is pending counts as a
            // redirect.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                displayVideo.loadUrl(urlNewString);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingFinished = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if(!redirect) {
                    loadingFinished = true;
                }

                if(loadingFinished && !redirect){
                    displayVideo.setVisibility(View.VISIBLE);
                } else{
                    redirect = false;
                }

            }
        });

        WebSettings webSettings = displayVideo.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        displayVideo.setWebChromeClient(new WebChromeClient());
        // The launching intent must carry extras; id and type are each URL-encoded before joining
        // the query string.
        displayVideo.loadUrl("http://test.video-host.example/videoandroid.php?id=" + Uri.encode(getIntent().getExtras().getString("id")) + "&type=" + Uri.encode(getIntent().getExtras().getString("type")));

    }
}
