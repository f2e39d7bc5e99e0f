/*
 * Drives the address screens end to end against the replacement server, starting from the user tab
 * and, in the second test, from a booking. Actions go through the App helpers, which click by
 * shown text, follow started activities and hand results back. App.await polls the main looper
 * until the server's answers appear. Outcomes are checked on screen and in the server's stored
 * state, which addresses() reads. Jobs resets that state before each test, so every test begins
 * with the two seeded addresses.
 */
package com.syrimex.mys.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordazo.view.InfoView;
import com.lordazo.view.InputView;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.model.ServiceOrder;
import com.syrimex.mys.ui.HomePage.BuyActivity;
import com.syrimex.mys.ui.UserPage.SearchAddressActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's addresses (seeded: 1 解放北路100号, the default, and 2 笛扬路200号), from 我 and
 * from a booking.
 */
public class AddressJobsTest extends Jobs {

    @Test
    public void anAddressIsAddedWithAnAreaASearchedPlaceAndADetailLine() throws Exception {
        // Starts on the address list with both seeded rows loaded.
        Activity list = fromUserTab();
        App.click(list, "添加");
        Activity add = App.follow(list);
        // Waits for the add form to fill its name field from the logged-in user before anything is
        // entered.
        App.await(() -> ((InputView) add.findViewById(R.id.addAddressName)).getText().equals("王小花"));

        add.findViewById(R.id.addAddressArea).performClick();
        App.idle();
        // Area picking runs in its own activity; three clicks walk province, city and district,
        // and back carries the result to the form.
        Activity area = App.follow(add);
        App.click(area, "浙江省");
        App.click(area, "绍兴市");
        App.click(area, "越城区");
        App.back(add, area);
        assertEquals("浙江省绍兴市越城区", ((InfoView) add.findViewById(R.id.addAddressArea)).getContent());

        // Location permissions are granted ahead of time, so the search screen has no permission
        // request that needs answering.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        add.findViewById(R.id.addAddressContent).performClick();
        App.idle();
        Activity search = App.follow(add);
        // A failed location request (a result of no fix type) does not move the map, so nothing is looked up.
        App.settle();
        ShadowToast.reset();
        ((SearchAddressActivity) search).onReceiveLocation(new BDLocation());
        App.settle();
        assertNull(ShadowToast.getTextOfLatestToast());
        EditText text = search.findViewById(R.id.searchView);
        text.setText("火星基地");
        App.click(search, "搜索");
        // A search with no match must answer with the not-found toast; the next search must list
        // the place.
        App.await(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));
        text.setText("鲁迅故里");
        App.click(search, "搜索");
        App.await(() -> App.find(search.findViewById(R.id.recyclerView), "鲁迅故里") != null);
        // Clicking the result row picks the place, which reaches the add form once back delivers
        // the result.
        App.find(search.findViewById(R.id.recyclerView), "鲁迅故里").performClick();
        App.back(add, search);
        assertEquals("鲁迅故里", ((InfoView) add.findViewById(R.id.addAddressContent)).getContent());

        ((InputView) add.findViewById(R.id.addAddressDetail)).setContent("3号楼");
        App.click(add, "保存");
        // Saving finishes the form only after the server answers, so the test polls for that
        // instead of checking at once.
        App.await(add::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());
        App.back(list, add);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The list reloads after the return and must now hold three rows.
        App.await(() -> rows.getAdapter().getItemCount() == 3);
        JsonObject added = addresses().get(2);
        assertEquals("浙江省绍兴市越城区", added.get("area").getAsString());
        assertEquals("鲁迅故里3号楼", added.get("address").getAsString());
        // The stored latitude comes from the picked search result and is compared within 1e-6.
        assertEquals(30.0021, added.get("lat").getAsDouble(), 1e-6);
        assertEquals("13800000001", added.get("mobile").getAsString());
    }

    @Test
    public void theDefaultIsSetOneDeletedAndOnePickedForABooking() throws Exception {
        Activity list = fromUserTab();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Row 0 is the default and carries the default label, while row 1 does not.
        assertEquals("姓名：王小花\n默认\n手机：13800000001\n地址：解放北路100号", App.texts(OrderJobsTest.row(rows, 0)));
        assertFalse(App.texts(OrderJobsTest.row(rows, 1)).contains("默认"));

        // A long press opens the list dialog, whose entries item() picks by their text.
        OrderJobsTest.row(rows, 1).performLongClick();
        item("设为默认地址");
        // Making the second address the default moves it to the top of the list.
        App.await(() -> App.texts(OrderJobsTest.row(rows, 0)).contains("笛扬路200号"));
        assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
        // On the server, the second stored address is now the default one.
        assertEquals(2, addresses().get(1).get("address_id").getAsLong());
        assertEquals(1, addresses().get(1).get("is_default").getAsInt());

        OrderJobsTest.row(rows, 1).performLongClick();
        item("删除地址");
        // Deleting the non-default row leaves one row on screen and one stored address.
        App.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, addresses().size());

        // A booking's address row (BuyActivity started with the model that HomeInfoActivity gives it).
        ServiceOrder service = new ServiceOrder();
        service.setService_id("1");
        service.setPicture("");
        service.setName("全身推拿");
        service.setPrice("168");
        service.setService_type("home");
        // BuyActivity is started directly with the model extra rather than through the home
        // screen.
        Activity buy = App.start(new Intent(RuntimeEnvironment.getApplication(), BuyActivity.class).putExtra("model", service));
        buy.findViewById(R.id.buyAddress).performClick();
        App.idle();
        Activity picker = App.follow(buy);
        RecyclerView pick = picker.findViewById(R.id.recyclerView);
        // The picker lists only the one remaining address.
        App.await(() -> pick.getAdapter().getItemCount() == 1);
        OrderJobsTest.row(pick, 0).performClick();
        App.back(buy, picker);
        // The booking shows the picked address's name, phone and address lines together.
        assertTrue(App.screen(buy).contains("姓名：王小花\n手机：13800000001\n地址：笛扬路200号"));
    }

    /** 我 → 我的地址, once the list is loaded. */
    private static Activity fromUserTab() throws Exception {
        Activity main = OrderJobsTest.start();
        main.findViewById(R.id.userTab).performClick();
        App.idle();
        main.findViewById(R.id.userAddress).performClick();
        App.idle();
        Activity list = App.follow(main);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Waits until both seeded addresses are listed before returning.
        App.await(() -> rows.getAdapter().getItemCount() == 2);
        return list;
    }

    /** Picks the entry with this text in the list dialog shown last. */
    private static void item(String text) {
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Clicks each entry whose text matches, passing no view.
            if (text.equals(items.getAdapter().getItem(i).toString())) items.performItemClick(null, i, i);
        }
        App.idle();
    }

    /** User 1's addresses on the server, in the order stored. */
    private static List<JsonObject> addresses() throws Exception {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : App.server().state().getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject();
            // The server holds every user's addresses; only user 1's are kept, in stored order, so
            // index 2 is the one just added.
            if (a.get("user_id").getAsLong() == 1) list.add(a);
        }
        return list;
    }
}
