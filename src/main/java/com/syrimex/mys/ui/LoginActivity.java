/*
 * Signs a user in either with a phone number and SMS code or through WeChat authorization.
 * sendTextCode and login validate the two fields and call the server, while wxLogin hands off to
 * the WeChat app, whose answer comes back as a WxLoginEvent to wxAnswer on the main thread.
 * wxAnswer trades the WeChat code for an openid and access token, then logs in with them. Every
 * successful login ends in loginDone, and an account still needing a phone goes to
 * WXLoginActivity, whose OK result closes this screen too.
 */
package com.syrimex.mys.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lordazo.view.InputView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.event.WxLoginEvent;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.util.CommonUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Logs in with phone and SMS code, or with WeChat. A WeChat account that no phone is bound to yet
 * goes on to WXLoginActivity.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Used both to register with the WeChat API and in the token request.
     */
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Sent with the authorization code in wxAnswer to get the openid and access token.
     */
    private static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";

    @Bind(R.id.phoneNumber)
    InputView mPhoneNumber;
    @Bind(R.id.captchaView)
    InputView mCaptchaView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @OnClick(R.id.sendView)
    public void sendTextCode() {
        // An empty number and one that is not exactly 11 characters get separate messages; only an
        // 11-character number is sent.
        if (TextUtils.isEmpty(mPhoneNumber.getText()))
            showMsg("请输入手机号");
        else if (mPhoneNumber.getText().length() != 11)
            showMsg("手机号错误");
        else {
            ResultService.getInstance().getApi()
                    .sendTextCode(mPhoneNumber.getText())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            KLog.i(jsonObject);
                            // Shows the server's message whether the send succeeded or failed,
                            // since isFailed is not checked here.
                            showMsg(JsonUtil.newInstance().setJson(jsonObject).msg());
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
        // Checks run in order and stop at the first failure: phone present, phone of 11
        // characters, code present, code of more than 4 characters; for example a 6-character code
        // passes.
        if (TextUtils.isEmpty(mPhoneNumber.getText()))
            showMsg("请输入手机号");
        else if (mPhoneNumber.getText().length() != 11)
            showMsg("手机号错误");
        else if (TextUtils.isEmpty(mCaptchaView.getText()))
            showMsg("请输入验证码");
        else if (mCaptchaView.getText().length() <= 4)
            showMsg("验证码不正确");
        else {
            // Starts from the device fields, so the server gets mobile and text_code together with
            // dev_token, dev_type and dev_os.
            HashMap<String, String> map = devMap();
            map.put("mobile", mPhoneNumber.getText());
            map.put("text_code", mCaptchaView.getText());
            // Dismissed first in both the answer handler and the error handler.
            final ProgressDialog dialog = ProgressDialog.show(this, null, "正在登录...");
            ResultService.getInstance().getApi().login(map)
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            dialog.dismiss();
                            KLog.i(jsonObject);
                            JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                            if (json.isFailed())
                                showMsg(json.msg());
                            else
                                loginDone(json);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            dialog.dismiss();
                            JsonUtil.showError(mContext, throwable);
                        }
                    });
        }
    }

    @OnClick(R.id.wxLoginView)
    public void wxLogin() {
        // Without WeChat installed, no request is sent and only a message is shown.
        if (!CommonUtil.isWeixinAvailable(mContext)) {
            showMsg("您还没有安装微信");
        } else {
            IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
            api.registerApp(WX_APP_ID);
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for an authorization code that wxAnswer trades for the
            // user's openid and token.
            req.scope = "snsapi_userinfo";
            req.state = "mys_login";
            // WeChat answers through WXEntryActivity, which posts a WxLoginEvent.
            api.sendReq(req);
        }
    }

    /**
     * Trades the WeChat code for the openid and access token, then logs in with them. An account
     * with no phone bound (code 2) goes on to WXLoginActivity with both.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wxAnswer(WxLoginEvent e) {
        // An event with isOk false only shows its message and starts no request.
        if (!e.isOk) {
            showMsg(e.msg);
            return;
        }
        // Final because both the concatMap step and the answer handler use it: the first fills
        // wx_id and wx_token, the second reads them back for WXLoginActivity.
        final HashMap<String, String> map = devMap();
        final ProgressDialog dialog = ProgressDialog.show(this, null, "正在登录...");
        // concatMap starts the server login only after the token answer, so the two requests run
        // in sequence, and an error in either reaches the same error handler.
        ResultService.getInstance().getApi()
                .wxAccessToken(WX_APP_ID, WX_APP_SECRET, e.code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .concatMap(new Func1<JsonObject, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        // WeChat answers carry errcode and errmsg, not code, so isFailed() is not used.
                        if (!jsonObject.has("openid"))
                            throw OnErrorThrowable.from(new Exception("微信授权失败"));
                        // Without openid the step has already thrown, so the error handler
                        // dismisses the dialog and shows the failure instead of logging in.
                        map.put("wx_id", jsonObject.get("openid").getAsString());
                        map.put("wx_token", jsonObject.get("access_token").getAsString());
                        return ResultService.getInstance().getApi().wxLogin(map);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        dialog.dismiss();
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (!json.isFailed()) {
                            loginDone(json);
                        } else if (json.optInt("code") == 2) {
                            // Reached only for code 2: the openid and token go on to
                            // WXLoginActivity, and request code 10 lets onActivityResult close
                            // this screen once that activity returns OK.
                            Bundle bundle = new Bundle();
                            bundle.putString("openid", map.get("wx_id"));
                            bundle.putString("access_token", map.get("wx_token"));
                            readyGo(WXLoginActivity.class, bundle, 10);
                        } else {
                            showMsg(json.msg());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // WXLoginActivity has stored the user and posted the events already.
        if (requestCode == 10 && resultCode == RESULT_OK)
            finish();
    }

    /**
     * Builds the device fields both login requests send: the Umeng push registration id, the fixed
     * type android and the device model.
     */
    private HashMap<String, String> devMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("dev_token", UmengRegistrar.getRegistrationId(mContext));
        map.put("dev_type", "android");
        map.put("dev_os", Build.MODEL);
        return map;
    }

    /**
     * Stores the user of a login answer as WXLoginActivity does, and closes.
     */
    private void loginDone(JsonUtil json) {
        WXLoginActivity.storeLogin(json);
        showMsg("登录成功！");
        finish();
    }
}
