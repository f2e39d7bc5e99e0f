/*
 * Binds FeedbackActivity's own views on top of what OtherActivity$$ViewBinder binds. super.bind
 * runs first for the inherited fields. Then the two edit fields are filled, and the action bar
 * menu text gets a debounced listener that calls send. unbind mirrors this, clearing the parent's
 * fields and then the two own fields.
 */
package com.syrimex.mys.ui.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity$$ViewBinder;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> extends OtherActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.contentView, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.linkType, "field 'mLinkType'");
        target.mLinkType = finder.castView(view, R.id.linkType, "field 'mLinkType'");
        // The menu text is not stored in a field; it only receives the send listener.
        view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'send'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.send();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mContentView = null;
        target.mLinkType = null;
    }
}
