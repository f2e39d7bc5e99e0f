/*
 * Shows a payment sheet for an order: the amount from the "amount" extra, a SelectedLayout to
 * choose the method, and a submit button that calls doPay for the "order_id" extra. Index 0
 * requests "alipay" and any other index requests "wxpay". The server reply is turned into a local
 * outcome on an IO thread, either by running the Alipay PayTask or by sending a WeChat PayReq, and
 * that outcome is then handled on the main thread. Alipay results are judged right away from the
 * returned status. WeChat completion arrives later as a WXPayEntryActivity.PayEvent through
 * payResult.
 */
package com.syrimex.mys.ui.OrderPage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.lordazo.ossmodule.pay.PayResult;
import com.lordazo.view.SelectedLayout;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PayActivity extends BaseActivity {

    @Bind(R.id.selectedLayout)
    SelectedLayout mSelectedLayout;
    @Bind(R.id.titleView)
    TextView mTitleView;

    private PayTask alipay;
    private IWXAPI wxapi;
    /**
     * Stays null unless submit creates a dialog, which is why every dismiss first checks for null.
     */
    private ProgressDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window background is made transparent so that whatever lies behind this activity
        // shows through where the layout draws nothing.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Returns true because payResult depends on receiving WXPayEntryActivity.PayEvent from the
        // event bus.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResult(WXPayEntryActivity.PayEvent event) {
        // Only a successful event closes the sheet; otherwise it stays open for another attempt.
        if (event.isOk) finish();
    }

    @Override
    protected void initView() {
        // If the "amount" extra is missing, String.format renders the null as the text "null".
        mTitleView.setText(String.format("共需支付：¥ %s", getIntent().getStringExtra("amount")));
        alipay = new PayTask(this);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        mSelectedLayout.setOnSelectClickListener(new SelectedLayout.OnSelectClickListener() {
            @Override
            public void selectClickListener(boolean hasSelected) {

            }
        });
    }

    @OnClick({R.id.layoutParent, R.id.bottomLayout})
    public void click(View view) {
        // Only a tap on layoutParent closes the sheet; taps on bottomLayout arrive here too but
        // leave it open.
        if (view.getId() == R.id.layoutParent) finish();
    }

    @OnClick(R.id.submitView)
    public void submit() {
        final int index = mSelectedLayout.getIndex();
        // -1 is the index that means no method is selected.
        if (index == -1) {
            showMsg("请选择一种支付方式");
        } else {
            // The progress dialog is shown only for WeChat. It is dismissed when the answer arrives
            // or on error.
            if (index != 0)
                dialog = ProgressDialog.show(this, null, "请稍后...");
            ResultService.getInstance().getApi()
                    .doPay(getIntent().getStringExtra("order_id"), index == 0 ? "alipay" : "wxpay")
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .observeOn(Schedulers.io())
                    .map(new Func1<JsonObject, JsonObject>() {
                        @Override
                        public JsonObject call(JsonObject jsonObject) {
                            KLog.e(jsonObject);
                            JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                            // A failed reply passes through unchanged, so the subscriber shows the
                            // server's message.
                            if (jsonUtil.isFailed())
                                return jsonObject;
                            else {
                                // The reply is replaced by one with code "0" and the local outcome
                                // under "info", which the subscriber reads with the same JsonUtil
                                // calls it uses for server replies.
                                JsonObject json = new JsonObject();
                                switch (index) {
                                    case 0:
                                        json.addProperty("code", "0");
                                        json.addProperty("info", alipay.pay(jsonUtil.optString("info"), true));
                                        break;
                                    case 1:
                                        jsonUtil.setInfo();
                                        PayReq req = new PayReq();
                                        req.appId = jsonUtil.optString("appid");
                                        req.partnerId = jsonUtil.optString("partnerid");
                                        req.prepayId = jsonUtil.optString("prepayid");
                                        req.nonceStr = jsonUtil.optString("noncestr");
                                        req.timeStamp = jsonUtil.optString("timestamp");
                                        req.sign = jsonUtil.optString("sign");
                                        req.packageValue = jsonUtil.optString("package");
                                        json.addProperty("code", "0");
                                        // sendReq's boolean is stored in "info"; it reports
                                        // whether the request reached WeChat, not whether the
                                        // payment went through.
                                        json.addProperty("info", wxapi.sendReq(req));
                                        break;
                                    default:
                                        json.addProperty("code", "0");
                                        json.addProperty("info", alipay.pay(jsonUtil.optString("info"), true));
                                        break;
                                }
                                return json;
                            }
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            KLog.i(jsonObject);
                            final JsonUtil jsonUtil = JsonUtil.newInstance().setJson(jsonObject);
                            // The dialog is dismissed before the reply is read, so it closes on
                            // both success and failure.
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                            if (jsonUtil.isFailed()) showMsg(jsonUtil.msg());
                            else {
                                switch (index) {
                                    case 0:
                                        // The status string decides the branch. "9000" shows a
                                        // success message, sets RESULT_OK and finishes. "8000"
                                        // shows a pending message and finishes without a result.
                                        // Any other status shows a cancel message and keeps the
                                        // sheet open.
                                        PayResult payResult = new PayResult(jsonUtil.optString("info"));
                                        if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                                            showMsg("支付成功");
                                            setResult(RESULT_OK);
                                            finish();
                                        } else if (TextUtils.equals(payResult.getResultStatus(), "8000")) {
                                            showMsg("支付结果确认中");
                                            finish();
                                        } else
                                            showMsg("支付取消");
                                        break;
                                    case 1:
                                        // false shows a failure message. true does nothing here,
                                        // so the sheet waits for payResult's event.
                                        if (!jsonUtil.optBoolean("info")) showMsg("支付失败!");
                                        break;
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            JsonUtil.showError(mContext, throwable);
                            // The error path also dismisses the dialog, so a failed WeChat request
                            // does not leave the progress dialog on screen.
                            if (dialog != null && dialog.isShowing()) dialog.dismiss();
                        }
                    });
        }
    }

}
