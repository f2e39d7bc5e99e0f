/*
 * Lets the signed-in user book a service passed in by the previous screen, showing its picture,
 * text, duration and prices, then collecting an address, a time, an optional voucher and a note
 * before sending an order. initView fills dataMap with the service id, price and type and the
 * user's sex. An address (request 11) or a voucher (request 12) picked in another screen comes
 * back through onActivityResult, which adds or changes map entries, while the time picker writes
 * straight into the time row. submit checks those inputs, adds the note and time, and posts the
 * map to createServiceOrder.
 */
package com.syrimex.mys.ui.HomePage;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.CenterDrawableView;
import com.lordazo.view.InfoView;
import com.lordazo.view.pickview.ServicePickView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity;
import com.syrimex.mys.event.RefreshEvent;
import com.syrimex.mys.model.AddressModel;
import com.syrimex.mys.model.ServiceOrder;
import com.syrimex.mys.model.VoucherModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.UserPage.UserAddressActivity;
import com.syrimex.mys.util.DensityUtil;
import com.syrimex.mys.util.TimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BuyActivity extends OtherActivity {
    @Bind(R.id.buyAddress)
    InfoView mBuyAddress;
    @Bind(R.id.buyTime)
    InfoView mBuyTime;
    @Bind(R.id.buyType)
    InfoView mBuyType;
    @Bind(R.id.buyYouhui)
    InfoView mBuyYouhui;
    @Bind(R.id.iconView)
    SimpleDraweeView mIconView;
    @Bind(R.id.titleView)
    TextView mTitleView;
    @Bind(R.id.contentView)
    TextView mContentView;
    @Bind(R.id.timeView)
    CenterDrawableView mTimeView;
    @Bind(R.id.money)
    TextView mMoney;
    @Bind(R.id.oldMoney)
    TextView mOldMoney;
    @Bind(R.id.buyTips)
    AppCompatEditText mBuyTips;
    @Bind(R.id.buyTotalMoney)
    TextView mBuyTotalMoney;

    /**
     * Created in initView, so click and onBackPressed depend on initView having run before them.
     */
    ServicePickView spView;
    ServiceOrder model;
    /**
     * Request parameters for createServiceOrder, built up across initView, onActivityResult and
     * submit; "amount" holds the price to charge, with any chosen voucher taken off.
     */
    Map<String, String> dataMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy);
    }

    @Override
    protected void resetLayout(@DrawableRes int color) {
        // The given color is ignored, and the background color is always passed to the base class.
        super.resetLayout(R.color.colorBackground);
    }

    @Override
    protected void initView() {
        User user = UserHelper.getInstance().getOnLineUser();

        // The service must arrive as a Parcelable extra named "model"; its fields feed both the
        // display and the order parameters.
        model = getIntent().getParcelableExtra("model");
        dataMap.put("service_id", model.getService_id());
        dataMap.put("amount", model.getPrice());
        dataMap.put("service_type", model.getService_type());
        // Both sex keys take the signed-in user's sex.
        dataMap.put("client_sex", user.getSex());
        dataMap.put("merchant_sex", user.getSex());

        // After the first child is removed, the former second child sits at index 0, so the
        // padding goes onto that view.
        mBuyAddress.removeViewAt(0);
        mBuyAddress.getChildAt(0).setPadding(DensityUtil.getParentSpace(), 0, 0, DensityUtil.getParentSpace());

        // The address text may span up to five lines, because onActivityResult writes the name,
        // phone and address on separate lines.
        TextView addressText = mBuyAddress.findViewById(android.R.id.text1);
        addressText.setMaxLines(5);
        addressText.setFocusable(true);
        addressText.setFocusableInTouchMode(true);
        addressText.requestFocus();

        mIconView.setImageURI(Uri.parse(model.getPicture()));
        mContentView.setText(model.getSummary());
        mTitleView.setText(model.getName());
        mTimeView.setText(String.format("%s分钟", model.getDuration()));
        mMoney.setText(String.format("¥ %s", model.getPrice()));
        mOldMoney.setText(String.format("¥ %s", model.getOrigin_price()));
        // The strike-through marks the original price as the one replaced by the current price.
        mOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The type row shows whether the service comes to the user or the user goes to the shop,
        // chosen by isToHome.
        mBuyType.setContent(model.isToHome() ? "上门" : "到店");
        mBuyTotalMoney.setText(String.format("合计: ¥ %s", model.getPrice()));

        // The picker is created once here and reused each time the time row is tapped.
        spView = new ServicePickView(this, 1, new Integer[]{9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19});
        spView.setOnTimeSelectListener(new ServicePickView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Only a time later than now is accepted. For example, a time one minute in the
                // past gives a date at or below currentTimeMillis, so the row stays unchanged and
                // a message is shown.
                if (date.getTime() <= System.currentTimeMillis())
                    showMsg("当前时间已超过您选的时间");
                else
                    mBuyTime.setContent(TimeUtil.getTime(date.getTime(), TimeUtil.ALL));
            }
        });
    }

    @OnClick({R.id.buyAddress, R.id.buyTime, R.id.buyYouhui})
    public void click(InfoView v) {
        if (v == mBuyAddress) {
            // Request codes 11 and 12 are the values onActivityResult checks to tell the address
            // result from the voucher result.
            readyGo(UserAddressActivity.class, 11);
        } else if (v == mBuyTime) {
            spView.show();
        } else if (v == mBuyYouhui) {
            Bundle bundle = new Bundle();
            // The voucher screen receives the service id and a flag named hasBack; its answer is
            // read from the "model" extra.
            bundle.putBoolean("hasBack", true);
            bundle.putString("service_id", model.getService_id());
            readyGo(YouhuiActivity.class, bundle, 12);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as the user backing out, change nothing.
        if (resultCode == RESULT_OK)
            if (requestCode == 11) {
                AddressModel item = data.getParcelableExtra("model");
                mBuyAddress.setContent("姓名：" + item.realname + "\n手机：" + item.mobile + "\n地址：" + item.address);
                // address_id is the key that submit checks to know an address was picked.
                dataMap.put("address_id", item.address_id);
            } else if (requestCode == 12) {
                // A voucher result without a "model" extra clears the voucher: voucher_id is
                // dropped, and the amount and total go back to the full price.
                if (data != null && data.hasExtra("model")) {
                    VoucherModel voucher = data.getParcelableExtra("model");
                    try {
                        KLog.i(this.model.getPrice());
                        // Example: a price of "100" with a voucher of "30" gives 70, which is
                        // stored as the amount and shown as the total. A price of "20" with a
                        // voucher of "30" gives -10, which is clamped to 0 so the amount sent is
                        // not negative.
                        double money = Double.parseDouble(this.model.getPrice());
                        double youhui = Double.parseDouble(voucher.getPrice());
                        money -= youhui;
                        if (money < 0) money = 0;
                        dataMap.put("amount", TimeUtil.MONEY_FORMAT.format(money));
                        dataMap.put("voucher_id", voucher.getVoucher_id());
                        mBuyTotalMoney.setText(String.format("合计: ¥ %s",
                                TimeUtil.MONEY_FORMAT.format(money)));
                        mBuyYouhui.setContent("- ¥ " + youhui);
                    } catch (NumberFormatException e) {
                        showMsg("操作失败");
                    }
                } else {
                    dataMap.remove("voucher_id");
                    dataMap.put("amount", this.model.getPrice());
                    mBuyYouhui.setContent("");
                    mBuyTotalMoney.setText(String.format("合计: ¥ %s", this.model.getPrice()));
                }
            }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open time picker and only leaves the screen when no picker is
        // showing.
        if (spView.isShowing())
            spView.dismiss();
        else
            super.onBackPressed();
    }

    @OnClick(R.id.submitView)
    public void submit() {
        // Checks run in this order and stop at the first missing item, showing one message for it.
        if (!dataMap.containsKey("address_id"))
            showMsg("请选择预约人信息");
        else if (TextUtils.isEmpty(mBuyTime.getContent()))
            showMsg("请选择预约时间");
        else if (!dataMap.containsKey("client_sex"))
            showMsg("请选择预约人性别");
        else if (!dataMap.containsKey("merchant_sex"))
            showMsg("选择技师性别");
        else {
            // user_message is always sent, as an empty string when the note field is empty.
            if (!TextUtils.isEmpty(mBuyTips.getText()))
                dataMap.put("user_message", mBuyTips.getText().toString());
            else
                dataMap.put("user_message", "");
            // Taken from the displayed time text, so its format is whatever TimeUtil.getTime(...,
            // TimeUtil.ALL) produces.
            dataMap.put("service_time", mBuyTime.getContent());
            final ProgressDialog dialog = ProgressDialog.show(this, null, "正在下单...");
            // The request runs on an IO thread and is tied to the activity's lifecycle. Its result
            // is delivered on the main thread, where the dialog and views can be touched.
            ResultService.getInstance().getApi().createServiceOrder(dataMap)
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            dialog.dismiss();
                            KLog.i(jsonObject);
                            JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                            // A failed answer keeps the screen open with the server's message, so
                            // the user can change the inputs and submit again.
                            if (json.isFailed())
                                showMsg(json.msg());
                            else {
                                // An order-type refresh event is posted for any subscriber, and
                                // RESULT_OK is set before the screen finishes so the caller sees
                                // the success.
                                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.TYPE_ORDER, 0));
                                setResult(RESULT_OK);

                                // The dialog cannot be cancelled, so the screen closes only
                                // through its confirm button, which calls finish.
                                new AlertDialog.Builder(BuyActivity.this)
                                        .setTitle("下单成功！")
                                        .setMessage("您好！欢迎您提交订单，开启体验之旅！" +
                                                "您的订单已经成功提交，正在为您寻找附近的技师；" +
                                                "请等待技师接单并确认后进行付款。" +
                                                "技师会在接受订单后即时和您联系！" +
                                                "请您务必保持通讯畅通！谢谢！")
                                        .setCancelable(false)
                                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                finish();
                                            }
                                        }).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The progress dialog is closed on error as well as on success.
                            JsonUtil.showError(mContext, throwable);
                            dialog.dismiss();
                        }
                    });
        }
    }
}
