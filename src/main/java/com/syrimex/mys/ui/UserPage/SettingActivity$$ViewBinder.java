/*
 * Extends the parent activity binder: bind runs the parent's binding first, then hooks five
 * setting rows to SettingActivity.click and collects the same rows into the views list. Each click
 * listener debounces taps and casts the tapped view to InfoView before calling click. unbind
 * clears the parent's fields before views.
 */
package com.syrimex.mys.ui.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordazo.view.InfoView;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity$$ViewBinder;

public class SettingActivity$$ViewBinder<T extends com.syrimex.mys.ui.UserPage.SettingActivity> extends OtherActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.settingClear, "method 'click'");
    // The debouncing listener drops rapid repeat taps, so one press runs click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // castParam fails with a message naming click's first parameter if the tapped row is not
        // an InfoView.
        target.click(
          finder.<InfoView>castParam(p0, "doClick", 0, "click", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.settingAbout, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(
          finder.<InfoView>castParam(p0, "doClick", 0, "click", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.settingProtocol, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(
          finder.<InfoView>castParam(p0, "doClick", 0, "click", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.settingCopyright, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(
          finder.<InfoView>castParam(p0, "doClick", 0, "click", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.settingVersion, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.click(
          finder.<InfoView>castParam(p0, "doClick", 0, "click", 0)
        );
      }
    });
    // These calls fix the list order: index 0 is the clear-cache row and index 4 is the version
    // row, and SettingActivity reads both by position.
    target.views = ButterKnife.Finder.listOf(
      finder.<InfoView>findRequiredView(source, R.id.settingClear, "field 'views'"), 
      finder.<InfoView>findRequiredView(source, R.id.settingAbout, "field 'views'"), 
      finder.<InfoView>findRequiredView(source, R.id.settingProtocol, "field 'views'"), 
      finder.<InfoView>findRequiredView(source, R.id.settingCopyright, "field 'views'"), 
      finder.<InfoView>findRequiredView(source, R.id.settingVersion, "field 'views'")
    );
  }

  @Override
  public void unbind(T target) {
    // Parent fields are cleared first, mirroring bind, which bound them first.
    super.unbind(target);

    target.views = null;
  }
}
