/*
 * Connects SearchAddressActivity's four view fields to its layout: bind looks up each id in the
 * source, fails with the quoted field description if the view is absent, casts the view to the
 * field's type and stores it on the target, and unbind sets the same four fields back to null.
 */
package com.syrimex.mys.ui.UserPage;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.lordazo.view.TitleBar;
import com.syrimex.mys.R;

public class SearchAddressActivity$$ViewBinder<T extends com.syrimex.mys.ui.UserPage.SearchAddressActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.<TitleBar>castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.mapView, "field 'mMapView'");
    target.mMapView = finder.<MapView>castView(view, R.id.mapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'");
    target.mSearchView = finder.<AppCompatEditText>castView(view, R.id.searchView, "field 'mSearchView'");
  }

  /**
   * Clears exactly the fields that bind set, in the same order, so the activity no longer holds
   * its views.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mMapView = null;
    target.mRecyclerView = null;
    target.mSearchView = null;
  }
}
