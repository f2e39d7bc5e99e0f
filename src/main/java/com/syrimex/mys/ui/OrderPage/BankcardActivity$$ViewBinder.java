/*
 * Binds BankcardActivity's RecyclerView field by id and sends debounced taps on the action-bar
 * menu text to addBankcard. unbind clears only the list field.
 */
package com.syrimex.mys.ui.OrderPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class BankcardActivity$$ViewBinder<T extends BankcardActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("ResourceType")
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The menu text is a required view, so a layout without it fails binding instead of leaving
    // the add action unwired.
    view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'addBankcard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBankcard();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
