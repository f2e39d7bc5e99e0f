/*
 * Stores the title bar and the web view of the activity's content in its fields by id, failing
 * with the field's name when an id is missing. unbind sets both fields back to null, so the
 * activity holds no views after unbinding.
 */
package com.syrimex.mys.ui;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.lordazo.view.TitleBar;
import com.syrimex.mys.R;

/**
 * Binds the title bar and the web view of activity_web.
 */
public class WebActivity$$ViewBinder<T extends WebActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.<TitleBar>castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
        target.mWebView = finder.<WebView>castView(view, R.id.webView, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mWebView = null;
    }
}
