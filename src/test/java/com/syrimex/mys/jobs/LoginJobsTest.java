package com.syrimex.mys.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.InputView;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.LoginActivity;
import com.syrimex.mys.ui.WXLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in with phone and SMS code, and with WeChat and a bound phone. */
public class LoginJobsTest extends Jobs {

    private static final String PHONE = "13800000001";

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        Activity main = App.launch();
        tap(main, R.id.orderTab);
        Activity login = App.follow(main);
        assertTrue(login instanceof LoginActivity);

        // An empty phone is refused by the screen: no code is sent.
        tap(login, R.id.sendView);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(App.server().lastSmsCode(PHONE));

        type(login, R.id.phoneNumber, PHONE);
        tap(login, R.id.sendView);
        App.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = App.server().lastSmsCode(PHONE);

        // A wrong code of the right length goes to the server, whose message is shown.
        type(login, R.id.captchaView, code.startsWith("1") ? "234567" : "123456");
        tap(login, R.id.submitView);
        App.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertTrue(UserHelper.getInstance().getOnLineUser().isNot());

        type(login, R.id.captchaView, code);
        tap(login, R.id.submitView);
        App.await(login::isFinishing);
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
        User user = UserHelper.getInstance().getOnLineUser();
        assertEquals(Long.valueOf(1), user.getId());
        assertEquals(PHONE, user.getPhone());
        assertTrue(user.isApproved());
        // The main screen shows the 我 tab with the user.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(App.screen(main).contains("碧用" + PHONE));
    }

    @Test
    public void weChatLoginBindsPhone() throws Exception {
        Activity main = App.launch();
        tap(main, R.id.orderTab);
        Activity login = App.follow(main);
        tap(login, R.id.wxLoginView);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat's answer cannot come (sign-in stand-in): WXLoginActivity is opened with the
        // extras that LoginActivity gives it for an account with no phone bound.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXLoginActivity.class)
                .putExtra("openid", "wx-open-1").putExtra("access_token", "wx-token-1");
        Activity bind = App.start(intent);
        type(bind, R.id.phoneNumber, "13900000009");
        tap(bind, R.id.sendView);
        App.await(() -> App.server().lastSmsCode("13900000009") != null);
        type(bind, R.id.captchaView, App.server().lastSmsCode("13900000009"));
        tap(bind, R.id.submitView);
        App.await(bind::isFinishing);

        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(bind).getResultCode());
        User user = UserHelper.getInstance().getOnLineUser();
        assertEquals("13900000009", user.getPhone());
        assertEquals("wx-open-1", App.server().state().getAsJsonArray("users").get((int) (long) user.getId() - 1)
                .getAsJsonObject().get("wx_id").getAsString());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(App.screen(main).contains("13900000009"));
    }

    /** Clicks the view; ButterKnife takes the next click once the main looper has run. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        App.idle();
    }

    static void type(Activity activity, int id, String text) {
        ((InputView) activity.findViewById(id)).setContent(text);
    }
}
