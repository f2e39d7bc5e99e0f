/*
 * Binds OrderInfoFragment's mRecyclerView to the view with id recyclerView when bind runs, using
 * ButterKnife's required lookup, and sets the field back to null in unbind.
 */
package com.syrimex.mys.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

public class OrderInfoFragment$$ViewBinder<T extends OrderInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
