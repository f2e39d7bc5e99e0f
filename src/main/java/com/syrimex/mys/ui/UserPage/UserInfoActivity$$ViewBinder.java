/*
 * Binds the user info screen onto a UserInfoActivity after the parent binder runs. It stores the
 * avatar view and a list of three info rows. It routes taps on the avatar container, name row and
 * phone row to a single click(View) method, which receives the tapped view so it can switch on the
 * view's id. Unbinding clears both stored fields.
 */
package com.syrimex.mys.ui.UserPage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lordazo.view.InfoView;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity$$ViewBinder;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> extends OtherActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;

        view = finder.findRequiredView(source, R.id.userInfoAvatar, "field 'mAvatar'");
        target.mAvatar = finder.<SimpleDraweeView>castView(view, R.id.userInfoAvatar, "field 'mAvatar'");

        // All three click targets call the same method with the tapped view, so click must tell
        // them apart by id.
        view = finder.findRequiredView(source, R.id.userAvatarParent, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.userInfoName, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.userInfoPhone, "method 'click'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(p0);
            }
        });

        // The logout row calls loginout, which takes no argument.
        view = finder.findRequiredView(source, R.id.userInfoLoginout, "method 'loginout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.loginout();
            }
        });

        // The array order fixes the list index: 0 is name, 1 is sex, 2 is phone. UserInfoActivity
        // reads rows by these indexes. The name and phone rows are the same views that got click
        // listeners above; the sex row has no listener.
        target.views = ButterKnife.Finder.listOf(new InfoView[]{
                finder.<InfoView>findRequiredView(source, R.id.userInfoName, "field 'views'"),
                finder.<InfoView>findRequiredView(source, R.id.userInfoSex, "field 'views'"),
                finder.<InfoView>findRequiredView(source, R.id.userInfoPhone, "field 'views'")
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mAvatar = null;
        target.views = null;
    }
}
