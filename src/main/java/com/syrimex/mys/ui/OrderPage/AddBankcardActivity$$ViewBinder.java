/*
 * Wires AddBankcardActivity to its layout: bind finds the four input views by id and casts each
 * into its field, then sends taps on the action-bar menu text to addBankcard through a debouncing
 * listener. unbind nulls those four fields again. Every lookup is required, so the layout must
 * already hold all five ids when bind runs.
 */
package com.syrimex.mys.ui.OrderPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class AddBankcardActivity$$ViewBinder<T extends AddBankcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // a view breaks binding rather than leaving a null field.
    view = finder.findRequiredView(source, R.id.bankcardNo, "field 'mBankcardNo'");
    target.mBankcardNo = finder.castView(view, R.id.bankcardNo, "field 'mBankcardNo'");
    view = finder.findRequiredView(source, R.id.bankcardName, "field 'mBankcardName'");
    target.mBankcardName = finder.castView(view, R.id.bankcardName, "field 'mBankcardName'");
    view = finder.findRequiredView(source, R.id.bankcardUser, "field 'mBankcardUser'");
    target.mBankcardUser = finder.castView(view, R.id.bankcardUser, "field 'mBankcardUser'");
    view = finder.findRequiredView(source, R.id.bankcardPhone, "field 'mBankcardPhone'");
    target.mBankcardPhone = finder.castView(view, R.id.bankcardPhone, "field 'mBankcardPhone'");
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'addBankcard'");
    // DebouncingOnClickListener filters rapid repeat taps, so a quick double tap does not start
    // two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBankcard();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here; the click listener set in bind stays on the view.
    target.mBankcardNo = null;
    target.mBankcardName = null;
    target.mBankcardUser = null;
    target.mBankcardPhone = null;
  }
}
