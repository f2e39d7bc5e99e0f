/*
 * Connects a ScanActivity to its layout. bind looks up each required view by id, casts it into the
 * matching field of the target, and attaches debounced click listeners that call the activity's ok
 * and select methods. unbind nulls the same five fields so the activity stops holding the views.
 * bind needs the content view already set, because each lookup fails with the quoted description
 * when its id is absent.
 */
package com.syrimex.mys.ui.PhotoPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class ScanActivity$$ViewBinder<T extends ScanActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
        // One view both fills mPhotoOk and gets the click listener, so the description names both
        // the field and the method in the error raised if the id is missing.
        view = finder.findRequiredView(source, R.id.photoOK, "field 'mPhotoOk' and method 'ok'");
        target.mPhotoOk = finder.castView(view, R.id.photoOK, "field 'mPhotoOk'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ok();
            }
        });
        view = finder.findRequiredView(source, R.id.photoSelect, "field 'mPhotoSelect' and method 'select'");
        target.mPhotoSelect = finder.castView(view, R.id.photoSelect, "field 'mPhotoSelect'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared; the click listeners stay attached to the views.
        target.mToolbar = null;
        target.mViewPager = null;
        target.mIndicator = null;
        target.mPhotoOk = null;
        target.mPhotoSelect = null;
    }
}
