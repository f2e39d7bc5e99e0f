package com.syrimex.mys.jobs;

import android.Manifest;
import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.OrderFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the hotline and a merchant's number on an order are called once the call permission is granted. */
public class CallJobsTest extends Jobs {

    /** Taps "拨打" on the dialog, answers the permission request it makes with a grant, and returns the call started. */
    static Intent dial(Activity activity) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        String[] asked = ask.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(Manifest.permission.CALL_PHONE, asked[0]);
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(activity).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_GRANTED}));
        App.idle();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        return call;
    }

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
        assertEquals("tel:4000000000", dial(main).getDataString());

        App.await(() -> App.find(main.getWindow().getDecorView(), "联系电话：13900000001") != null);
        ViewGroup merchant = (ViewGroup) App.find(main.getWindow().getDecorView(), "联系电话：13900000001").getParent().getParent();
        merchant.getChildAt(merchant.getChildCount() - 1).performClick();
        App.idle();
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("需要拨打电话13900000001"));
        assertEquals("tel:13900000001", dial(main).getDataString());
    }
}
