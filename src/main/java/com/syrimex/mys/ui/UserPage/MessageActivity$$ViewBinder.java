/*
 * Wires MessageActivity's list field to the inflated layout: bind finds the required view by id
 * and casts it into the field, and unbind sets the field back to null.
 */
package com.syrimex.mys.ui.UserPage;

import android.view.View;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrimex.mys.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T>
{
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override public void unbind(T target)
    {
        target.mRecyclerView = null;
    }
}
