/*
 * Drives the app's order screens under Robolectric against the server that App.server() exposes,
 * and checks both what the screens show and what the server's state holds afterwards. Each test
 * begins with start(), reaches a sub-tab's RecyclerView through orders(), reads or clicks cards
 * through row() and rows(), and follows a click into the detail with detail(). Orders are read and
 * edited in place through order(), so a test can change an order's fields behind the app's back
 * and expect the next load to show it. card() checks a card's text by line position: the second
 * line is the status and the last line is the action.
 */
package com.syrimex.mys.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.OrderFragment;
import com.syrimex.mys.ui.OrderPage.OrderInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The order tab's lists, an order's detail, and the user's actions on an order,
 * with user 1 logged in from the app's start. Seeded orders by date, newest first: processing
 * 1001 created, 1002 taken, 1003 paid, 1004 refunding, 1009 paid; finished 1005 (not rated), 1006,
 * 1010-1018; cancelled 1007, 1008 refunded.
 */
public class OrderJobsTest extends Jobs {

    @Test
    public void ordersListedByStateWithTheirActionsPagedAndReloadedOnReturn() throws Exception {
        Activity main = start();
        List<String> rows = rows(orders(main, 0));
        // Five processing orders are seeded (1001 to 1004 and 1009), so the first tab holds
        // exactly five cards; the fifth, 1009, is not checked here.
        assertEquals(5, rows.size());
        card(rows.get(0), "未接单", "取消订单", sn(1001));
        // Row 1 is 1002, the taken order; its card is matched by a name it shows rather than by
        // its order number.
        card(rows.get(1), "未支付", "去支付", "李*玲");
        card(rows.get(2), "待服务", "确认完成", "张*");
        card(rows.get(3), "申请退款中", "申请退款中", sn(1004));

        RecyclerView finished = orders(main, 1);
        // Only ten cards load at first, though eleven finished orders are seeded (1005, 1006, 1010
        // to 1018). Scrolling far past the end makes the list fetch the rest, after which it holds
        // 11.
        assertEquals(10, finished.getAdapter().getItemCount());
        finished.scrollBy(0, 100000);
        App.await(() -> finished.getAdapter().getItemCount() == 11);
        rows = rows(finished);
        card(rows.get(0), "待评价", "去评价", sn(1005));
        // Rows run newest first, so row 10, the last of the eleven, is 1018.
        card(rows.get(10), "已完成", "已完成", sn(1018));

        rows = rows(orders(main, 2));
        card(rows.get(0), "已取消", "已取消", sn(1007));
        card(rows.get(1), "已退款", "已退款", sn(1008));

        // While the user looks at an order, a merchant takes 1001; back on the list, it shows.
        RecyclerView processing = orders(main, 0);
        row(processing, 0).performClick();
        Activity detail = App.follow(main);
        // Editing the server's order object in place changes what the next list request returns;
        // status and merchant both change, as a take would.
        order(1001).addProperty("status", "taken");
        order(1001).addProperty("merchant_id", "1");
        detail.finish();
        App.back(main, detail);
        // Returning to the main activity reloads the processing list. Waiting for row 0 to offer
        // payment proves the reload saw the new status, since 1001 offered only cancelling before.
        // The null check covers the moment while the list rebinds.
        App.await(() -> row(processing, 0) != null && App.texts(row(processing, 0)).contains("去支付"));
    }

    @Test
    public void anOrderShowsItsDetail() throws Exception {
        Activity main = start();
        // Row 2 of the processing list is 1003, the paid order.
        row(orders(main, 0), 2).performClick();
        Activity detail = detail(main);
        String screen = App.screen(detail);
        JsonObject o = order(1003);
        // The price lines come straight from the server's JSON. The total price and amount go
        // through getAsDouble, so a stored 128 shows as "128.0", while the voucher keeps its
        // stored string.
        for (String text : new String[]{"订单编号：" + sn(1003), "发布\n订单", "已接单", "支付\n成功", "服务\n结束", "已评价",
                o.get("name").getAsString(), "¥ " + o.get("total_price").getAsDouble(), "- ¥ " + o.get("voucher_price").getAsString(),
                "张*", "13900000002", "预约地址：绍兴市柯桥区 笛扬路200号", "预约人：王小花", "备注：请带精油",
                "订单合计：¥ " + o.get("amount").getAsDouble(), "申请退单", "确认完成"}) {
            // Each failure message carries the whole screen text, so a mismatch shows what was
            // rendered.
            assertTrue(text + " in\n" + screen, screen.contains(text));
        }
    }

    @Test
    public void aCreatedOrderIsCancelledFromTheListAndATakenOneFromItsDetail() throws Exception {
        Activity main = start();
        RecyclerView processing = orders(main, 0);
        // The list's cancel action asks for confirmation; only the dialog's positive button sends
        // the cancel, after which four cards remain.
        App.find(row(processing, 0), "取消订单").performClick();
        App.button(DialogInterface.BUTTON_POSITIVE);
        App.await(() -> processing.getAdapter().getItemCount() == 4);
        assertEquals("cancelled", status(1001));
        // Once 1001 leaves, 1002 moves up to row 0, so the row clicked next is the taken order.
        assertFalse(App.texts(row(processing, 0)).contains(sn(1001)));

        row(processing, 0).performClick();
        Activity detail = detail(main);
        App.click(detail, "取消订单");
        // The detail's confirmation is answered through the "是" view in the latest dialog's
        // window, not through a standard dialog button.
        App.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        // The detail closes itself once the cancel has succeeded.
        App.await(detail::isFinishing);
        assertEquals("cancelled", status(1002));
    }

    @Test
    public void aPaidOrderIsConfirmedFinishedFromTheListAndFromItsDetail() throws Exception {
        Activity main = start();
        RecyclerView processing = orders(main, 0);
        // Row 2 is 1003, the paid order; confirming it finished takes it off the processing list.
        App.find(row(processing, 2), "确认完成").performClick();
        App.button(DialogInterface.BUTTON_POSITIVE);
        App.await(() -> processing.getAdapter().getItemCount() == 4);
        assertEquals("finished", status(1003));

        // With 1003 gone, the list is 1001, 1002, 1004, 1009, so row 3 is 1009.
        row(processing, 3).performClick();
        Activity detail = detail(main);
        App.click(detail, "确认完成");
        App.button(DialogInterface.BUTTON_POSITIVE);
        // Unlike the cancel, the detail stays open after confirming and switches its action to
        // rating.
        App.await(() -> App.screen(detail).contains("去评价"));
        assertEquals("finished", status(1009));
    }

    @Test
    public void aFinishedOrderIsRatedAndItsDetailShowsTheRating() throws Exception {
        Activity main = start();
        // Row 0 of the finished list is 1005, the only finished order not yet rated.
        row(orders(main, 1), 0).performClick();
        Activity detail = detail(main);
        App.click(detail, "去评价");
        Activity rating = App.follow(detail);
        assertTrue(App.screen(rating).contains("联系电话：13900000003"));
        rating.findViewById(R.id.callPhone).performClick();
        App.idle();
        // The call button leads to a dial request whose data is the shown number with the tel
        // scheme.
        assertEquals("tel:13900000003", CallJobsTest.dial(rating, true).getDataString());
        ((AppCompatRatingBar) rating.findViewById(R.id.ratingBar)).setRating(4);
        App.click(rating, "提交评价");
        App.await(rating::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        App.back(detail, rating);
        // Returning to the detail reloads it, and it now shows the submitted star count.
        App.await(() -> App.screen(detail).contains("评价: 4分"));
        assertEquals("evaluated", order(1005).get("evaluation_status").getAsString());
        // The server stores the rating as a string, so it is compared as "4".
        assertEquals("4", order(1005).get("star_rating").getAsString());
    }

    /** The action that each state offers on an order's detail; the refund only from paid. */
    @Test
    public void eachStateOffersItsActionsOnTheDetail() throws Exception {
        // Each case holds the order id, the texts its detail must show (split on spaces) and one
        // text it must not show.
        String[][] cases = {
                {"1001", "取消订单", "去付款"}, {"1002", "取消订单 去付款", "申请退单"}, {"1003", "申请退单 确认完成", "取消订单"},
                {"1005", "去评价", "申请退单"}, {"1006", "评价: 5分", "去评价"}, {"1004", "订单状态：退款中", "申请退单"},
                {"1007", "订单状态：已取消", "取消订单"}, {"1008", "订单状态：已退款", "申请退单"}};
        // Login happens once: every case then starts the detail directly, with the order id as a
        // string extra and no launcher.
        App.loggedIn(1);
        for (String[] c : cases) {
            Activity detail = App.start(new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class)
                    .putExtra("order_id", c[0]));
            // The order number label appears only once the order has loaded, so the screen is read
            // after that.
            App.await(() -> App.screen(detail).contains("订单编号"));
            String screen = App.screen(detail);
            for (String offered : c[1].split(" ")) assertTrue(c[0] + " offers " + offered + ":\n" + screen, screen.contains(offered));
            assertFalse(c[0] + " offers no " + c[2], screen.contains(c[2]));
        }
    }

    // ------------------------------------------------------------------ shared by the order tests

    /** The app from its launcher, user 1 logged in. */
    static Activity start() throws Exception {
        App.loggedIn(1);
        Activity main = App.launch();
        // Lets the launcher's startup requests finish, so callers find loaded tabs.
        App.settle();
        return main;
    }

    /** The order tab's sub-tab (0 processing, 1 finished, 2 cancelled), opened as a user does, once its list is loaded. */
    static RecyclerView orders(Activity main, int tab) throws Exception {
        main.findViewById(R.id.orderTab).performClick();
        App.idle();
        Fragment orderTab = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // The order tab's fragment is found by type among the activity's fragments; if more
            // than one matched, the last would win.
            if (f instanceof OrderFragment) orderTab = f;
        }
        ((TabLayout) orderTab.getView().findViewById(R.id.tabLayout)).getTabAt(tab).select();
        App.idle();
        RecyclerView list = null;
        for (Fragment f : orderTab.getChildFragmentManager().getFragments()) {
            // Each child page carries its position in its arguments; only a page whose view exists
            // can give a list.
            if (f != null && f.getArguments().getInt("position") == tab && f.getView() != null) {
                list = f.getView().findViewById(R.id.recyclerView);
            }
        }
        // A separate final variable is needed because the lambda below captures it.
        RecyclerView loaded = list;
        // An empty list counts as not loaded, so this helper suits only tabs with at least one
        // order.
        App.await(() -> loaded.getAdapter() != null && loaded.getAdapter().getItemCount() > 0);
        // The page loads both when first shown and when resumed: both answers land before the user acts.
        App.settle();
        return loaded;
    }

    /** The card of a list's row, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // Scrolling alone only requests a layout. Measuring and laying the list out at the root's
        // size binds the holder at once, so it can be looked up without waiting for a frame. A
        // position with no bound holder gives null.
        list.scrollToPosition(position);
        View root = list.getRootView();
        list.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(0, 0, root.getWidth(), root.getHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Each adapter position is bound through row() in turn and its card's texts are collected
        // in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(App.texts(row(list, i)));
        return rows;
    }

    /** The detail that a row click opened, once loaded. */
    static Activity detail(Activity from) throws Exception {
        Activity detail = App.follow(from);
        App.await(() -> App.screen(detail).contains("订单合计"));
        return detail;
    }

    static JsonObject order(long id) throws Exception {
        // Scans the server's orders array and returns the stored object itself, so the properties
        // added in the tests change that object.
        for (JsonElement e : App.server().state().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("order_id").getAsLong() == id) return e.getAsJsonObject();
        }
        // An id absent from the seed fails the test rather than returning null.
        throw new AssertionError("no order " + id);
    }

    static String status(long id) throws Exception {
        return order(id).get("status").getAsString();
    }

    static String sn(long id) throws Exception {
        return order(id).get("sn").getAsString();
    }

    private static void card(String card, String status, String action, String mark) {
        List<String> lines = Arrays.asList(card.split("\n"));
        assertEquals(card, status, lines.get(1));
        assertEquals(card, action, lines.get(lines.size() - 1));
        assertTrue(card, card.contains(mark));
    }
}
