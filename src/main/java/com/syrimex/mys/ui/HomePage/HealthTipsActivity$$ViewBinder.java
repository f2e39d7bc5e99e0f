/*
 * Looks up the toolbar and list views by id in the given source, casts them to the target's field
 * types and stores them on the target. If either id is absent, the lookup fails and names the
 * quoted field.
 */
package com.syrimex.mys.ui.HomePage;

import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

public class HealthTipsActivity$$ViewBinder<T extends HealthTipsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields drops the target's references to the views after unbinding.
        target.mToolbar = null;
        target.mRecyclerView = null;
    }
}
