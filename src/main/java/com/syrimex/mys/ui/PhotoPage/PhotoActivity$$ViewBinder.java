/*
 * Connects a PhotoActivity to its inflated layout. bind finds each required view by id through the
 * Finder and casts it into the matching field. It wires debounced click handlers on three buttons
 * to showWindow, gallery and ok, then loads the two drawables from the source's resources. unbind
 * clears only the six view fields, so the drawables stay assigned. The activity's view fields are
 * null until bind has run.
 */
package com.syrimex.mys.ui.PhotoPage;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class PhotoActivity$$ViewBinder<T extends PhotoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is what findRequiredView reports when the id is absent, so a layout
    // missing a view fails here with the field's name.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.photoMenuLayout, "field 'mMenuLayout'");
    target.mMenuLayout = finder.castView(view, R.id.photoMenuLayout, "field 'mMenuLayout'");
    // A view that backs both a field and a click method names both in its description, since
    // either would break if it were missing.
    view = finder.findRequiredView(source, R.id.folderSelected, "field 'mFolderSelected' and method 'showWindow'");
    target.mFolderSelected = finder.castView(view, R.id.folderSelected, "field 'mFolderSelected'");
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap runs showWindow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.showWindow();
      }
    });
    view = finder.findRequiredView(source, R.id.photoGallery, "field 'mPhotoGallery' and method 'gallery'");
    target.mPhotoGallery = finder.castView(view, R.id.photoGallery, "field 'mPhotoGallery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gallery();
      }
    });
    view = finder.findRequiredView(source, R.id.photoOK, "field 'mPhotoOK' and method 'ok'");
    target.mPhotoOK = finder.castView(view, R.id.photoOK, "field 'mPhotoOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.ok();
      }
    });
    // Drawables are read through the source's Context so they resolve against the activity's own
    // resources.
    Resources res = finder.getContext(source).getResources();
    target.ic_default_camera = res.getDrawable(R.mipmap.ic_camera);
    target.ic_default_error = res.getDrawable(R.mipmap.ic_default_error);
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mMenuLayout = null;
    target.mFolderSelected = null;
    target.mPhotoGallery = null;
    target.mPhotoOK = null;
  }
}
