/*
 * Binds the BuyActivity layout views to the activity's fields and hooks up its click handlers,
 * after the OtherActivity binder has bound what that base class needs. bind looks up each id in
 * the source, casts the view to the field's type and stores it. The address, time and voucher rows
 * all go to the single click(InfoView) method, while the submit button only triggers submit().
 * unbind clears the same fields so the views can be released once the screen is done.
 */
package com.syrimex.mys.ui.HomePage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lordazo.view.InfoView;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity$$ViewBinder;

public class BuyActivity$$ViewBinder<T extends BuyActivity> extends OtherActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first so inherited fields are in place before this screen's own
        // ones are set.
        super.bind(finder, target, source);
        View view;
        // findRequiredView fails with this description in its message when the layout has no such
        // id, so a renamed or removed view shows up at bind time rather than as a null field
        // later.
        view = finder.findRequiredView(source, R.id.buyAddress, "field 'mBuyAddress' and method 'click'");
        target.mBuyAddress = finder.castView(view, R.id.buyAddress, "field 'mBuyAddress'");
        // The debouncing listener drops a repeated tap that arrives before the first one has been
        // handled, so a quick double tap opens the next screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam turns the clicked View into an InfoView to match click's parameter;
                // click then tells the three rows apart by comparing it with the bound fields.
                target.click(
                        finder.<InfoView>castParam(p0, "doClick", 0, "click", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.buyTime, "field 'mBuyTime' and method 'click'");
        target.mBuyTime = finder.castView(view, R.id.buyTime, "field 'mBuyTime'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(
                        finder.<InfoView>castParam(p0, "doClick", 0, "click", 0));
            }
        });
        // The type row gets a field but no listener, so tapping it does nothing.
        view = finder.findRequiredView(source, R.id.buyType, "field 'mBuyType'");
        target.mBuyType = finder.castView(view, R.id.buyType, "field 'mBuyType'");
        view = finder.findRequiredView(source, R.id.buyYouhui, "field 'mBuyYouhui' and method 'click'");
        target.mBuyYouhui = finder.castView(view, R.id.buyYouhui, "field 'mBuyYouhui'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.click(
                        finder.<InfoView>castParam(p0, "doClick", 0, "click", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.iconView, "field 'mIconView'");
        target.mIconView = finder.castView(view, R.id.iconView, "field 'mIconView'");
        view = finder.findRequiredView(source, R.id.titleView, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.titleView, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.contentView, "field 'mContentView'");
        target.mContentView = finder.castView(view, R.id.contentView, "field 'mContentView'");
        view = finder.findRequiredView(source, R.id.timeView, "field 'mTimeView'");
        target.mTimeView = finder.castView(view, R.id.timeView, "field 'mTimeView'");
        view = finder.findRequiredView(source, R.id.money, "field 'mMoney'");
        target.mMoney = finder.castView(view, R.id.money, "field 'mMoney'");
        view = finder.findRequiredView(source, R.id.oldMoney, "field 'mOldMoney'");
        target.mOldMoney = finder.castView(view, R.id.oldMoney, "field 'mOldMoney'");
        view = finder.findRequiredView(source, R.id.buyTips, "field 'mBuyTips'");
        target.mBuyTips = finder.castView(view, R.id.buyTips, "field 'mBuyTips'");
        view = finder.findRequiredView(source, R.id.buyTotalMoney, "field 'mBuyTotalMoney'");
        target.mBuyTotalMoney = finder.castView(view, R.id.buyTotalMoney, "field 'mBuyTotalMoney'");
        // Only a listener is attached here and no field holds this button, which is why unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.submitView, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The fields cleared here match the ones set in bind, so a field added to bind should be
        // cleared here too.
        super.unbind(target);
        target.mBuyAddress = null;
        target.mBuyTime = null;
        target.mBuyType = null;
        target.mBuyYouhui = null;
        target.mIconView = null;
        target.mTitleView = null;
        target.mContentView = null;
        target.mTimeView = null;
        target.mMoney = null;
        target.mOldMoney = null;
        target.mBuyTips = null;
        target.mBuyTotalMoney = null;
    }
}
