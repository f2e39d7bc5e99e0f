/*
 * Binds the address list screen's views and clicks onto a UserAddressActivity after the parent
 * binder has run. It looks up the required recycler view and stores it in the activity's
 * mRecyclerView field. It sends taps on the action-bar menu text to the activity's add method
 * through a debouncing click listener.
 */
package com.syrimex.mys.ui.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity$$ViewBinder;

public class UserAddressActivity$$ViewBinder<T extends UserAddressActivity> extends OtherActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.<XRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");


        view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'add'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.add();
            }
        });

    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the recycler view field is cleared, because the click listener is not kept in any
        // field of the target.
        target.mRecyclerView = null;
    }
}
