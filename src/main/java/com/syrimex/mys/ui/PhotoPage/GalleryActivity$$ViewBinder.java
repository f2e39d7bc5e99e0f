/*
 * ButterKnife binder for GalleryActivity. bind looks up the view pager and the indicator in the
 * given source and assigns them to the activity's package-private fields, and unbind sets both
 * fields back to null.
 */
package com.syrimex.mys.ui.PhotoPage;

import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

public class GalleryActivity$$ViewBinder <T extends  GalleryActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing from the
        // layout.
        view = finder.findRequiredView(
                source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.viewPager, "field 'mViewPager'");
        view = finder.findRequiredView(
                source, R.id.indicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPager = null;
        target.mIndicator = null;
    }
}
