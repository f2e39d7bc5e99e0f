/*
 * Connects an AddAddressActivity to its layout. bind finds each required view by id and casts it
 * into the activity's field. It attaches debounced click listeners: the address row calls address,
 * the area row calls area, and the action bar menu text calls submit. unbind clears the six view
 * fields. The menu text has no field, so it only receives a listener. A missing id fails at bind
 * time with the quoted description.
 */
package com.syrimex.mys.ui.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

public class AddAddressActivity$$ViewBinder<T extends AddAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.addAddressName, "field 'mName'");
        target.mName = finder.castView(view, R.id.addAddressName, "field 'mName'");
        view = finder.findRequiredView(source, R.id.addAddressPhone, "field 'mPhone'");
        target.mPhone = finder.castView(view, R.id.addAddressPhone, "field 'mPhone'");
        view = finder.findRequiredView(source, R.id.addAddressContent, "field 'mContent' and method 'address'");
        target.mContent = finder.castView(view, R.id.addAddressContent, "field 'mContent'");
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous click has
        // been handled, so one tap opens one picker.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.address();
            }
        });
        view = finder.findRequiredView(source, R.id.addAddressDetail, "field 'mDetail'");
        target.mDetail = finder.castView(view, R.id.addAddressDetail, "field 'mDetail'");
        view = finder.findRequiredView(source, R.id.addAddressArea, "field 'mArea' and method 'area'");
        target.mArea = finder.castView(view, R.id.addAddressArea, "field 'mArea'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.area();
            }
        });
        view = finder.findRequiredView(source, R.id.addAddressDefault, "field 'mDefault'");
        target.mDefault = finder.castView(view, R.id.addAddressDefault, "field 'mDefault'");
        // This view is only looked up to take the submit listener; it is not stored, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.actionBarMenuText, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mName = null;
        target.mPhone = null;
        target.mContent = null;
        target.mDetail = null;
        target.mArea = null;
        target.mDefault = null;
    }
}
