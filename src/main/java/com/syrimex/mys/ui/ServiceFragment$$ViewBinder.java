/*
 * Looks up the tab strip and the pager in the fragment's view by id, casts each and stores it in
 * the fragment's package-private fields. unbind sets both fields back to null, so the fragment
 * keeps no views after unbinding.
 */
package com.syrimex.mys.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

/**
 * Binds the tab layout and the nested pager of fragment_service.
 */
public class ServiceFragment$$ViewBinder<T extends ServiceFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is missing from the
        // layout.
        view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
        target.mTabLayout = finder.<TabLayout>castView(view, R.id.tabLayout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
        target.mViewPager = finder.<ViewPager>castView(view, R.id.viewPager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
