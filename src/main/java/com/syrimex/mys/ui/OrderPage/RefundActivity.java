/*
 * Screen for requesting an order refund. It loads the user's bank cards and preselects the first
 * one, lets the user pick another card through BankcardActivity with request code 10, and collects
 * a refund reason in a text field. submit sends the order id from the launch intent, the chosen
 * card id and the reason, then closes with RESULT_OK on success. The tips line carries a clickable
 * span that opens WebActivity. The action bar icon offers to dial a fixed service number and
 * requests the call permission with code 17 when it is missing.
 */
package com.syrimex.mys.ui.OrderPage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.model.BankcardModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.WebActivity;
import com.syrimex.mys.util.DensityUtil;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RefundActivity extends BaseActivity {
    /**
     * The clickable span set in initView starts at index 9 of this text, so rewording it means
     * keeping that start index in step.
     */
    public static final String tips = "退款前请先仔细阅读《碧用退款说明》";

    @Bind(R.id.refundCard) TextView mRefundCard;
    @Bind(R.id.refundDescription) AppCompatEditText mRefundDescription;
    @Bind(R.id.refundTips) TextView mRefundTips;
    /**
     * Arrow drawable that initView sizes and tints before placing it at the end of the card view.
     */
    @BindDrawable(R.mipmap.ic_right_arrows) Drawable ic_right_arrows;

    /**
     * Currently chosen card. It is null until the list loads a card or BankcardActivity returns
     * one, and submit refuses while it is null.
     */
    BankcardModel item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);
    }

    @Override
    protected void initView() {
        // Bounds must be set because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws with the drawable's own bounds. Width is DensityUtil's scaled size for 44, and
        // height keeps the arrow's proportions, multiplying before dividing so integer division
        // loses less. For example, a returned width of 66 on a 48 by 48 drawable gives 48 * 66 /
        // 48 = 66. An intrinsic width of 0 would throw ArithmeticException.
        ic_right_arrows.setBounds(0, 0, DensityUtil.getPercentWidthSize(44), ic_right_arrows.getMinimumHeight() * DensityUtil.getPercentWidthSize(44) / ic_right_arrows.getIntrinsicWidth());
        // SRC_ATOP recolours the arrow's opaque pixels grey and keeps its transparency.
        ic_right_arrows.setColorFilter(0xFFBFBFBF, PorterDuff.Mode.SRC_ATOP);
        mRefundCard.setCompoundDrawables(null, null, ic_right_arrows, null);
        mRefundCard.setCompoundDrawablePadding(DensityUtil.getParentSpace());

        SpannableString spann = new SpannableString(tips);
        spann.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
            }

            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "碧用服务条款协议");
                bundle.putString("url", "http://www.app.example/misc/static_page/7");
                readyGo(WebActivity.class, bundle);
            }
        }, 9, tips.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        mRefundTips.setText(spann);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the span would only
        // change colour.
        mRefundTips.setMovementMethod(LinkMovementMethod.getInstance());
        getUserBankcardList();
    }


    private void getUserBankcardList() {
        ResultService.getInstance().getApi().getUserBankcardList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            List<BankcardModel> items = json.optModelList("info", new TypeToken<List<BankcardModel>>() {}.getType());
                            // With no cards, item stays null and the prompt text is shown, so
                            // submit will ask the user to choose a card.
                            if(items == null || items.isEmpty()) {
                                mRefundCard.setText("请选择银行卡");
                            } else {
                                // Only the first card is taken as the default; the user can
                                // replace it through selectBankcard.
                                item = items.get(0);
                                mRefundCard.setText("卡    号  " + item.number + "\n开户行  " + item.bank + "\n持卡人  " + item.name + "\n手机号  " + item.mobile);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @OnClick(R.id.actionBarMenuIcon)
    public void checkPhone() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_msg_title)
                .setMessage("如有相关疑问，请及时拨打官方客服热线：4000000000")
                .setNegativeButton("不需要", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        } else {
                            // The permission is requested only when no rationale is needed;
                            // otherwise only a failure message appears. Code 17 is checked again
                            // in onRequestPermissionsResult.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(RefundActivity.this, Manifest.permission.CALL_PHONE)) {
                                ActivityCompat.requestPermissions(RefundActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 17);
                            } else {
                                showMsg("申请拨打电话权限失败");
                            }
                        }
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            // An empty result array, as after a cancelled request, counts as denied.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:4000000000"));
                startActivity(intent);
            } else {
                showMsg("申请拨打电话权限失败");
            }
        }
    }

    @OnClick(R.id.refundCard)
    public void selectBankcard() {
        // onActivityResult matches request code 10 to accept the returned card.
        readyGo(BankcardActivity.class, 10);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The card is replaced only by an OK result from request 10 that carries a "model" extra;
        // any other result leaves the current card.
        if (RESULT_OK == resultCode && requestCode == 10 && data.hasExtra("model")) {
            item = data.getParcelableExtra("model");
            mRefundCard.setText("卡    号  " + item.number + "\n开户行  " + item.bank + "\n持卡人  " + item.name + "\n手机号  " + item.mobile);
        }
    }

    @OnClick(R.id.submitView)
    public void submit() {
        if(item == null) {
            showMsg("请选择银行卡!");
        } else if(TextUtils.isEmpty(mRefundDescription.getText())) {
            showMsg("请填写退款原因!");
        } else {
            // Sends order_id from the launch intent's string extra, the chosen card's id and the
            // reason text. The reply is handled on the main thread, and the subscription ends with
            // the activity's lifecycle.
            ResultService
                    .getInstance()
                    .getApi()
                    .refundOrder(getIntent().getStringExtra("order_id"), item.bankcard_id, mRefundDescription.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {
                            KLog.i(jsonObject);
                            JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                            if (json.isFailed()) {
                                showMsg(json.msg());
                            } else {
                                setResult(RESULT_OK);
                                showMsg("发送成功!");
                                finish();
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
