/*
 * Hosts a four-page ViewPager of fragments with a row of tab views kept in step with the current
 * page. Pages change only through click, which is reached by a tap, by a MainEvent naming a tab
 * index, or by an order RefreshEvent that also posts an OrderEvent so the order page can pick its
 * inner tab. The selected tab's index is written to the saved-state bundle and read back into the
 * pager, and activity results are passed on to every attached fragment. initView reads the bound
 * fields, so they must be bound first.
 */
package com.syrimex.mys.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.BadgeView;
import com.lordazo.view.CenterDrawableView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.LazyFragment;
import com.syrimex.mys.event.MainEvent;
import com.syrimex.mys.event.MsgCountEvent;
import com.syrimex.mys.event.OrderEvent;
import com.syrimex.mys.event.RefreshEvent;
import com.syrimex.mys.util.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity {

    public static final String POSITION = "position";
    /**
     * The tab count comes from this array's length, and its order must match both views and the
     * positions in MainAdapter.getItem.
     */
    public static String[] tabTitles = {"首页", "服务", "订单", "我"};
    @Bind(R.id.viewPager)
    ViewPager mViewPager;
    @Bind(R.id.userTabDot)
    BadgeView mTabDot;
    /**
     * The order here matches tabTitles and the adapter pages; click relies on indexOf in this list
     * to pick the page.
     */
    @Bind({R.id.homeTab, R.id.serviceTab, R.id.orderTab, R.id.userTab})
    List<CenterDrawableView> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KLog.e("wocao");
        CommonUtil.checkAndroidVersion(this, true);
        enterLightsOutMode();
        setContentView(R.layout.activity_main);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPager(MainEvent e) {
        // Ignores events that arrive before initView has set the adapter; e.position must be 0 to
        // 3, or views.get throws.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            click(views.get(e.position));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent e) {
        // Only order refreshes act: index 2 is the order tab, and the posted OrderEvent lets
        // OrderFragment select e.position among its inner pages. If click sends the user to login
        // instead, the OrderEvent is still posted.
        if (mViewPager != null && mViewPager.getAdapter() != null && TextUtils.equals(RefreshEvent.TYPE_ORDER, e.tag)) {
            click(views.get(2));
            EventBus.getDefault().post(new OrderEvent(e.position));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showUnreadMessageCount(MsgCountEvent e) {
        if (e != null) {
            // Counts of zero or below clear the badge, so a count of -3 shows as 0 and a count of
            // 5 shows as 5.
            if (e.count <= 0) {
                mTabDot.setBadgeCount(0);
            } else {
                mTabDot.setBadgeCount(e.count);
            }
        }
    }

    @Override
    protected void initView() {
        // Start page comes from the intent extra and defaults to 0; the same index selects the
        // matching tab below.
        int position = getIntent().getIntExtra(POSITION, 0);
        mViewPager.setAdapter(new MainAdapter(getSupportFragmentManager()));
        mViewPager.setCurrentItem(position);
        // With four titles the limit is 3, so once a page is created it stays attached and is
        // never destroyed on swipe.
        mViewPager.setOffscreenPageLimit(tabTitles.length - 1);
        views.get(position).setSelected(true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @OnClick({R.id.homeTab, R.id.serviceTab, R.id.orderTab, R.id.userTab})
    public void click(CenterDrawableView v) {
        switch (v.getId()) {
            case R.id.orderTab:
                // Orders need a logged-in user; otherwise fall through and switch tabs
                User user = UserHelper.getInstance().getOnLineUser();
                // When isNot() returns true, only LoginActivity is launched; the current tab and
                // page stay as they were.
                if (user.isNot()) {
                    readyGo(LoginActivity.class);
                    break;
                }
            default:
                // Clearing every tab before selecting v leaves exactly one tab selected; v's index
                // in views is the page, and false switches without scroll animation.
                for (CenterDrawableView view : views) {
                    view.setSelected(false);
                }
                v.setSelected(true);
                mViewPager.setCurrentItem(views.indexOf(v), false);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // views is null until binding has run, so no position is saved before then.
        if (views != null) {
            for (CenterDrawableView view :
                    views) {
                if (view.isSelected()) {
                    // Only a selected tab is stored; if none is selected the key is absent and
                    // restore reads 0.
                    outState.putInt(POSITION, views.indexOf(view));
                }
            }
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mViewPager != null && savedInstanceState != null) {
            // Moves the pager to the saved index, or 0 when the key is absent; it does not change
            // the tabs' selected state.
            mViewPager.setCurrentItem(savedInstanceState.getInt(POSITION));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to each fragment the support manager lists; null entries are skipped.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null && !fragments.isEmpty()) {
            for (Fragment f : fragments) {
                if (f != null) f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Static, so it holds no reference to the activity and reads only the static tabTitles.
     */
    private static class MainAdapter extends FragmentStatePagerAdapter {

        public MainAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            LazyFragment fragment;
            // Positions map to home, service, order and user; any position past 3 also yields
            // UserFragment. A new fragment is built on each call, and FragmentStatePagerAdapter
            // calls this only when it has no live fragment for the page.
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new ServiceFragment();
                    break;
                case 2:
                    fragment = new OrderFragment();
                    break;
                case 3:
                default:
                    fragment = new UserFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

    }


}
