/*
 * Binds RefundActivity's card, description and tips views. It sets debounced click listeners for
 * card selection, the action bar phone icon and submit. It also loads the right-arrow drawable
 * from the context's resources. unbind clears only the three view fields.
 */
package com.syrimex.mys.ui.OrderPage;

import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

public class RefundActivity$$ViewBinder<T extends RefundActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The card view is both a field and a click target, so one lookup serves both, and its
        // description names the field and the method.
        view = finder.findRequiredView(source, R.id.refundCard, "field 'mRefundCard' and method 'selectBankcard'");
        target.mRefundCard = finder.castView(view, R.id.refundCard, "field 'mRefundCard'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectBankcard();
            }
        });
        view = finder.findRequiredView(source, R.id.refundDescription, "field 'mRefundDescription'");
        target.mRefundDescription = finder.castView(view, R.id.refundDescription, "field 'mRefundDescription'");
        view = finder.findRequiredView(source, R.id.refundTips, "field 'mRefundTips'");
        target.mRefundTips = finder.castView(view, R.id.refundTips, "field 'mRefundTips'");
        // The phone icon has no field; it only gets a listener that calls checkPhone.
        view = finder.findRequiredView(source, R.id.actionBarMenuIcon, "method 'checkPhone'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkPhone();
            }
        });
        view = finder.findRequiredView(source, R.id.submitView, "method 'submit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        // The drawable is read from resources once per bind, not found in the layout, and unbind
        // leaves it in place.
        target.ic_right_arrows = finder.getContext(source).getResources().getDrawable(R.mipmap.ic_right_arrows);
    }

    @Override
    public void unbind(T target) {
        target.mRefundCard = null;
        target.mRefundDescription = null;
        target.mRefundTips = null;
    }
}
