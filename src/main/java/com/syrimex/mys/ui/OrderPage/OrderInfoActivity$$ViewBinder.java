/*
 * Connects OrderInfoActivity's annotated fields to its layout. bind looks up the content container
 * and the loading indicator by id and casts each into the target's field, then reads one dimension
 * and one drawable from the source's resources. unbind clears only the two view references.
 */
package com.syrimex.mys.ui.OrderPage;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

public class OrderInfoActivity$$ViewBinder<T extends com.syrimex.mys.ui.OrderPage.OrderInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentParent, "field 'mContentParent'");
    target.mContentParent = finder.castView(view, R.id.contentParent, "field 'mContentParent'");
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingView = finder.castView(view, R.id.loadingView, "field 'mLoadingView'");
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.px_144 = res.getDimensionPixelSize(R.dimen.px_144);
    target.ic_time = res.getDrawable(R.mipmap.ic_time);
  }

  @Override
  public void unbind(T target) {
    // px_144 and ic_time are not views and keep their values after unbinding.
    target.mContentParent = null;
    target.mLoadingView = null;
  }
}
