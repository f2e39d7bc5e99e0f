/*
 * Connects HomeInfoActivity to its layout. bind finds each required view by id, casts it to the
 * field's type and stores it in the field. It puts debounced click listeners on four views, which
 * call submit, click or close. It reads two dimension resources into int fields. unbind clears
 * only the view fields.
 */
package com.syrimex.mys.ui.HomePage;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.syrimex.mys.R;

/**
 * The generic bound lets the same binder fill any subclass of HomeInfoActivity, because every
 * field and method it touches is declared there.
 */
public class HomeInfoActivity$$ViewBinder<T extends HomeInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at bind time when the id is not in the source layout, and the
    // description string names the field in that error. A layout missing one of these views cannot
    // reach the activity half-bound.
    view = finder.findRequiredView(source, R.id.homeInfoContentParent, "field 'mContentParent'");
    target.mContentParent = finder.castView(view, R.id.homeInfoContentParent, "field 'mContentParent'");
    view = finder.findRequiredView(source, R.id.homeButtomIcon, "field 'mButtomIcon'");
    target.mButtomIcon = finder.castView(view, R.id.homeButtomIcon, "field 'mButtomIcon'");
    view = finder.findRequiredView(source, R.id.homeButtomTitle, "field 'mButtomTitle'");
    target.mButtomTitle = finder.castView(view, R.id.homeButtomTitle, "field 'mButtomTitle'");
    view = finder.findRequiredView(source, R.id.homeButtomContent, "field 'mButtomContent'");
    target.mButtomContent = finder.castView(view, R.id.homeButtomContent, "field 'mButtomContent'");
    view = finder.findRequiredView(source, R.id.homeButtomTime, "field 'mButtomTime'");
    target.mButtomTime = finder.castView(view, R.id.homeButtomTime, "field 'mButtomTime'");
    view = finder.findRequiredView(source, R.id.homeButtomMoney, "field 'mButtomMoney'");
    target.mButtomMoney = finder.castView(view, R.id.homeButtomMoney, "field 'mButtomMoney'");
    view = finder.findRequiredView(source, R.id.homeButtomOldMoney, "field 'mButtomOldMoney'");
    target.mButtomOldMoney = finder.castView(view, R.id.homeButtomOldMoney, "field 'mButtomOldMoney'");
    view = finder.findRequiredView(source, R.id.homeTips, "field 'mButtomTips'");
    target.mButtomTips = finder.castView(view, R.id.homeTips, "field 'mButtomTips'");
    view = finder.findRequiredView(source, R.id.homeButtomParent, "field 'mButtomParent'");
    target.mButtomParent = finder.castView(view, R.id.homeButtomParent, "field 'mButtomParent'");
    view = finder.findRequiredView(source, R.id.homeBottomSelectedLayout, "field 'mSelectedLayout'");
    target.mSelectedLayout = finder.castView(view, R.id.homeBottomSelectedLayout, "field 'mSelectedLayout'");
    // The submit button is both stored in a field and given a click handler, so the one lookup
    // serves both.
    view = finder.findRequiredView(source, R.id.homeBottomSubmit, "field 'mBottomSubmit' and method 'submit'");
    target.mBottomSubmit = finder.castView(view, R.id.homeBottomSubmit, "field 'mBottomSubmit'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run its re-enable
    // step, so a fast double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // The view with id nextView gets a click handler but is not kept in a field.
    view = finder.findRequiredView(source, R.id.nextView, "method 'click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
    // The space view and the close view both call close, so a tap on either one hides the bottom
    // panel.
    view = finder.findRequiredView(source, R.id.homeButtomSpace, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    view = finder.findRequiredView(source, R.id.homeButtomClose, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // Dimensions are resolved through the source's context into pixel sizes. They are plain ints,
    // not views, so unbind leaves them set.
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    target.sizeButton = res.getDimensionPixelSize(R.dimen.sizeButton);
    target.sizeHeight = res.getDimensionPixelSize(R.dimen.px_120);
  }

  @Override
  public void unbind(T target) {
    // Only the eleven view fields are nulled here. The dimension ints keep their values.
    target.mContentParent = null;
    target.mButtomIcon = null;
    target.mButtomTitle = null;
    target.mButtomContent = null;
    target.mButtomTime = null;
    target.mButtomMoney = null;
    target.mButtomOldMoney = null;
    target.mButtomTips = null;
    target.mButtomParent = null;
    target.mSelectedLayout = null;
    target.mBottomSubmit = null;
  }
}
