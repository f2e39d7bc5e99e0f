package com.syrimex.mys.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;

import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.base.UpdataService;
import com.syrimex.mys.ui.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, with the home page on the first of four tabs, and the version check. */
public class StartJobsTest extends Jobs {

    @Test
    public void startShowsHomeAndOffersNewerVersion() throws Exception {
        Activity main = App.launch();
        App.settle();
        // Up to date: the home page on the first tab, and no dialog.
        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.homeTab).isSelected());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        String screen = App.screen(main);
        for (String text : new String[]{"首页", "服务", "订单", "我", "健康贴士 >", "全身推拿「上门/到店」"})
            assertTrue(text, screen.contains(text));
        assertNull(ShadowDialog.getLatestDialog());
        // Started on another page, the tab of that page is the one marked.
        Activity services = App.start(new Intent(main, MainActivity.class).putExtra(MainActivity.POSITION, 1));
        assertTrue(services.findViewById(R.id.serviceTab).isSelected());
        assertFalse(services.findViewById(R.id.homeTab).isSelected());

        // The server knows a newer version: the update dialog, whose button starts the download.
        App.server().state().getAsJsonObject("version").addProperty("version", "1.1");
        main = App.launch();
        App.await(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(App.texts(dialog.getWindow().getDecorView()).contains("亲，有新的版本哦！"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(UpdataService.class.getName(), service.getComponent().getClassName());
        assertEquals("1.1", service.getStringExtra("version"));
        // The service downloads that version's package and hands it to the installer.
        Robolectric.buildIntentService(UpdataService.class, service).create().handleIntent();
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(new File(install.getData().getPath()).length() > 0);
    }
}
