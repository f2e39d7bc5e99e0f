/*
 * Connects LocationActivity's area list to the recyclerView of activity_location, the only view it
 * binds, and clears it again in unbind.
 */
package com.syrimex.mys.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

/**
 * Binds the area list of activity_location.
 */
public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        // Drops the reference so the list is not held after unbinding.
        target.mRecyclerView = null;
    }
}
