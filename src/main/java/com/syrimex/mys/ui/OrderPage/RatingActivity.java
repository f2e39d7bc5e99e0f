/*
 * Screen where a user rates an order. It reads the order passed in the launch intent and shows the
 * order title plus the merchant's avatar, name, sex and phone. Moving the rating bar updates a
 * score and a text label. submit sends the order id and a whole-number rating to the server and
 * closes with RESULT_OK on success. The call button asks before dialling the merchant; when the
 * call permission is missing it requests it with code 17, and onRequestPermissionsResult then
 * dials the same number.
 */
package com.syrimex.mys.ui.OrderPage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatRatingBar;
import android.text.TextUtils;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.model.OrderModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.util.CommonUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RatingActivity extends BaseActivity {

    @Bind(R.id.titleView) TextView mTitleView;
    @Bind(R.id.iconView) SimpleDraweeView mAvatarView;
    @Bind(R.id.nameView) TextView mNameView;
    @Bind(R.id.phoneNumber) TextView mPhoneNumber;
    @Bind(R.id.ratingPoints) TextView mRatingPoints;
    @Bind(R.id.ratingDescription) TextView mRatingDescription;
    @Bind(R.id.ratingBar) AppCompatRatingBar mRatingBar;
    /**
     * Order taken from the "model" intent extra; submit and checkPhone both read it through
     * getMerchantModel.
     */
    OrderModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
    }

    @Override
    protected void initView() {
        model = getIntent().getParcelableExtra("model");
        // Without the extra, the views keep their layout text and the rating bar gets no listener.
        if (model == null) return;
        mTitleView.setText("项目名称："+model.name);
        mAvatarView.setImageURI(Uri.parse(CommonUtil.headImgUrl(model.getMerchantModel().avatar)));
        // TextUtils.equals accepts null, so any sex value other than "male", including null, shows
        // the second label.
        mNameView.setText(model.getMerchantModel().getRealname() + "  " + (TextUtils.equals(model.getMerchantModel().sex, "male") ? "男" : "女"));
        mPhoneNumber.setText("联系电话："+model.getMerchantModel().mobile);
        DrawableCompat.setTint(mRatingBar.getProgressDrawable(), 0xFFF97799);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The float rating is truncated to an int, so 3.5 shows as "3".
                mRatingPoints.setText(String.valueOf((int)rating));
                // Only the exact values 0 to 4 have their own labels; any other value, such as 5
                // or 4.5, falls through to the last label.
                mRatingDescription.setText(rating == 0 ? "超级差" : rating == 1 ? "很差" : rating == 2 ? "凑合" : rating == 3 ? "一般" : rating == 4 ? "满意" : "非常满意");
            }
        });
    }

    @OnClick(R.id.submitView)
    public void submit() {
        // The rating is truncated the same way as the score text, so the server gets "3" for 3.5
        // stars. The request runs on the io scheduler, its reply is handled on the main thread,
        // and bindToLifecycle ends the subscription with the activity's lifecycle.
        ResultService
                .getInstance()
                .getApi()
                .evaluateOrder(String.valueOf(model.order_id), String.valueOf((int)mRatingBar.getRating()))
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
                            showMsg("提交成功！");
                            // RESULT_OK is set before finish so the launching screen receives it.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing errors go to JsonUtil.showError instead of reaching
                        // the success branch.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @OnClick(R.id.callPhone)
    public void checkPhone() {
        // TextUtils.isEmpty covers both a null and an empty number.
        if (TextUtils.isEmpty(model.getMerchantModel().mobile)) {
            showMsg("未获取到手机号");
        } else {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_msg_title)
                    .setMessage("需要拨打电话" + model.getMerchantModel().mobile)
                    .setNegativeButton("不需要", null)
                    .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + model.getMerchantModel().mobile));
                                startActivity(intent);
                            } else {
                                // The permission is requested only when Android reports that no
                                // rationale is needed; otherwise a failure message is shown and no
                                // request is made.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(RatingActivity.this, Manifest.permission.CALL_PHONE)) {
                                    // Request code 17 must match the check in
                                    // onRequestPermissionsResult, which dials once the user grants
                                    // the permission.
                                    ActivityCompat.requestPermissions(RatingActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 17);
                                } else {
                                    showMsg("申请拨打电话权限失败");
                                }
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            // An empty grantResults array, as after a cancelled request, is treated as a denial.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + model.getMerchantModel().mobile));
                startActivity(intent);
            } else {
                showMsg("申请拨打电话权限失败");
            }
        }
    }
}
