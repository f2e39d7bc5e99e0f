/*
 * Last step of changing the account's mobile number: the user enters a new number, requests a code
 * for it, then submits both. sendCode checks the number locally and calls modifyMobileStep3,
 * showing whatever message the server returns. submit checks the code, shows a progress dialog and
 * calls modifyMobileStep4. On success it sets RESULT_OK, saves the number into the stored online
 * user, posts a user RefreshEvent and finishes the activity. The number field is read again when
 * submitting, so the value sent is what the field holds at that moment.
 */
package com.syrimex.mys.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.InputView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseFragment;
import com.syrimex.mys.event.RefreshEvent;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SetPhoneEndFragment extends BaseFragment {

    @Bind(R.id.phoneNumber)
    InputView mPhoneNumber;
    @Bind(R.id.captchaView)
    InputView mCaptchaView;

    public static SetPhoneEndFragment newInstance() {
        SetPhoneEndFragment fragment = new SetPhoneEndFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setphone_end, container, false);
    }

    @Override
    protected void initView() {
    }

    @OnClick(R.id.sendView)
    public void sendCode() {
        // Rejected locally before any request is made. trim strips only the ends, so "138 0000
        // 0000" is 13 characters long and fails the 11-character check.
        if (TextUtils.isEmpty(mPhoneNumber.getText())) {
            showMsg("请输入手机号");
        } else if (mPhoneNumber.getText().trim().length() != 11) {
            showMsg("手机号错误");
        } else {
            ResultService.getInstance().getApi()
                    .modifyMobileStep3(mPhoneNumber.getText().trim())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            KLog.i(jsonObject);

                            JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                            // The server message is shown for success and failure statuses alike.
                            // Nothing else changes, so the user can send again.
                            showMsg(util.msg());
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
    public void submit() {
        if (TextUtils.isEmpty(mCaptchaView.getText())) {
            showMsg("请输入验证码");
        } else if (mCaptchaView.getText().trim().length() <= 4) {
            showMsg("验证码不正确");
        } else {
            // The dialog blocks further input while the request runs. Both callbacks check
            // isShowing before dismissing it.
            final ProgressDialog dialog = ProgressDialog.show(getActivity(), null, "正在登录...");
            ResultService.getInstance().getApi()
                    .modifyMobileStep4(mPhoneNumber.getText().trim(), mCaptchaView.getText().trim())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            KLog.i(jsonObject);

                            JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                            if (util.isFailed()) {
                                showMsg(util.msg());
                            } else {
                                // RESULT_OK tells the launching activity the number changed. It
                                // must be set before finish() so the result is delivered.
                                getActivity().setResult(Activity.RESULT_OK);

                                // The stored user gets the same trimmed number that was sent, so
                                // code that reads UserHelper sees the new number. Subscribers to
                                // TYPE_USER RefreshEvent are notified through EventBus.
                                User user = UserHelper.getInstance().getOnLineUser();
                                user.setPhone(mPhoneNumber.getText().trim());
                                UserHelper.getInstance().update(user);

                                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.TYPE_USER));

                                getActivity().finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            JsonUtil.showError(mContext, throwable);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    });
        }
    }
}
