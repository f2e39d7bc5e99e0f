/*
 * Connects LoginActivity's phone and code fields to activity_login and routes its three buttons to
 * sendTextCode(), login() and wxLogin(). Each listener is a debouncing one, and castView infers
 * the InputView type from the target fields. unbind clears only the two fields, since the buttons
 * are never stored.
 */
package com.syrimex.mys.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

/**
 * Binds the two fields of activity_login and routes its three buttons.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.phoneNumber, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.phoneNumber, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.captchaView, "field 'mCaptchaView'");
        target.mCaptchaView = finder.castView(view, R.id.captchaView, "field 'mCaptchaView'");
        // The three buttons are looked up only to attach listeners; the description names the
        // method in the error raised when the view is missing.
        view = finder.findRequiredView(source, R.id.sendView, "method 'sendTextCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendTextCode();
            }
        });
        view = finder.findRequiredView(source, R.id.submitView, "method 'login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = finder.findRequiredView(source, R.id.wxLoginView, "method 'wxLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.wxLogin();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mPhoneNumber = null;
        target.mCaptchaView = null;
    }
}
