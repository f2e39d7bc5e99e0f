/*
 * Connects InputActivity's title bar and text field to the activity_input layout and sends clicks
 * on the menu text to submit(). bind stores both fields on the target and wraps the click in a
 * debouncing listener, so quick repeated taps do not each call submit(); unbind clears both
 * fields.
 */
package com.syrimex.mys.ui;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordazo.view.TitleBar;
import com.syrimex.mys.R;

/**
 * Binds the title bar and the field of activity_input, and routes the menu text to submit().
 */
public class InputActivity$$ViewBinder<T extends InputActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.<TitleBar>castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
        target.mContentView = finder.<AppCompatEditText>castView(view, R.id.contentView, "field 'mContentView'");
        // The menu text is only clicked and never stored on the target.
        view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mToolbar = null;
        target.mContentView = null;
    }
}
