/*
 * Shows who is logged in on the user tab and opens the user's screens from its rows. showUser
 * reads the online user from UserHelper and fills avatar, name and phone. It runs when the view is
 * created, on a LoginEvent, and on a RefreshEvent tagged for the user, so login and profile
 * changes made elsewhere reach this tab. For a logged-in user it fetches the unread message count
 * and posts it as a MsgCountEvent; a logged-out user gets a posted count of zero. Rows holding the
 * user's own data send a logged-out user to LoginActivity first.
 */
package com.syrimex.mys.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.LazyFragment;
import com.syrimex.mys.event.LoginEvent;
import com.syrimex.mys.event.MsgCountEvent;
import com.syrimex.mys.event.RefreshEvent;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.HomePage.YouhuiActivity;
import com.syrimex.mys.ui.OrderPage.BankcardActivity;
import com.syrimex.mys.ui.UserPage.FeedbackActivity;
import com.syrimex.mys.ui.UserPage.MessageActivity;
import com.syrimex.mys.ui.UserPage.SettingActivity;
import com.syrimex.mys.ui.UserPage.UserAddressActivity;
import com.syrimex.mys.ui.UserPage.UserInfoActivity;
import com.syrimex.mys.ui.UserPage.UserPointsActivity;
import com.syrimex.mys.util.CommonUtil;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * User tab: the logged-in user, or the way to log in, and the entries to the user's screens. It
 * also brings the unread message count to the tab badge.
 */
public class UserFragment extends LazyFragment {

    @Bind(R.id.userAvatar)
    SimpleDraweeView mAvatar;
    @Bind(R.id.userName)
    TextView mName;
    @Bind(R.id.userPhone)
    TextView mPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user, container, false);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so showUser may touch views even when the event
     * was posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasLogin(LoginEvent e) {
        showUser();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent e) {
        // RefreshEvents with other tags are ignored here. A null tag does not match either.
        if (TextUtils.equals(RefreshEvent.TYPE_USER, e.tag)) {
            showUser();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Filled before the page is first shown, so the tab badge has its count from the start.
        showUser();
    }

    @Override
    protected void initView() {
    }

    private void showUser() {
        // While isNotOk() is true, showUser returns at once, so neither the views nor the server
        // are touched.
        if (isNotOk()) {
            return;
        }
        // The result is used without a null check. The logged-out case still supplies an avatar
        // and is told apart only by isNot().
        User user = UserHelper.getInstance().getOnLineUser();
        // CommonUtil.headImgUrl turns the stored avatar value into the address that the drawee
        // view loads.
        mAvatar.setImageURI(Uri.parse(CommonUtil.headImgUrl(user.getAvatar())));
        if (user.isNot()) {
            mName.setText("登录/注册");
            mPhone.setText("");
            // Posting a count of zero drops any count a previous user left on the badge.
            EventBus.getDefault().post(new MsgCountEvent(0));
        } else {
            // An empty or null name falls back to the fixed prefix joined directly to the phone
            // number.
            mName.setText(TextUtils.isEmpty(user.getName()) ? "碧用" + user.getPhone() : user.getName());
            mPhone.setText(user.getPhone());
            // Only a logged-in user triggers the server call, so a logged-out tab makes no
            // request.
            getUnreadMessageCount();
        }
    }

    private void getUnreadMessageCount() {
        // The call runs on the io scheduler and is answered on the main thread, and
        // bindToLifecycle drops the answer once the fragment's lifecycle ends.
        ResultService.getInstance().getApi()
                .getUnreadMessageCount("user")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed answer posts nothing and leaves the badge at its last value.
                        // Only a thrown error is shown to the user.
                        if (!util.isFailed()) {
                            // optInt reads the count from the "info" member of the answer.
                            EventBus.getDefault().post(new MsgCountEvent(util.optInt("info")));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @OnClick(R.id.userHeader)
    public void header() {
        // The header leads a logged-out user to login and a logged-in user to the profile screen.
        if (UserHelper.getInstance().getOnLineUser().isNot()) {
            readyGo(LoginActivity.class);
        } else {
            readyGo(UserInfoActivity.class);
        }
    }

    @OnClick({R.id.userAddress, R.id.userBankcard, R.id.userMessage, R.id.userYouhui, R.id.userPoints,
            R.id.userFeedback, R.id.userSetting})
    public void click(View v) {
        // Points, feedback and setting open without a login check, returning before the check
        // below.
        switch (v.getId()) {
            case R.id.userPoints:
                readyGo(UserPointsActivity.class);
                return;
            case R.id.userFeedback:
                readyGo(FeedbackActivity.class);
                return;
            case R.id.userSetting:
                readyGo(SettingActivity.class);
                return;
        }
        // The other entries show the user's own data.
        if (UserHelper.getInstance().getOnLineUser().isNot()) {
            readyGo(LoginActivity.class);
            return;
        }
        // Reached only by a logged-in user, and only for the four rows that show personal data.
        switch (v.getId()) {
            case R.id.userAddress:
                readyGo(UserAddressActivity.class);
                break;
            case R.id.userBankcard:
                readyGo(BankcardActivity.class);
                break;
            case R.id.userMessage:
                readyGo(MessageActivity.class);
                break;
            case R.id.userYouhui:
                // Without the "hasBack" extra the voucher list only shows.
                readyGo(YouhuiActivity.class);
                break;
        }
    }
}
