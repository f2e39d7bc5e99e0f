package com.syrimex.mys.jobs;

import android.app.Activity;

import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Paying a taken order. The billing stand-ins answer unpaid: Alipay cancelled, WeChat not
 * installed; so the order stays unpaid.
 */
public class PayJobsTest extends Jobs {

    @Test
    public void aTakenOrderGoesToPaymentAndStaysUnpaid() throws Exception {
        Activity main = OrderJobsTest.start();
        App.find(OrderJobsTest.row(OrderJobsTest.orders(main, 0), 1), "去支付").performClick();
        Activity pay = App.follow(main);
        assertTrue(App.screen(pay).contains("共需支付：¥ 128.0"));

        App.click(pay, "确认支付");
        assertEquals("请选择一种支付方式", ShadowToast.getTextOfLatestToast());

        App.click(pay, "支付宝");
        App.click(pay, "确认支付");
        App.await(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));

        App.click(pay, "微信支付");
        App.click(pay, "确认支付");
        App.await(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("taken", OrderJobsTest.status(1002));

        // The server refuses the WeChat request: its message shows and the spinner goes.
        OrderJobsTest.order(1002).addProperty("status", "paid");
        App.click(pay, "确认支付");
        App.await(() -> "订单当前状态不可支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
