/*
 * Checks that PayResult takes the status from the braces after resultStatus: 9000 for a paid
 * answer and 6001 for a cancelled one. An empty answer gives null.
 */
package com.lordazo.ossmodule.pay;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PayResultTest {

    @Test
    public void readsStatusOfPaidCancelledAndEmptyAnswers() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
        assertEquals("9000", paid.getResultStatus());

        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());

        PayResult empty = new PayResult("");
        assertNull(empty.getResultStatus());
    }
}
