/*
 * Binds the phone number and captcha inputs and wires the send and submit buttons to sendCode and
 * submit. findRequiredView fails at bind time if any of the four ids is missing from the source.
 * Clicks go through ButterKnife's DebouncingOnClickListener, which drops a second tap arriving
 * right after the first. unbind clears only the two fields; the click listeners stay on their
 * views.
 */
package com.syrimex.mys.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class SetPhoneEndFragment$$ViewBinder<T extends SetPhoneEndFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the target member in ButterKnife's error message when the
    // lookup or cast fails.
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'mPhoneNumber'");
    target.mPhoneNumber = finder.castView(view, R.id.phoneNumber, "field 'mPhoneNumber'");
    view = finder.findRequiredView(source, R.id.captchaView, "field 'mCaptchaView'");
    target.mCaptchaView = finder.castView(view, R.id.captchaView, "field 'mCaptchaView'");
    view = finder.findRequiredView(source, R.id.sendView, "method 'sendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.sendCode();
      }
    });
    view = finder.findRequiredView(source, R.id.submitView, "method 'submit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mPhoneNumber = null;
    target.mCaptchaView = null;
  }
}
