/*
 * Drives the bank card screens of a logged-in user end to end: it opens the card list from the 我
 * tab, adds a card through the add form, deletes one with a long press and a confirming dialog,
 * and then picks a card on a refund screen. Each step waits on the list's item count or on screen
 * text. numbers() reads the cards stored in the test server's state to check what was saved or
 * removed. The steps depend on their order, because each one counts on the rows the one before it
 * left.
 */
package com.syrimex.mys.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordazo.view.InputView;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.OrderPage.RefundActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's bank cards (seeded: card 2 newest, then card 1), from 我 and from a refund.
 */
public class BankcardJobsTest extends Jobs {

    @Test
    public void bankcardsAreListedAddedDeletedAndPickedForARefund() throws Exception {
        Activity main = OrderJobsTest.start();
        main.findViewById(R.id.userTab).performClick();
        App.idle();
        main.findViewById(R.id.userBankcard).performClick();
        Activity cards = App.follow(main);
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // The two seeded cards are listed newest first, so row 0 is card 2.
        App.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("卡  号  6217001234567890\n开户行  中国建设银行\n持卡人  王小花\n手机号  13800000001",
                App.texts(OrderJobsTest.row(list, 0)));

        App.click(cards, "添加");
        Activity add = App.follow(cards);
        ((InputView) add.findViewById(R.id.bankcardNo)).setContent("6228480012345678901");
        ((InputView) add.findViewById(R.id.bankcardName)).setContent("中国农业银行");
        ((InputView) add.findViewById(R.id.bankcardUser)).setContent("王小花");
        ((InputView) add.findViewById(R.id.bankcardPhone)).setContent("13800000001");
        App.click(add, "保存");
        // The add screen finishing marks the save as done, and the toast is checked only after it.
        App.await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        App.back(cards, add);
        // Back on the list, the new card becomes the third row and is shown first.
        App.await(() -> list.getAdapter().getItemCount() == 3);
        assertTrue(App.texts(OrderJobsTest.row(list, 0)).contains("6228480012345678901"));
        // numbers() counts only member 1's cards in the server state, so three shows the server
        // stored the card.
        assertEquals(3, numbers().size());

        // Pressed long and let go: the tap that ends the press does not also pick the card.
        View card = OrderJobsTest.row(list, 2);
        // Both events share the down time t, and the main looper is advanced one second between
        // them, so the press is held past the long-press timeout before the up arrives.
        long t = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        card.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        App.idle();
        // The screen staying open shows the release was not taken as a tap.
        assertFalse(cards.isFinishing());
        // The positive button confirms the delete dialog that the long press opened.
        App.button(DialogInterface.BUTTON_POSITIVE);
        App.await(() -> list.getAdapter().getItemCount() == 2);
        assertFalse(numbers().contains("6222021234567890123"));

        // The card row of a refund (whose way from the launcher RefundJobsTest takes).
        Activity refund = App.start(new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("order_id", "1003"));
        // The refund screen starts with the newest card, the one added above.
        App.await(() -> App.screen(refund).contains("6228480012345678901"));
        refund.findViewById(R.id.refundCard).performClick();
        Activity picker = App.follow(refund);
        RecyclerView pick = picker.findViewById(R.id.recyclerView);
        App.await(() -> pick.getAdapter().getItemCount() == 2);
        // Row 1 of the two remaining cards is card 2, since the added card is row 0.
        OrderJobsTest.row(pick, 1).performClick();
        App.back(refund, picker);
        // The refund row spaces its label differently from the card list row checked earlier.
        assertTrue(App.screen(refund).contains("卡    号  6217001234567890"));
    }

    /**
     * Returns the number of each card in the server's "bankcards" whose member_id is "1", in array
     * order, or an empty list if there are none.
     */
    private static List<String> numbers() throws Exception {
        List<String> numbers = new ArrayList<>();
        for (JsonElement e : App.server().state().getAsJsonArray("bankcards")) {
            JsonObject card = e.getAsJsonObject();
            if (card.get("member_id").getAsString().equals("1")) numbers.add(card.get("number").getAsString());
        }
        return numbers;
    }
}
