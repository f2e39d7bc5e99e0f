/*
 * Collects a bank card's number, bank, holder name and phone from four input fields and posts them
 * to the server when the action-bar menu text is tapped. addBankcard checks the fields in a fixed
 * order and stops at the first empty one with a prompt. Only when all four have text does it call
 * addUserBankcard, with the request on an IO thread and the reply handled on the main thread. A
 * successful reply sets RESULT_OK and closes the screen; BankcardActivity reloads its list when it
 * sees that result.
 */
package com.syrimex.mys.ui.OrderPage;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lordazo.view.InputView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AddBankcardActivity extends BaseActivity {
    @Bind(R.id.bankcardNo)
    InputView mBankcardNo;
    @Bind(R.id.bankcardName)
    InputView mBankcardName;
    @Bind(R.id.bankcardUser)
    InputView mBankcardUser;
    @Bind(R.id.bankcardPhone)
    InputView mBankcardPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bankcard);
    }

    @Override
    protected void initView() {

    }

    @SuppressWarnings("ConstantConditions")
    @OnClick(R.id.actionBarMenuText)
    public void addBankcard() {
        // The checks run in order number, bank, holder, phone, and only one prompt appears per
        // tap; with every field empty, the user sees only the card-number prompt.
        if (TextUtils.isEmpty(mBankcardNo.getText()))
            showMsg("请输入您的银行卡号");
        else if (TextUtils.isEmpty(mBankcardName.getText()))
            showMsg("请输入开户银行");
        else if (TextUtils.isEmpty(mBankcardUser.getText()))
            showMsg("请输入持卡人姓名");
        else if (TextUtils.isEmpty(mBankcardPhone.getText()))
            showMsg("请输入银行绑定手机号");
        else
            ResultService.getInstance().getApi()
                    .addUserBankcard(mBankcardUser.getText(), mBankcardNo.getText(),
                            mBankcardName.getText(), mBankcardPhone.getText())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject json) {
                            KLog.i(json);
                            JsonUtil jsonUtil = JsonUtil.newInstance().setJson(json);
                            // On a failed reply the server's message is shown and the screen stays
                            // open, so the user can correct the input and tap again.
                            if (jsonUtil.isFailed()) showMsg(jsonUtil.msg());
                            else {
                                showMsg("添加成功");
                                // The result is set before finish so the calling screen receives
                                // RESULT_OK.
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Network and parsing errors are shown through JsonUtil.showError; the
                            // screen stays open.
                            JsonUtil.showError(mContext, throwable);
                        }
                    });
    }

}
