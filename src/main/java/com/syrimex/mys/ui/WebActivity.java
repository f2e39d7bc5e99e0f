package com.syrimex.mys.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;

import com.lordazo.view.TitleBar;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;

/**
 * Shows the page of the "url" extra under the title of the "title" extra.
 */
public class WebActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
    }

    @Override
    protected void initView() {
        mToolbar.setTitle(getIntent().getStringExtra("title"));
        // Links open inside this view rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
