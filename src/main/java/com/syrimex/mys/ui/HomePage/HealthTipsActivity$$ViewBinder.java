package com.syrimex.mys.ui.HomePage;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordazo.view.TitleBar;
import com.syrimex.mys.R;

/**
 * Binds mToolbar and mRecyclerView to the inflated layout. findRequiredView fails if either id is
 * missing from it.
 */
public class HealthTipsActivity$$ViewBinder<T extends HealthTipsActivity> implements ButterKnife.ViewBinder<T> {
    public HealthTipsActivity$$ViewBinder() {
    }

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view1 = (View)finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
        target.mToolbar = (TitleBar)finder.castView(view1, R.id.toolbar, "field \'mToolbar\'");
        View view2 = (View)finder.findRequiredView(source, R.id.recyclerView, "field \'mRecyclerView\'");
        target.mRecyclerView = (XRecyclerView)finder.castView(view2, R.id.recyclerView, "field \'mRecyclerView\'");
    }

    @Override
    public void unbind(T target) {
        // Clears both view fields so the activity no longer holds the views after unbinding.
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
