/*
 * Finds the three header views by id and stores them in the fragment's fields, then sets click
 * listeners on eight more views. The header area calls header(); the other seven rows call click()
 * with the tapped view, and click() tells them apart by id. Each listener is a ButterKnife
 * DebouncingOnClickListener. These share one switch that turns off on a click and back on in a
 * runnable posted to the view, so a second tap before that runs does nothing. unbind clears only
 * the three fields and leaves the listeners set.
 */
package com.syrimex.mys.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrimex.mys.R;

/**
 * Binds the header and the nine entry rows of fragment_user. The rows all go to click(); the list
 * keeps the order of the rows in UserFragment.
 */
public class UserFragment$$ViewBinder<T extends UserFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The one view variable is reused for each lookup. Each lookup names its field or method,
        // so a missing id in fragment_user reports the member that needed it.
        view = finder.findRequiredView(source, R.id.userAvatar, "field 'mAvatar'");
        target.mAvatar = finder.<SimpleDraweeView>castView(view, R.id.userAvatar, "field 'mAvatar'");
        view = finder.findRequiredView(source, R.id.userName, "field 'mName'");
        target.mName = finder.<TextView>castView(view, R.id.userName, "field 'mName'");
        view = finder.findRequiredView(source, R.id.userPhone, "field 'mPhone'");
        target.mPhone = finder.<TextView>castView(view, R.id.userPhone, "field 'mPhone'");
        // The header area is looked up only to take a listener; no field holds it.
        view = finder.findRequiredView(source, R.id.userHeader, "method 'header'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.header();
            }
        });
        // The same listener shape repeats for each row. p0 is the tapped view, which click()
        // switches on by id.
        view = finder.findRequiredView(source, R.id.userAddress, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userBankcard, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userMessage, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userYouhui, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userPoints, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userFeedback, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.userSetting, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });
    }

    /**
     * Only the fields go back to null; no listener is removed here.
     */
    @Override
    public void unbind(T target) {
        target.mAvatar = null;
        target.mName = null;
        target.mPhone = null;
    }
}
