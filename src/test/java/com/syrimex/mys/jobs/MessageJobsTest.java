package com.syrimex.mys.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and the 我 tab's badge, and health tips: two paged lists. */
public class MessageJobsTest extends Jobs {

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** The list row that shows the text. */
    static View row(Activity a, String text) {
        return rowOf(App.find(a.findViewById(R.id.recyclerView), text));
    }

    /** The list row (of a RecyclerView or a ListView) that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView || view.getParent() instanceof AbsListView)) view = (View) view.getParent();
        return view;
    }

    /** Scrolls the list to its end, which asks for the next page. */
    static void scrollDown(Activity a) {
        a.findViewById(R.id.recyclerView).scrollBy(0, 100000);
        App.idle();
    }

    /** The unread count on the badge; 我的消息 pages the 12 messages; after reading, the badge clears. */
    @Test
    public void messagesAndBadge() throws Exception {
        App.loggedIn(1);
        Activity main = ProfileJobsTest.userTab();
        TextView badge = main.findViewById(R.id.userTabDot);
        App.await(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("4", badge.getText().toString());

        main.findViewById(R.id.userMessage).performClick();
        Activity messages = App.follow(main);
        App.await(() -> rows(messages) == 10);
        assertTrue(App.screen(messages).contains("您的订单已提交，等待技师接单"));
        scrollDown(messages);
        App.await(() -> rows(messages) == 12);
        assertEquals(View.GONE, badge.getVisibility());
        for (JsonElement m : App.server().state().getAsJsonArray("messages"))
            assertEquals(1, m.getAsJsonObject().get("is_read").getAsInt());
    }

    /** 健康贴士 on the home page pages the tips, leaving the message badge as it is; a tip opens in WebActivity. */
    @Test
    public void healthTips() throws Exception {
        App.loggedIn(1);
        Activity main = App.launch();
        TextView badge = main.findViewById(R.id.userTabDot);
        App.await(() -> "4".equals(badge.getText().toString()));
        main.findViewById(R.id.tipsView).performClick();
        Activity tips = App.follow(main);
        App.await(() -> rows(tips) == 10);
        assertTrue(App.screen(tips).contains("健康贴士"));
        scrollDown(tips);
        App.await(() -> rows(tips) == 12);
        assertEquals(View.VISIBLE, badge.getVisibility());

        ((RecyclerView) tips.findViewById(R.id.recyclerView)).scrollToPosition(0);
        App.idle();
        row(tips, "久坐如何保护颈椎").performClick();
        Activity web = App.follow(tips);
        assertTrue(App.screen(web).contains("久坐如何保护颈椎"));
        assertEquals(App.server().url() + "misc/tip/1", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
