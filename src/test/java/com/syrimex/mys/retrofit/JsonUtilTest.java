/*
 * Checks how JsonUtil reads a server reply: code 0 succeeds and any other code fails. msg() falls
 * back from a non-empty msg to a string info, then to an empty string. setInfo makes info's fields
 * readable through optString and optInt.
 */
package com.syrimex.mys.retrofit;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    /**
     * Parses with Gson and hands the object to a fresh JsonUtil; the cast throws unless the text
     * is a JSON object.
     */
    private static JsonUtil parse(String json) {
        return JsonUtil.newInstance().setJson((JsonObject) new JsonParser().parse(json));
    }

    @Test
    public void codeZeroIsDoneAndSetInfoMovesIntoInfo() {
        JsonUtil util = parse("{\"code\":0,\"msg\":\"\",\"info\":{\"token\":\"t1\",\"curpage\":2}}");
        assertFalse(util.isFailed());
        util.setInfo();
        assertEquals("t1", util.optString("token"));
        assertEquals(2, util.optInt("curpage"));
    }

    @Test
    public void nonzeroCodeFailsAndMsgFallsBackToInfo() {
        assertTrue(parse("{\"code\":1001,\"msg\":\"验证码错误\"}").isFailed());
        assertEquals("验证码错误", parse("{\"code\":1001,\"msg\":\"验证码错误\"}").msg());
        assertEquals("请先登录", parse("{\"code\":-1,\"msg\":\"\",\"info\":\"请先登录\"}").msg());
        assertEquals("", parse("{\"code\":-1}").msg());
    }
}
