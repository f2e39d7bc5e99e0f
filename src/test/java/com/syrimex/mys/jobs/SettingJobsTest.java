/*
 * Exercises entries of the user tab, each opened by clicking its view and following the activity
 * that click starts. Asserts compare the screen's text with the server's JSON state, such as the
 * feedback rows and vouchers, rather than reading view internals.
 */
package com.syrimex.mys.jobs;

import android.app.Activity;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.util.TimeUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我 tab's entries: feedback, settings, vouchers, points. */
public class SettingJobsTest extends Jobs {

    /** Opens an entry of the 我 tab. */
    static Activity entry(int id) throws Exception {
        // The feedback, voucher and points tests log in before calling this, so the tab is opened
        // as user 1.
        Activity main = ProfileJobsTest.userTab();
        main.findViewById(id).performClick();
        return App.follow(main);
    }

    /** Feedback: an empty text sends nothing; a text is sent, "发送成功！", and the screen closes. */
    @Test
    public void feedback() throws Exception {
        App.loggedIn(1);
        Activity feedback = entry(R.id.userFeedback);
        // The array is read once here, so the later size and get(0) checks rely on the server
        // adding rows to this same array.
        JsonArray sent = App.server().state().getAsJsonArray("feedback");
        feedback.findViewById(R.id.actionBarMenuText).performClick();
        // Settle rather than await: with empty text nothing should change, so there is no
        // condition to wait for.
        App.settle();
        assertEquals(0, sent.size());
        assertFalse(feedback.isFinishing());

        ProfileJobsTest.type(feedback.findViewById(R.id.contentView), "技师很专业");
        feedback.findViewById(R.id.actionBarMenuText).performClick();
        App.await(feedback::isFinishing);
        assertEquals("发送成功！", ShadowToast.getTextOfLatestToast());
        JsonObject row = sent.get(0).getAsJsonObject();
        assertEquals("技师很专业", row.get("content").getAsString());
        assertEquals(1, row.get("user_id").getAsInt());
    }

    /** Settings: cache size and its clearing, the about and agreement pages, the version check and name. */
    @Test
    public void settings() throws Exception {
        Activity main = ProfileJobsTest.userTab();
        // 3 × 1024 × 1024 = 3,145,728 bytes, which the settings row shows as 3.xxMB; the pattern
        // accepts any two decimals, not only 3.00.
        try (FileOutputStream out = new FileOutputStream(new File(main.getCacheDir(), "cached.bin"))) {
            out.write(new byte[3 * 1024 * 1024]);
        }
        main.findViewById(R.id.userSetting).performClick();
        Activity setting = App.follow(main);
        String screen = App.screen(setting);
        assertTrue(screen, screen.matches("(?s).*清除缓存\n3\\.\\d\\dMB\n.*"));
        assertTrue(screen, screen.contains("当前版本\nv1.0"));

        setting.findViewById(R.id.settingClear).performClick();
        App.await(() -> App.screen(setting).contains("清除缓存\n0K"));
        // The file itself is gone, so clearing deletes from getCacheDir rather than only resetting
        // the shown size.
        assertFalse(new File(main.getCacheDir(), "cached.bin").exists());

        setting.findViewById(R.id.settingAbout).performClick();
        Activity about = App.follow(setting);
        assertTrue(App.screen(about).contains("关于我们"));
        // Only the end of the loaded URL is checked, static page 6 for about and 7 for the
        // agreement, so the host part does not matter.
        assertTrue(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("misc/static_page/6"));
        setting.findViewById(R.id.settingProtocol).performClick();
        Activity protocol = App.follow(setting);
        assertTrue(App.screen(protocol).contains("服务协议"));
        assertTrue(shadowOf((WebView) protocol.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("misc/static_page/7"));

        // Reset so the await below cannot pass on an older toast.
        ShadowToast.reset();
        setting.findViewById(R.id.settingVersion).performClick();
        App.await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 优惠券 lists the user's usable vouchers (not the one used by order 1003, nor the expired one) and only shows them. */
    @Test
    public void vouchers() throws Exception {
        App.loggedIn(1);
        Activity youhui = entry(R.id.userYouhui);
        App.await(() -> MessageJobsTest.rows(youhui) == 4);
        String screen = App.screen(youhui);
        assertTrue(screen, screen.contains("¥ 15\n抵用券\n长期抵用券\n长期有效"));
        // The fourth server voucher's expiry is in seconds, so it is multiplied by 1000 and
        // formatted with TimeUtil.NO_S, matching whatever date the server holds.
        assertTrue(screen, screen.contains("超值抵用券\n" + TimeUtil.getTime(App.server().state().getAsJsonArray("vouchers").get(3).getAsJsonObject().get("expires").getAsLong() * 1000L, TimeUtil.NO_S)));
        assertFalse(screen, screen.contains("过期券"));
        MessageJobsTest.row(youhui, "推拿专享券").performClick();
        // The click leaves the list open, since this entry only shows vouchers.
        assertFalse(youhui.isFinishing());
    }

    /** 我的积分 shows its page. */
    @Test
    public void points() throws Exception {
        App.loggedIn(1);
        assertTrue(App.screen(entry(R.id.userPoints)).contains("暂无积分"));
    }
}
