package com.syrimex.mys.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.OrderFragment;
import com.syrimex.mys.ui.OrderPage.OrderInfoActivity;
import com.syrimex.mys.ui.OrderPage.RefundActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hotline and a merchant's number are called once the call permission is asked for and granted. */
public class CallJobsTest extends Jobs {

    /** Taps "拨打" on the dialog, answers the permission request that it makes, and returns the call started, if any. */
    static Intent dial(Activity activity, boolean grant) {
        App.button(DialogInterface.BUTTON_POSITIVE);
        App.permit(activity, Manifest.permission.CALL_PHONE, grant);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        if (call != null) assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

    /** The phone icon at the end of the merchant's row that shows the text. */
    static View phoneIcon(Activity activity, String text) throws Exception {
        App.await(() -> App.find(activity.getWindow().getDecorView(), text) != null);
        ViewGroup row = (ViewGroup) App.find(activity.getWindow().getDecorView(), text).getParent().getParent();
        return row.getChildAt(row.getChildCount() - 1);
    }

    /** The order tab's hotline icon, then the merchant's number on an order row. */
    @Test
    public void callHotlineAndMerchant() throws Exception {
        App.loggedIn(1);
        FragmentActivity main = (FragmentActivity) App.launch();
        main.findViewById(R.id.orderTab).performClick();
        App.settle();
        View orders = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof OrderFragment) orders = f.getView();
        orders.findViewById(R.id.actionBarMenuIcon).performClick();
        assertEquals("tel:4000000000", dial(main, true).getDataString());

        phoneIcon(main, "联系电话：13900000001").performClick();
        App.idle();
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要拨打电话13900000001"));
        assertEquals("tel:13900000001", dial(main, true).getDataString());
    }

    /** The order detail's merchant call and the refund screen's hotline: a refused permission calls nobody and says so. */
    @Test
    public void refusedCall() throws Exception {
        App.loggedIn(1);
        // As the order row starts it.
        Activity detail = App.start(new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("order_id", "1002"));
        phoneIcon(detail, "13900000001").performClick();
        App.idle();
        assertNull(dial(detail, false));
        assertEquals("申请拨打电话权限失败", ShadowToast.getTextOfLatestToast());

        // The refund screen's hotline asks first; once refused, a tap calls nobody and says so.
        Activity refund = App.start(new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class).putExtra("order_id", "1003"));
        refund.findViewById(R.id.actionBarMenuIcon).performClick();
        assertNull(dial(refund, false));
        shadowOf(refund.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        ShadowToast.reset();
        refund.findViewById(R.id.actionBarMenuIcon).performClick();
        App.button(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(refund).getNextStartedActivity());
        assertEquals("申请拨打电话权限失败", ShadowToast.getTextOfLatestToast());
    }
}
