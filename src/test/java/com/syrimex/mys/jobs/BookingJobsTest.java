/*
 * Covers booking a service and the real-name profile that a user who is not approved must complete
 * first. The tests log in a seeded user and walk from the home page to a service's detail. From
 * there they reach either PerfectInformationActivity or BuyActivity, where pick() fills a row from
 * a picker screen and pickLatestTime() turns the time wheels. Each result is checked on screen and
 * in the test server's state, through the last entry of "orders" or through user 2's record at
 * index 1 of "users". The static helpers at the end are shared by the tests and only drive views
 * and follow the activities they start.
 */
package com.syrimex.mys.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.HomePage.BuyActivity;
import com.syrimex.mys.ui.HomePage.HomeInfoActivity;
import com.syrimex.mys.ui.LoginActivity;
import com.syrimex.mys.ui.UserPage.PerfectInformationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The real-name profile that booking asks for, booking a service, and the rules of both. */
public class BookingJobsTest extends Jobs {

    @Test
    public void unapprovedUserCompletesProfile() throws Exception {
        // User 2 is not approved, which is why booking leads to the profile screen.
        App.loggedIn(2);
        Activity main = App.launch();
        Activity profile = bookFromHome(main);
        assertTrue(profile instanceof PerfectInformationActivity);

        // Back asks, and leaving logs the user out.
        profile.onBackPressed();
        // App.button returns the label of the pressed button, here the one that confirms leaving.
        assertEquals("退出", App.button(DialogInterface.BUTTON_POSITIVE));
        assertTrue(profile.isFinishing());
        // No one is online any more, so the main screen goes back to its login prompt.
        assertTrue(UserHelper.getInstance().getOnLineUser().isNot());
        assertTrue(App.screen(main).contains("登录/注册"));

        // Logged in again, the user books, fills the profile in and is approved.
        App.loggedIn(2);
        profile = bookFromHome(main);
        App.click(profile, "女");
        LoginJobsTest.type(profile, R.id.piNickName, "小花");
        LoginJobsTest.type(profile, R.id.piTrueName, "李小花");
        // This 18-character ID number is accepted, while profileRules shows a 10-character one
        // refused.
        LoginJobsTest.type(profile, R.id.piIdCard, "33060219900101123X");
        LoginJobsTest.tap(profile, R.id.submitView);
        App.await(profile::isFinishing);
        // Index 1 of the server's users is user 2's record.
        JsonObject stored = App.server().state().getAsJsonArray("users").get(1).getAsJsonObject();
        assertEquals("approved", stored.get("approval_status").getAsString());
        assertEquals("李小花", stored.get("realname").getAsString());
        // The 女 choice tapped above is stored as "female".
        assertEquals("female", stored.get("sex").getAsString());
        User user = UserHelper.getInstance().getOnLineUser();
        assertTrue(user.isApproved());
        // The online user's name is the nickname, not the real name.
        assertEquals("小花", user.getName());
    }

    @Test
    public void profileRules() throws Exception {
        // Opened as booking opens it (the test above goes the whole way).
        App.loggedIn(2);
        Activity profile = App.start(new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class));
        // Back can be turned down: the user stays.
        profile.onBackPressed();
        // The negative button, 继续完善, dismisses the dialog and keeps the profile screen open.
        assertEquals("继续完善", App.button(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(profile.isFinishing());
        LoginJobsTest.tap(profile, R.id.submitView);
        // With nothing filled in, the first rule reported is the missing sex.
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        // The server refuses a wrong ID number: its message, and the user is not approved.
        App.click(profile, "男");
        LoginJobsTest.type(profile, R.id.piNickName, "小明");
        LoginJobsTest.type(profile, R.id.piTrueName, "李明");
        LoginJobsTest.type(profile, R.id.piIdCard, "3306021990");
        LoginJobsTest.tap(profile, R.id.submitView);
        // The refusal is waited for, because it comes back from the server.
        App.await(() -> "身份证号码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(profile.isFinishing());
        assertFalse(UserHelper.getInstance().getOnLineUser().isApproved());
        // The stored record also stays unapproved, not just the local user.
        assertEquals("unapproved", App.server().state().getAsJsonArray("users").get(1).getAsJsonObject()
                .get("approval_status").getAsString());
    }

    @Test
    public void bookingCreatesOrder() throws Exception {
        // User 1 is already approved, so booking goes straight on to the order form.
        App.loggedIn(1);
        Activity main = App.launch();
        Activity detail = detailFromHome(main);
        // nextView opens the choice of service type, then 上门服务 picks home service and
        // homeBottomSubmit opens the form.
        LoginJobsTest.tap(detail, R.id.nextView);
        App.click(detail, "上门服务");
        LoginJobsTest.tap(detail, R.id.homeBottomSubmit);
        Activity buy = App.follow(detail);
        assertTrue(buy instanceof BuyActivity);

        // The text includes the 地址： prefix that the address picker row shows.
        pick(buy, R.id.buyAddress, "地址：笛扬路200号");
        // The shown time is kept so it can be compared with the stored service_time below.
        String time = pickLatestTime(buy);
        // With the 新人立减券 voucher applied, the form's total becomes 148.00, which is the amount
        // stored below.
        pick(buy, R.id.buyYouhui, "新人立减券");
        assertTrue(App.screen(buy).contains("合计: ¥ 148.00"));

        ((EditText) buy.findViewById(R.id.buyTips)).setText("请带精油");
        LoginJobsTest.tap(buy, R.id.submitView);
        // Success is shown as an AlertDialog, so the test waits until one is showing.
        App.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下单成功！"));

        JsonArray orders = App.server().state().getAsJsonArray("orders");
        // The new order is the last element of the server's orders.
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(1019, order.get("order_id").getAsInt());
        assertEquals("created", order.get("status").getAsString());
        assertEquals(1, order.get("service_id").getAsInt());
        assertEquals("home", order.get("service_type").getAsString());
        assertEquals("笛扬路200号", order.get("client_address").getAsString());
        assertEquals(148.0, order.get("amount").getAsDouble(), 0.001);
        // The chosen voucher's id is stored as the string "1".
        assertEquals("1", order.get("voucher_id").getAsString());
        assertEquals("请带精油", order.get("user_message").getAsString());
        // service_time is stored in seconds, so it is multiplied by 1000 to get milliseconds and
        // formatted like the picker's text.
        assertEquals(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .format(order.get("service_time").getAsLong() * 1000));

        // Confirmed, the booking screens close and the order tab shows its first list.
        assertEquals("确认", App.button(DialogInterface.BUTTON_POSITIVE));
        assertTrue(buy.isFinishing());
        App.back(detail, buy);
        assertTrue(detail.isFinishing());
        // Page 2 of the main ViewPager is the order tab.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        App.await(() -> App.screen(main).contains("订单编号：" + order.get("sn").getAsString()));
    }

    @Test
    public void bookingRules() throws Exception {
        // A service for the shop only (中药泡脚, ¥ 78), opened as a service row opens it.
        Activity detail = App.start(new Intent(RuntimeEnvironment.getApplication(), HomeInfoActivity.class)
                .putExtra("service_id", "13"));
        // The detail's text arrives from the server, so the test waits for it before tapping.
        App.await(() -> App.screen(detail).contains("草本泡脚驱寒"));
        // Logged out, booking asks for the login first.
        LoginJobsTest.tap(detail, R.id.nextView);
        // Tapping while logged out starts the login screen instead of the type choice.
        assertTrue(App.follow(detail) instanceof LoginActivity);

        // The one type offered is the one booked.
        App.loggedIn(1);
        LoginJobsTest.tap(detail, R.id.nextView);
        // This service is offered only at the shop, so 上门服务 is absent from the type choice.
        assertNull(App.find(detail.findViewById(R.id.homeBottomSelectedLayout), "上门服务"));
        App.click(detail, "到店服务");
        LoginJobsTest.tap(detail, R.id.homeBottomSubmit);
        Activity buy = App.follow(detail);
        assertEquals("到店", text(buy, R.id.buyType));

        // The address is asked for first, then the time.
        LoginJobsTest.tap(buy, R.id.submitView);
        // The form checks the address before the time, so each toast names the first missing
        // field.
        assertEquals("请选择预约人信息", ShadowToast.getTextOfLatestToast());
        pick(buy, R.id.buyAddress, "地址：解放北路100号");
        LoginJobsTest.tap(buy, R.id.submitView);
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        // A voucher above the price brings the total to zero; leaving the list without one drops it.
        pick(buy, R.id.buyYouhui, "超值抵用券");
        // A voucher worth more than ¥78 gives 0.00, not a negative total.
        assertTrue(App.screen(buy).contains("合计: ¥ 0.00"));
        LoginJobsTest.tap(buy, R.id.buyYouhui);
        Activity vouchers = App.follow(buy);
        // Leaving the voucher list without a choice drops the voucher, so the total returns to the
        // full ¥78.
        vouchers.onBackPressed();
        App.back(buy, vouchers);
        assertTrue(App.screen(buy).contains("合计: ¥ 78"));

        pickLatestTime(buy);
        LoginJobsTest.tap(buy, R.id.submitView);
        App.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        JsonArray orders = App.server().state().getAsJsonArray("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals("shop", order.get("service_type").getAsString());
        // With the voucher dropped, voucher_id is stored empty and the amount is the full 78.
        assertEquals("", order.get("voucher_id").getAsString());
        assertEquals(78.0, order.get("amount").getAsDouble(), 0.001);
    }

    /** Opens the picker behind the row, takes the row with the text and hands it back. */
    private static void pick(Activity buy, int row, String text) throws Exception {
        LoginJobsTest.tap(buy, row);
        Activity list = App.follow(buy);
        // The picker's rows are loaded after it opens, so the test waits for the text to appear.
        App.await(() -> App.find(list.getWindow().getDecorView(), text) != null);
        App.clickRow(list, text);
        // App.back hands the picker's result back to the form.
        App.back(buy, list);
    }

    /** Picks the latest time the picker offers (its last day at 19:00) and gives the time shown. */
    private static String pickLatestTime(Activity buy) {
        LoginJobsTest.tap(buy, R.id.buyTime);
        // The year, month, day and hour wheels are each dragged to their end, and the minute wheel
        // is left alone.
        for (int wheel : new int[]{R.id.year, R.id.month, R.id.day, R.id.hour}) dragToLast(buy.findViewById(wheel));
        // btnSubmit confirms the wheels and writes the time into the buyTime row.
        buy.findViewById(R.id.btnSubmit).performClick();
        String time = text(buy, R.id.buyTime);
        // The latest hour offered is 19, and the full shown time is passed as the failure message.
        assertTrue(time, time.endsWith(" 19:00:00"));
        return time;
    }

    private static String text(Activity activity, int row) {
        // Reads the android.R.id.text1 child of the row with that id.
        return ((TextView) activity.findViewById(row).findViewById(android.R.id.text1)).getText().toString();
    }

    /** The home page's first service, its detail loaded. */
    private static Activity detailFromHome(Activity main) throws Exception {
        // The home list is loaded from the server, so the test waits for the row before clicking
        // it.
        App.await(() -> App.find(main.getWindow().getDecorView(), "全身推拿「上门/到店」") != null);
        App.clickRow(main, "全身推拿「上门/到店」");
        Activity detail = App.follow(main);
        // The detail counts as loaded only once both the button text and the intro heading are on
        // screen.
        App.await(() -> App.screen(detail).contains("立即预约") && App.screen(detail).contains("服务介绍"));
        return detail;
    }

    /** Books the home page's first service as a user who is not approved: the profile screen. */
    private static Activity bookFromHome(Activity main) throws Exception {
        Activity detail = detailFromHome(main);
        LoginJobsTest.tap(detail, R.id.nextView);
        // For a user who is not approved, booking shows a dialog whose positive button, 去认证, opens
        // the profile.
        assertEquals("去认证", App.button(DialogInterface.BUTTON_POSITIVE));
        return App.follow(detail);
    }

    /**
     * Sends a down, a move and an up at x 10. The move goes 100000 pixels upward within 10 ms, far
     * past any list length, so the wheel is expected to stop on its last item.
     */
    private static void dragToLast(android.view.View wheel) {
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, -100000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, -100000, 0));
    }
}
