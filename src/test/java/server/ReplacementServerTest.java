package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class ReplacementServerTest {

    private static final String USER = "token-user-1";

    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        server = ReplacementServer.start(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginNeedsTheCodeSentToThatMobile() throws Exception {
        String mobile = "13911112222";
        assertEquals("请先获取验证码", call("user/login", null, "mobile", mobile, "text_code", "123456").get("msg").getAsString());
        assertEquals(0, code(call("user/sendTextCode", null, "mobile", mobile)));
        String sent = server.lastSmsCode(mobile);
        assertTrue(sent.matches("\\d{6}"));
        assertEquals("验证码不正确", call("user/login", null, "mobile", mobile).get("msg").getAsString());
        String wrong = sent.equals("000000") ? "000001" : "000000";
        assertNotEquals(0, code(call("user/login", null, "mobile", mobile, "text_code", wrong)));

        JsonObject info = call("user/login", null, "mobile", mobile, "text_code", sent).getAsJsonObject("info");
        assertEquals("unapproved", info.get("approval_status").getAsString());
        JsonObject basic = call("GET user/getUserBasicInfo", info.get("api_token").getAsString());
        assertEquals(mobile, basic.getAsJsonObject("info").get("mobile").getAsString());
        // A code is used up by the login.
        assertNotEquals(0, code(call("user/login", null, "mobile", mobile, "text_code", sent)));
    }

    @Test
    public void userRoutesRefuseRequestsWithoutAValidToken() throws Exception {
        assertEquals(401, code(call("GET user/getUserBasicInfo", null)));
        assertEquals(401, code(call("order/myOrderList", "no-such-token", "curpage", "1", "pagesize", "10", "category", "processing")));
        assertEquals(0, code(call("GET user/getUserBasicInfo", USER)));
        call("GET user/logout", USER);
        assertEquals(401, code(call("GET user/getUserBasicInfo", USER)));
    }

    @Test
    public void cancelAndPayOnlyFromTheirStates() throws Exception {
        assertNotEquals(0, code(call("pay/doPay", USER, "order_id", "1001", "payment", "alipay")));
        JsonObject pay = call("pay/doPay", USER, "order_id", "1002", "payment", "alipay");
        assertTrue(pay.get("info").getAsString().contains("total_amount=128.00"));
        assertEquals(0, code(call("pay/doPay", USER, "order_id", "1002", "payment", "wxpay")));

        assertNotEquals(0, code(call("order/userCancellOrder", USER, "order_id", "1003")));
        assertNotEquals(0, code(call("order/userCancellOrder", USER, "order_id", "1007")));
        assertEquals(0, code(call("order/userCancellOrder", USER, "order_id", "1001")));
        assertEquals(0, code(call("order/userCancellOrder", USER, "order_id", "1002")));
        assertEquals("cancelled", status("1002"));
        assertNotEquals(0, code(call("pay/doPay", USER, "order_id", "1002", "payment", "alipay")));
    }

    @Test
    public void confirmRateAndRefundOnlyFromTheirStates() throws Exception {
        assertNotEquals(0, code(call("order/userFinishOrder", USER, "order_id", "1002")));
        assertEquals(0, code(call("order/userFinishOrder", USER, "order_id", "1009")));
        assertEquals("finished", status("1009"));
        assertNotEquals(0, code(call("order/refundOrder", USER, "order_id", "1009", "bankcard_id", "1", "reason", "x")));

        assertEquals(0, code(call("order/refundOrder", USER, "order_id", "1003", "bankcard_id", "1", "reason", "x")));
        assertEquals("refunding", status("1003"));
        assertNotEquals(0, code(call("order/userFinishOrder", USER, "order_id", "1003")));

        assertNotEquals(0, code(call("order/evaluateOrder", USER, "order_id", "1002", "star_rating", "5")));
        assertEquals(0, code(call("order/evaluateOrder", USER, "order_id", "1005", "star_rating", "4")));
        assertNotEquals(0, code(call("order/evaluateOrder", USER, "order_id", "1005", "star_rating", "5")));
        assertEquals("4", detail("1005").get("star_rating").getAsString());
    }

    @Test
    public void aVoucherLowersTheTotalNeverBelowZeroAndOnlyOnce() throws Exception {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + 86400000L));
        JsonObject order = detail(book("1", "1", time));
        assertEquals(168.0, order.get("total_price").getAsDouble(), 0.001);
        assertEquals(148.0, order.get("amount").getAsDouble(), 0.001);
        assertEquals(0.0, detail(book("4", "4", time)).get("amount").getAsDouble(), 0.001);
        assertEquals(68.0, detail(book("4", "", time)).get("amount").getAsDouble(), 0.001);

        assertFalse(call("GET voucher/getVoucherList", USER).get("info").toString().contains("\"voucher_id\":1,"));
        assertNotEquals(0, code(call("order/createServiceOrder", USER, "service_id", "4", "service_type", "home",
                "address_id", "1", "voucher_id", "1", "service_time", time, "user_message", "")));
    }

    @Test
    public void pagingEndsOnTheLastPage() throws Exception {
        JsonObject first = call("service/getServiceList", null, "curpage", "1", "pagesize", "10", "category_id", "1").getAsJsonObject("info");
        assertEquals(10, first.getAsJsonArray("serviceList").size());
        assertEquals(2, first.get("pagecount").getAsInt());
        JsonObject last = call("service/getServiceList", null, "curpage", "2", "pagesize", "10", "category_id", "1").getAsJsonObject("info");
        assertEquals(1, last.getAsJsonArray("serviceList").size());
        assertEquals(2, last.get("curpage").getAsInt());

        JsonObject orders = call("order/myOrderList", USER, "curpage", "2", "pagesize", "10", "category", "finished").getAsJsonObject("info");
        assertEquals(1, orders.getAsJsonArray("orderList").size());
        assertEquals(2, orders.get("pagecount").getAsInt());
    }

    @Test
    public void readingTheMessagesClearsTheUnreadCount() throws Exception {
        assertEquals(4, call("message/getUnreadMessageCount", USER, "app_type", "user").get("info").getAsInt());
        JsonObject page = call("message/getUserMessages", USER, "curpage", "1", "pagesize", "10").getAsJsonObject("info");
        assertEquals(10, page.getAsJsonArray("messageList").size());
        assertEquals(0, call("message/getUnreadMessageCount", USER, "app_type", "user").get("info").getAsInt());
    }

    private String book(String serviceId, String voucherId, String time) throws Exception {
        JsonObject reply = call("order/createServiceOrder", USER, "service_id", serviceId, "service_type", "home", "address_id", "1",
                "voucher_id", voucherId, "service_time", time, "user_message", "", "amount", "0.00");
        assertEquals(reply.toString(), 0, code(reply));
        return reply.getAsJsonObject("info").get("order_id").getAsString();
    }

    private JsonObject detail(String orderId) throws Exception {
        return call("order/getUserOrderDetail", USER, "order_id", orderId).getAsJsonObject("info").getAsJsonObject("orderInfo");
    }

    private String status(String orderId) throws Exception {
        return detail(orderId).get("status").getAsString();
    }

    private static int code(JsonObject reply) {
        return reply.get("code").getAsInt();
    }

    /** POSTs form fields (or GETs, with a "GET " prefix) as the app does; token null sends no API_TOKEN. */
    private JsonObject call(String route, String token, String... fields) throws Exception {
        boolean get = route.startsWith("GET ");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + route.replace("GET ", "")).openConnection();
        if (token != null) c.setRequestProperty("API_TOKEN", token);
        if (!get) {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2)
                form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, c.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }
}
