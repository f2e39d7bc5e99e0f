/*
 * Binds OrderFragment's tab strip and inner pager fields by id and sends debounced taps on the
 * action-bar menu icon to checkPhone. unbind clears both fields but leaves the click listener in
 * place.
 */
package com.syrimex.mys.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class OrderFragment$$ViewBinder<T extends com.syrimex.mys.ui.OrderFragment>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    // The fragment's inflated layout must contain this icon id, or findRequiredView throws.
    view = finder.findRequiredView(source, R.id.actionBarMenuIcon, "method 'checkPhone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.checkPhone();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
