/*
 * Connects PerfectInformationActivity's fields and click handlers to its layout. bind finds each
 * required view by id, casts it into its field, and attaches debouncing click listeners that call
 * takeAvatar, submit and close. unbind nulls the six fields. The action-bar menu icon is bound
 * only for its click and has no field to clear.
 */
package com.syrimex.mys.ui.UserPage;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lordazo.view.CheckLayout;
import com.lordazo.view.InputView;
import com.syrimex.mys.R;

public class PerfectInformationActivity$$ViewBinder<T extends PerfectInformationActivity> implements ButterKnife.ViewBinder<T>
{
    /**
     * Each description string names the field and method tied to the id, so a missing view is
     * reported with the binding that needed it.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.piAvatar, "field 'mPiAvatar' and method 'takeAvatar'");
        target.mPiAvatar = finder.<SimpleDraweeView>castView(view, R.id.piAvatar, "field 'mPiAvatar'");
        // ButterKnife's DebouncingOnClickListener filters rapid repeat taps, so one burst of
        // clicks on the avatar triggers takeAvatar once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(
                    View p0)
            {
                target.takeAvatar();
            }
        });
        view = finder.findRequiredView(source, R.id.piSexLayout, "field 'mPiSexLayout'");
        target.mPiSexLayout = finder.<CheckLayout>castView(view, R.id.piSexLayout, "field 'mPiSexLayout'");
        view = finder.findRequiredView(source, R.id.piNickName, "field 'mPiNickName'");
        target.mPiNickName = finder.<InputView>castView(view, R.id.piNickName, "field 'mPiNickName'");
        view = finder.findRequiredView(source, R.id.piTrueName, "field 'mPiTrueName'");
        target.mPiTrueName = finder.<InputView>castView(view, R.id.piTrueName, "field 'mPiTrueName'");
        view = finder.findRequiredView(source, R.id.piIdCard, "field 'mPiIdCard'");
        target.mPiIdCard = finder.<InputView>castView(view, R.id.piIdCard, "field 'mPiIdCard'");
        view = finder.findRequiredView(source, R.id.submitView, "field 'mSubmitView' and method 'submit'");
        target.mSubmitView = finder.<Button>castView(view, R.id.submitView, "field 'mSubmitView'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(
                    View p0)
            {
                target.submit();
            }
        });
        // This view is looked up only to attach close; no field keeps a reference to it.
        view = finder.findRequiredView(source, R.id.actionBarMenuIcon, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(
                    View p0)
            {
                target.close();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay on the views.
     */
    @Override public void unbind(T target)
    {
        target.mPiAvatar = null;
        target.mPiSexLayout = null;
        target.mPiNickName = null;
        target.mPiTrueName = null;
        target.mPiIdCard = null;
        target.mSubmitView = null;
    }
}
