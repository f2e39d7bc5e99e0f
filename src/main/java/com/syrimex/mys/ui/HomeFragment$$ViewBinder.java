/*
 * Connects HomeFragment's views and click handlers to the inflated fragment_home layout. bind
 * looks up each view by id, casts it to the field's type and stores it on the target, then
 * attaches debouncing click listeners that call tip() and tips(). unbind clears the four view
 * fields so the fragment keeps no views once its layout is gone.
 */
package com.syrimex.mys.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrimex.mys.R;

/**
 * Binds the banner pager, the static page row, today's tip and the service list of fragment_home,
 * and routes the tips entry and today's tip.
 */
public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bannerPager, "field 'mBannerPager'");
        target.mBannerPager = finder.<ViewPager>castView(view, R.id.bannerPager, "field 'mBannerPager'");
        view = finder.findRequiredView(source, R.id.pageLayout, "field 'mPageLayout'");
        target.mPageLayout = finder.<LinearLayout>castView(view, R.id.pageLayout, "field 'mPageLayout'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        // This one lookup serves both the mTipView field and the tip() click, so the same view
        // gets both the cast and the listener.
        view = finder.findRequiredView(source, R.id.tipView, "field 'mTipView' and method 'tip'");
        target.mTipView = finder.<TextView>castView(view, R.id.tipView, "field 'mTipView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tip();
            }
        });
        // tipsView is only clicked and never stored, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.tipsView, "method 'tips'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tips();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mBannerPager = null;
        target.mPageLayout = null;
        target.mTipView = null;
        target.mRecyclerView = null;
    }
}
