/*
 * Binds PayActivity's payment-method selector and title text, then attaches debounced click
 * listeners. Taps on layoutParent and bottomLayout both go to click with the tapped view, and taps
 * on submitView go to submit. unbind clears the two view fields only.
 */
package com.syrimex.mys.ui.OrderPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.selectedLayout, "field 'mSelectedLayout'");
    target.mSelectedLayout = finder.castView(view, R.id.selectedLayout, "field 'mSelectedLayout'");
    view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
    target.mTitleView = finder.castView(view, R.id.titleView, "field 'mTitleView'");
    // The tapped view is passed on so click can tell the two areas apart by id.
    view = finder.findRequiredView(source, R.id.layoutParent, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottomLayout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.submitView, "method 'submit'");
    // Debouncing keeps a quick double tap on submit from starting two payment requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mSelectedLayout = null;
    target.mTitleView = null;
  }
}
