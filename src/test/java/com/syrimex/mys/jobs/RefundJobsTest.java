/*
 * Drives a refund through the UI. It opens a listed order's detail and follows the refund button
 * to the refund screen, then waits for the bank card to show and submits a reason. It then checks
 * the toast, the server's record of order 1003, and the detail screen once the refund screen is
 * gone.
 */
package com.syrimex.mys.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A refund asked on a paid order's detail, to the first of the user's bank cards (the
 * newest: card 2).
 */
public class RefundJobsTest extends Jobs {

    @Test
    public void aPaidOrderIsRefundedToTheFirstBankcard() throws Exception {
        Activity main = OrderJobsTest.start();
        // The asserts below read order 1003, so this row of the first orders list must open that
        // order.
        OrderJobsTest.row(OrderJobsTest.orders(main, 0), 2).performClick();
        Activity detail = OrderJobsTest.detail(main);
        App.click(detail, "申请退单");
        Activity refund = App.follow(detail);
        App.await(() -> App.screen(refund).contains("卡    号  6217001234567890\n开户行  中国建设银行"));

        ((EditText) refund.findViewById(R.id.refundDescription)).setText("临时出差");
        App.click(refund, "提交");
        App.await(refund::isFinishing);
        assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("refunding", OrderJobsTest.status(1003));
        assertEquals(2, OrderJobsTest.order(1003).get("refund_bankcard_id").getAsLong());
        assertEquals("临时出差", OrderJobsTest.order(1003).get("refund_reason").getAsString());

        // Going back lands on the same detail instance, which must reload to show the new status
        // and drop the refund button.
        App.back(detail, refund);
        App.await(() -> App.screen(detail).contains("订单状态：退款中"));
        assertFalse(App.screen(detail).contains("申请退单"));
    }
}
