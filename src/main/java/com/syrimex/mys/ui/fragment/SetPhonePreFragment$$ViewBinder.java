/*
 * Binds the captcha input and wires the send and next buttons to sendCode and next. Each view is
 * required, so binding fails if an id is missing from the source. Clicks pass through
 * DebouncingOnClickListener, which drops a second tap arriving right after the first. unbind
 * clears the captcha field only and leaves the click listeners on their views.
 */
package com.syrimex.mys.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class SetPhonePreFragment$$ViewBinder<T extends SetPhonePreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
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
    view = finder.findRequiredView(source, R.id.nextView, "method 'next'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.next();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mCaptchaView = null;
  }
}
