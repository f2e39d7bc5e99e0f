/*
 * First step of changing the mobile number: request a code, then send it back before moving on to
 * SetPhoneEndFragment. sendCode calls modifyMobileStep1 with no input and shows the server's
 * message. next checks the code's length locally and sends it with modifyMobileStep2. When the
 * reply is not a failure, it replaces the content of layoutParent with SetPhoneEndFragment and
 * adds that to the back stack. This fragment holds no state beyond the bound input field.
 */
package com.syrimex.mys.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lordazo.view.InputView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseFragment;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SetPhonePreFragment extends BaseFragment {

    @Bind(R.id.captchaView)
    InputView mCaptchaView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setphone_pre, container, false);
    }

    @Override
    protected void initView() {

    }

    @OnClick(R.id.sendView)
    public void sendCode() {
        // No local check, because the request takes no arguments. The reply message is shown for
        // success and failure statuses alike.
        ResultService.getInstance().getApi()
                .modifyMobileStep1()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);

                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        showMsg(util.msg());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @OnClick(R.id.nextView)
    public void next() {
        if (TextUtils.isEmpty(mCaptchaView.getText())) {
            showMsg("请输入验证码");
        } else if (mCaptchaView.getText().trim().length() <= 4) {
            showMsg("验证码不正确");
        } else {
            ResultService.getInstance().getApi()
                    .modifyMobileStep2(mCaptchaView.getText().trim())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            KLog.i(jsonObject);

                            JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                            // Shown before the status check, so the user sees the server message
                            // on success too.
                            showMsg(util.msg());

                            if (!util.isFailed()) {
                                // addToBackStack lets Back return to this step.
                                // commitAllowingStateLoss lets the replace go through even if the
                                // activity's state was saved before the response arrived.
                                getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.layoutParent, SetPhoneEndFragment.newInstance())
                                        .addToBackStack(SetPhoneEndFragment.class.getSimpleName())
                                        .commitAllowingStateLoss();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            JsonUtil.showError(mContext, throwable);
                        }
                    });
        }
    }
}
