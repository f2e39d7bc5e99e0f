/*
 * Checks browsing the app: the home page's banners, static pages, first service row and health
 * tips; the service tab's category tabs with pull-to-refresh and paging; and a service detail's
 * text blocks and pictures. Pages opened in WebActivity are identified by the URL their WebView
 * last loaded, built on the test server's base URL. The helpers find a fragment by its type and
 * gather every SimpleDraweeView in a view tree.
 */
package com.syrimex.mys.jobs;

import android.app.Activity;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.HomePage.HealthTipsActivity;
import com.syrimex.mys.ui.HomePage.HomeInfoActivity;
import com.syrimex.mys.ui.MainActivity;
import com.syrimex.mys.ui.ServiceFragment;
import com.syrimex.mys.ui.WebActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page, services by category, and a service's detail. */
public class BrowseJobsTest extends Jobs {

    @Test
    public void homePageLeadsToPagesDetailAndTips() throws Exception {
        Activity main = App.launch();
        // The home page's data has to be loaded before the banners are counted.
        App.settle();
        String base = App.server().url();
        ViewPager banners = main.findViewById(R.id.bannerPager);
        // The home page shows three banners.
        assertEquals(3, banners.getAdapter().getCount());
        // The first banner opens static page 1, and 关于我们 opens static page 6.
        banners.getChildAt(0).performClick();
        assertEquals(base + "misc/static_page/1", loadedUrl(App.follow(main)));
        App.click(main, "关于我们");
        assertEquals(base + "misc/static_page/6", loadedUrl(App.follow(main)));

        App.clickRow(main, "全身推拿「上门/到店」");
        Activity detail = App.follow(main);
        assertTrue(detail instanceof HomeInfoActivity);
        // The service id is passed as the string extra "1".
        assertEquals("1", detail.getIntent().getStringExtra("service_id"));

        App.click(main, "久坐如何保护颈椎");
        assertEquals(base + "misc/tip/1", loadedUrl(App.follow(main)));
        // The 健康贴士 > link opens the tips list, which loads the same tip.
        App.click(main, "健康贴士 >");
        Activity tips = App.follow(main);
        assertTrue(tips instanceof HealthTipsActivity);
        App.await(() -> App.screen(tips).contains("久坐如何保护颈椎"));
    }

    @Test
    public void servicesByCategoryRefreshAndLoadMore() throws Exception {
        Activity main = App.launch();
        App.idle();
        main.findViewById(R.id.serviceTab).performClick();
        // fragment() looks up the service tab's fragment among the main activity's fragments.
        ServiceFragment services = (ServiceFragment) fragment((MainActivity) main, ServiceFragment.class);
        TabLayout tabs = services.getView().findViewById(R.id.tabLayout);
        // The four category tabs come from the server, so the test waits for them.
        App.await(() -> tabs.getTabCount() == 4);
        assertEquals("推拿按摩", tabs.getTabAt(0).getText());
        assertEquals("产后护理", tabs.getTabAt(3).getText());
        // The first child fragment holds the first category's list, whose first page has 10 rows.
        Fragment first = services.getChildFragmentManager().getFragments().get(0);
        XRecyclerView list = first.getView().findViewById(R.id.recyclerView);
        App.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10);
        assertTrue(App.find(list, "全身推拿") != null);

        // Pulled down, the list is loaded again from the server.
        App.server().state().getAsJsonArray("services").get(0).getAsJsonObject().addProperty("name", "全身推拿(新)");
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and an up at y 400, 100 ms later, make the pull.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
        App.await(() -> App.screen(main).contains("全身推拿(新)"));

        // Scrolled to its end, the list brings the second page: the category's eleventh service.
        list.scrollBy(0, 100000);
        App.await(() -> list.getAdapter().getItemCount() == 11);
        // The second scroll brings the new row into view so that its text is rendered.
        list.scrollBy(0, 100000);
        App.idle();
        assertTrue(App.screen(main).contains("热石理疗"));
    }

    @Test
    public void serviceDetailShowsItsBlocks() throws Exception {
        Activity main = App.launch();
        App.idle();
        main.findViewById(R.id.serviceTab).performClick();
        App.await(() -> App.find(main.getWindow().getDecorView(), "全身推拿") != null);
        App.clickRow(main, "全身推拿");
        Activity detail = App.follow(main);
        App.await(() -> App.screen(detail).contains("舒筋活络，缓解全身疲劳"));
        String screen = App.screen(detail);
        for (String text : new String[]{"60分钟", "128人推荐", "¥ 168", "市场价: ¥ 238", "上门", "到店",
                "服务介绍", "由专业技师按经络走向推拿全身，放松肌肉。", "服务流程", "沟通身体状况 → 热敷 → 推拿 → 放松整理"})
            assertTrue(text, screen.contains(text));
        List<SimpleDraweeView> pictures = new ArrayList<>();
        collect(detail.findViewById(R.id.homeInfoContentParent), pictures);
        // The service's picture, and the description's, whose name gives its height ratio (0.75).
        assertEquals(2, pictures.size());
        ViewGroup.LayoutParams picture = pictures.get(1).getLayoutParams();
        // The height is the width times 0.75, cut to an int; for example, a width of 400 gives a
        // height of 300.
        assertEquals((int) (picture.width * 0.75), picture.height);
    }

    /**
     * Returns the first fragment of the given type, or fails the test with an AssertionError if
     * there is none.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        throw new AssertionError("no " + type);
    }

    /**
     * Walks the tree depth first and adds each SimpleDraweeView in the order it is visited, the
     * parent before its children.
     */
    private static void collect(View view, List<SimpleDraweeView> out) {
        if (view instanceof SimpleDraweeView) out.add((SimpleDraweeView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
    }

    private static String loadedUrl(Activity web) {
        assertTrue(web instanceof WebActivity);
        // Asserts the activity is a WebActivity and returns the URL its WebView shadow last
        // loaded.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
