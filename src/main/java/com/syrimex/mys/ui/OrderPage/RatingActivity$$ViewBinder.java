/*
 * Wires RatingActivity's views and click handlers from an inflated layout. bind looks up each
 * required view by id, casts it into the matching target field, and attaches debounced click
 * listeners that call submit and checkPhone. unbind clears the view fields afterwards. The layout
 * must contain every id used here, because each lookup is required.
 */
package com.syrimex.mys.ui.OrderPage;

import android.view.View;

import butterknife.ButterKnife;

import com.syrimex.mys.R;

public class RatingActivity$$ViewBinder<T extends RatingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws an exception that names the field description if the id is
        // absent, so binding fails on a layout missing any of these ids.
        view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.titleView, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.iconView, "field 'mAvatarView'");
        target.mAvatarView = finder.castView(view, R.id.iconView, "field 'mAvatarView'");
        view = finder.findRequiredView(source, R.id.nameView, "field 'mNameView'");
        target.mNameView = finder.castView(view, R.id.nameView, "field 'mNameView'");
        view = finder.findRequiredView(source, R.id.phoneNumber, "field 'mPhoneNumber'");
        target.mPhoneNumber = finder.castView(view, R.id.phoneNumber, "field 'mPhoneNumber'");
        view = finder.findRequiredView(source, R.id.ratingPoints, "field 'mRatingPoints'");
        target.mRatingPoints = finder.castView(view, R.id.ratingPoints, "field 'mRatingPoints'");
        view = finder.findRequiredView(source, R.id.ratingDescription, "field 'mRatingDescription'");
        target.mRatingDescription = finder.castView(view, R.id.ratingDescription, "field 'mRatingDescription'");
        view = finder.findRequiredView(source, R.id.ratingBar, "field 'mRatingBar'");
        target.mRatingBar = finder.castView(view, R.id.ratingBar, "field 'mRatingBar'");
        // The submit and call buttons are not stored in fields; they only get listeners, which is
        // why unbind does not touch them.
        view = finder.findRequiredView(source, R.id.submitView, "method 'submit'");
        // DebouncingOnClickListener ignores repeated clicks that arrive in quick succession, so a
        // fast double tap calls submit once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        view = finder.findRequiredView(source, R.id.callPhone, "method 'checkPhone'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.checkPhone();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the field references are nulled; listeners set in bind stay on their views.
        target.mTitleView = null;
        target.mAvatarView = null;
        target.mNameView = null;
        target.mPhoneNumber = null;
        target.mRatingPoints = null;
        target.mRatingDescription = null;
        target.mRatingBar = null;
    }
}
