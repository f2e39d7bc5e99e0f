/*
 * Looks up the required recyclerView view in the source, casts it and stores it in the fragment's
 * mRecyclerView when binding. On unbind it sets that field back to null.
 */
package com.syrimex.mys.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

public class ServiceInfoFragment$$ViewBinder<T extends ServiceInfoFragment> implements ButterKnife.ViewBinder<T> {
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
