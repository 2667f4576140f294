/*
 * Opens a web page inside the app. quickStart packs the URL and title into the Intent, and
 * onCreate reads both back to set the toolbar title and to load the page in a WebView. Back steps
 * through the WebView's history before it leaves the activity, and the WebView is destroyed along
 * with the activity.
 */
package com.veldanix.youth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;


import com.veldanix.meten_base.BaseActivity;
import com.veldanix.youth.R;

/**
 * 网页: shows a url in a WebView under a toolbar with the given title (e.g. the user agreement).
 */
public class BrowserActivity extends BaseActivity {

    private WebView webView;

    public static void quickStart(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        setBackToolbar();
        TextView tvTitle = findViewById(R.id.tv_title);
        // A missing title extra gives null, which the TextView shows as empty text.
        tvTitle.setText(getIntent().getStringExtra("title"));

        webView = findViewById(R.id.web_view);
        // Links open inside this page, not in another browser.
        webView.setWebViewClient(new WebViewClient());
        // The WebViewClient set above must come before loading, so that the first page and its
        // links stay inside this WebView.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only once the page history is used up.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
