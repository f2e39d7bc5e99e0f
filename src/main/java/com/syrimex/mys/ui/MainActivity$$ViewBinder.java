/*
 * Wires MainActivity's views to its fields and tab clicks. bind looks up the pager and badge by
 * id, attaches debounced listeners to the four tab views that forward to target.click, then fills
 * target.views with those same four views in home, service, order, user order. Each
 * findRequiredView throws when its id is absent from source, so the layout must contain all six
 * ids. unbind clears the three fields but leaves the listeners attached to the views.
 */
package com.syrimex.mys.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordazo.view.CenterDrawableView;
import com.syrimex.mys.R;

public class MainActivity$$ViewBinder<T extends com.syrimex.mys.ui.MainActivity>
implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.userTabDot, "field 'mTabDot'");
    target.mTabDot = finder.castView(view, R.id.userTabDot, "field 'mTabDot'");
    view = finder.findRequiredView(source, R.id.homeTab, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // castParam casts the tapped View to CenterDrawableView before calling click; its string
          // arguments only feed the error message thrown if the cast fails.
          target.click(finder.<com.lordazo.view.CenterDrawableView>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.serviceTab, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(finder.<com.lordazo.view.CenterDrawableView>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.orderTab, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(finder.<com.lordazo.view.CenterDrawableView>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    view = finder.findRequiredView(source, R.id.userTab, "method 'click'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.click(finder.<com.lordazo.view.CenterDrawableView>castParam(p0, "doClick", 0, "click", 0));
        }
      });
    // The order of this list fixes the tab indexes MainActivity relies on: indexOf on it gives the
    // pager page, so home is 0, service 1, order 2 and user 3.
    target.views = ButterKnife.Finder.listOf(
        finder.<CenterDrawableView>findRequiredView(source, R.id.homeTab, "field 'views'"), 
        finder.<CenterDrawableView>findRequiredView(source, R.id.serviceTab, "field 'views'"), 
        finder.<CenterDrawableView>findRequiredView(source, R.id.orderTab, "field 'views'"), 
        finder.<CenterDrawableView>findRequiredView(source, R.id.userTab, "field 'views'"));
  }

  /**
   * Only the fields are cleared; the debounced click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mTabDot = null;
    target.views = null;
  }
}
