/*
 * Binds the login screen's phone and code inputs to the activity's fields and wires the send-code
 * and submit buttons to sendTextCode and login. The two buttons get listeners only, so unbind
 * clears just the two input fields.
 */
package com.syrimex.mys.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class WXLoginActivity$$ViewBinder<T extends WXLoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description if the layout lacks the id, so a missing
        // input shows up at bind time.
        view = finder.findRequiredView(source, R.id.phoneNumber, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.phoneNumber, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.captchaView, "field 'mCaptchaView'");
        target.mCaptchaView = finder.castView(view, R.id.captchaView, "field 'mCaptchaView'");
        view = finder.findRequiredView(source, R.id.sendView, "method 'sendTextCode'");
        // Debouncing drops a second tap that arrives before the first one is handled, so a quick
        // double tap sends a single code request.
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
    }

    @Override
    public void unbind(T target) {
        target.mPhoneNumber = null;
        target.mCaptchaView = null;
    }
}
