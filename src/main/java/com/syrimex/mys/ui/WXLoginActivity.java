/*
 * Completes a sign-in that arrives with an openid and an access token in the intent by tying it to
 * a phone number checked with a text code. sendTextCode asks the server to text a code to the
 * typed number. login sends the number, the code, the device's push id and model, and the two
 * intent extras to wxBind. On success, storeLogin saves the returned user as the online one and
 * posts login events, and the screen ends with RESULT_OK.
 */
package com.syrimex.mys.ui;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.InputView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.event.LoginEvent;
import com.syrimex.mys.event.MainEvent;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.umeng.message.UmengRegistrar;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class WXLoginActivity extends BaseActivity {
    @Bind(R.id.phoneNumber)
    InputView mPhoneNumber;
    @Bind(R.id.captchaView)
    InputView mCaptchaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        setContentView(R.layout.activity_wxlogin);
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.sendView)
    public void sendTextCode() {
        // The number must be exactly 11 characters long; only its length is checked here.
        if (TextUtils.isEmpty(mPhoneNumber.getText()))
            showMsg("请输入手机号");
        else if (mPhoneNumber.getText().length() != 11)
            showMsg("手机号错误");
        else {
            // The request runs on an IO thread, and its answer comes back on the main thread so
            // showMsg can touch the UI.
            ResultService.getInstance().getApi()
                    .sendTextCode(mPhoneNumber.getText())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            KLog.i(jsonObject);
                            JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                            // The server's message is shown whether the answer reports success or
                            // failure.
                            showMsg(json.msg());
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            JsonUtil.showError(mContext, throwable);
                        }
                    });
        }
    }

    @OnClick(R.id.submitView)
    public void login() {
        // Codes of four characters or fewer are rejected, so five characters is the shortest code
        // that reaches the server.
        if (TextUtils.isEmpty(mCaptchaView.getText()))
            showMsg("请输入验证码");
        else if (mCaptchaView.getText().length() <= 4)
            showMsg("验证码不正确");
        else {
            HashMap<String, String> map = new HashMap<>();
            map.put("mobile", mPhoneNumber.getText());
            map.put("text_code", mCaptchaView.getText());
            // dev_token is the device's push registration id from Umeng, and dev_os carries the
            // device model name.
            map.put("dev_token", UmengRegistrar.getRegistrationId(mContext));
            map.put("dev_type", "android");
            map.put("dev_os", Build.MODEL);
            // wx_id and wx_token come from the "openid" and "access_token" extras; if the starting
            // intent lacks them, getStringExtra gives null for these values.
            map.put("wx_id", getIntent().getStringExtra("openid"));
            map.put("wx_token", getIntent().getStringExtra("access_token"));
            final ProgressDialog dialog = ProgressDialog.show(this, null, "正在登录...");
            ResultService.getInstance().getApi().wxBind(map)
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            // The dialog is dismissed only while it is still showing.
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                            KLog.i(jsonObject);
                            JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                            if (json.isFailed())
                                showMsg(json.msg());
                            else {
                                // storeLogin runs before finish so the user is stored before the
                                // screen closes, and the result is set first so the caller
                                // receives RESULT_OK.
                                setResult(RESULT_OK);
                                storeLogin(json);
                                showMsg("登录成功！");
                                finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            JsonUtil.showError(mContext, throwable);
                            if (dialog != null && dialog.isShowing())
                                dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Stores the user of a login answer as the online one and tells the screens; LoginActivity
     * uses it too.
     */
    static void storeLogin(JsonUtil json) {
        json.setInfo();
        // Only user_id, mobile, api_token and approval_status come from the answer. The name is a
        // fixed prefix plus the phone, and the avatar and sex get fixed values.
        User user = new User();
        user.setId(json.optLong("user_id"));
        user.setPhone(json.optString("mobile"));
        user.setName("碧用" + user.getPhone());
        user.setAvatar("~");
        user.setSex("male");
        user.setToken(json.optString("api_token"));
        user.setIsOnline(true);
        user.setApprovalStatus(json.optString("approval_status"));
        user.setDate(new Date());
        // The new user is inserted after setLoginOut and before the two events are posted, so
        // subscribers run once the user is stored.
        UserHelper.getInstance().setLoginOut();
        UserHelper.getInstance().insert(user);
        EventBus.getDefault().post(new MainEvent(3));
        EventBus.getDefault().post(new LoginEvent(true));
    }
}
