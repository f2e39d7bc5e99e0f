/*
 * Shows the order section as an inner tab strip and pager whose pages are OrderInfoFragment
 * instances, one for each entry of the order string array. The pager is built once in initView,
 * only when isNotOk returns false, the fragment is visible and no titles are loaded yet; after
 * that, an OrderEvent selects a page by index. The action-bar icon opens a dialog offering a phone
 * call, which then dials at once, asks for the call permission or shows a failure message. A
 * granted request under code 17 dials from onRequestPermissionsResult.
 */
package com.syrimex.mys.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.syrimex.mys.R;
import com.syrimex.mys.base.LazyFragment;
import com.syrimex.mys.event.LoginEvent;
import com.syrimex.mys.event.OrderEvent;
import com.syrimex.mys.ui.fragment.OrderInfoFragment;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderFragment extends LazyFragment {

    /**
     * Filled only inside initView; once it is non-empty, later initView calls skip rebuilding the
     * adapter.
     */
    private ArrayList<String> titles = new ArrayList<>();
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, container, false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasLogin(LoginEvent e) {
        if (isNotOk() || !e.isLogin) {
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectPager(OrderEvent e) {
        // Events posted before initView has set the adapter are dropped; ViewPager clamps
        // out-of-range positions to its page range.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mViewPager.setCurrentItem(e.position);
        }
    }

    @Override
    protected void initView() {
        // getUserVisibleHint is false while this fragment is off-screen in the parent pager, so
        // setup waits until it is shown; the titles check stops a second setup.
        if (!isNotOk() && getUserVisibleHint() && titles.isEmpty()) {
            Collections.addAll(titles, getResources().getStringArray(R.array.orderArray));
            mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Each page gets its own index, which lines up with the title at the same
                    // position.
                    return OrderInfoFragment.newInstance(position);
                }

                @Override
                public int getCount() {
                    return titles.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }

                // POSITION_NONE makes the pager recreate every page on notifyDataSetChanged
                // instead of keeping the existing ones.
                @Override
                public int getItemPosition(Object object) {
                    return POSITION_NONE;
                }
            });
            // Tab labels come from getPageTitle, so this must follow setAdapter.
            mTabLayout.setupWithViewPager(mViewPager);
            // Keeps one page on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 17 matches the request code sent from checkPhone; other codes go only to super.
        if (requestCode == 17) {
            // An empty grantResults, as from an interrupted request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            } else {
                showMsg("申请拨打电话权限失败");
            }
        }
    }

    @OnClick(R.id.actionBarMenuIcon)
    public void checkPhone() {
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.dialog_msg_title)
                .setMessage("如有相关疑问，请及时拨打官方客服热线：4000000000")
                .setNegativeButton("不需要", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Three outcomes: if the permission is held, it dials directly; if no
                        // rationale is needed, it requests the permission and continues in
                        // onRequestPermissionsResult; otherwise it only shows the failure message.
                        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission
                                .CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        } else if (!ActivityCompat.shouldShowRequestPermissionRationale
                                (getActivity(), android.Manifest.permission.CALL_PHONE)) {
                            // Requesting through the fragment sends the result to this fragment's
                            // onRequestPermissionsResult with code 17.
                            requestPermissions(
                                    new String[]{android.Manifest.permission.CALL_PHONE},
                                    17);
                        } else {
                            showMsg("申请拨打电话权限失败");
                        }
                    }
                })
                .show();
    }
}
