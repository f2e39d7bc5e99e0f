/*
 * Makes a signed-in user complete a profile (sex, nickname, real name, ID card number and an
 * optional avatar) before using the app. Tapping the avatar opens AvatarActivity for a cropped
 * image; the result is previewed and kept in mIntent. submit checks the fields and calls approve.
 * approve either sends the profile straight to the approve API or, when an avatar was picked, goes
 * through uploadPicture, which uploads the image and then sends the profile with the uploaded
 * object key. On success the cached online user is updated, LoginEvent(true) is posted and the
 * screen finishes; leaving by back logs the user out and posts LoginEvent(false).
 */
package com.syrimex.mys.ui.UserPage;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Button;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.ossmodule.model.PutObjectRequest;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.CheckLayout;
import com.lordazo.view.InputView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.event.LoginEvent;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.PhotoPage.AvatarActivity;
import com.syrimex.mys.util.ImageUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PerfectInformationActivity extends BaseActivity {

    @Bind(R.id.piAvatar)
    SimpleDraweeView mPiAvatar;
    @Bind(R.id.piSexLayout)
    CheckLayout mPiSexLayout;
    @Bind(R.id.piNickName)
    InputView mPiNickName;
    @Bind(R.id.piTrueName)
    InputView mPiTrueName;
    @Bind(R.id.piIdCard)
    InputView mPiIdCard;
    @Bind(R.id.submitView)
    Button mSubmitView;
    /**
     * The avatar picker's result, carrying the _imgPath and aspectRatio extras. When it is
     * non-null, approve must upload the image first.
     */
    Intent mIntent;
    /**
     * The approve request body, cleared and rebuilt on each attempt. The success handlers read it
     * again for the nickname and avatar key, so it must not change while a request is in flight.
     */
    HashMap<String, String> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect_information);
    }

    @Override
    protected void initView() {
        // Shown on entry. The positive button has a null listener, so it only dismisses the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_msg_title)
                .setMessage("为了保障您在碧用app的权益，需要先完善您的信息。")
                .setPositiveButton("确认", null)
                .show();
        mPiSexLayout.setOnCheckClickListener(new CheckLayout.OnCheckClickListener() {
            @Override
            public void CheckClickListener(boolean hasChecked, int position) {

            }
        });
    }

    /**
     * Back never leaves directly. Only the exit button logs out, posts LoginEvent(false) and calls
     * the superclass's onBackPressed; calling this override there would just show the dialog
     * again.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_msg_title)
                .setMessage("完善信息后才能登录并使用碧用的服务，确定退出吗？")
                .setNegativeButton("继续完善", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserHelper.getInstance().setLoginOut();
                        EventBus.getDefault().post(new LoginEvent(false));
                        PerfectInformationActivity.super.onBackPressed();
                    }
                }).show();
    }

    /**
     * Routing through onBackPressed gives the menu icon the same confirm-and-logout behaviour as
     * the back key.
     */
    @OnClick(R.id.actionBarMenuIcon)
    public void close() {
        onBackPressed();
    }

    /**
     * The 1 passed to readyGo matches case 1 in onActivityResult, where the cropped image comes
     * back.
     */
    @OnClick(R.id.piAvatar)
    public void takeAvatar() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCrop", true);
        readyGo(AvatarActivity.class, bundle, 1);
    }

    @OnClick(R.id.submitView)
    public void submit() {
        // The checks run in order and only the first problem is reported. A getIndex of -1 means
        // no sex is chosen, and the other fields are only checked for being non-empty.
        if (mPiSexLayout.getIndex() == -1) {
            showMsg("请选择性别");
        } else if (TextUtils.isEmpty(mPiNickName.getText())) {
            showMsg("请输入昵称");
        } else if (TextUtils.isEmpty(mPiTrueName.getText())) {
            showMsg("请输入真实姓名");
        } else if (TextUtils.isEmpty(mPiIdCard.getText())) {
            showMsg("请输入身份证号");
        } else {
            approve();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves mIntent and the preview unchanged, so a previous choice is kept.
        if (resultCode == RESULT_OK) {
            hideSoftKeyboard();
            switch (requestCode) {
                case 1:
                    mIntent = data;
                    //设置显示比例
                    int mHeight = (int) (AutoUtils.getPercentWidthSize(252) / Double.parseDouble(data.getStringExtra("aspectRatio")));
                    // ResizeOptions decodes the local file at preview size. Passing the old
                    // controller lets Fresco reuse it instead of building the view's state from
                    // scratch.
                    PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://com.syrimex.mys/" + data.getStringExtra("_imgPath")))
                                    .setResizeOptions(new ResizeOptions(AutoUtils.getPercentWidthSize(252), mHeight))
                                    .build());
                    controller.setOldController(mPiAvatar.getController());
                    mPiAvatar.setController(controller.build());
                    break;
            }
        }
    }

    private void approve() {
        // With a picked avatar, the request body is built inside uploadPicture only after the
        // upload succeeds.
        if (mIntent != null) {
            uploadPicture();
        } else {
            map.clear();
            map.put("id_card", mPiIdCard.getText());
            // Index 0 is sent as male and any other chosen index as female.
            map.put("sex", mPiSexLayout.getIndex() == 0 ? "male" : "female");
            map.put("nickname", mPiNickName.getText());
            map.put("realname", mPiTrueName.getText());
            // The progress dialog is dismissed in both the success and the error handler.
            final ProgressDialog dialog = ProgressDialog.show(this, null, "正在上传...");
            ResultService.getInstance()
                    .getApi()
                    .approve(map)
                    .subscribeOn(Schedulers.io())
                    .compose(this.<JsonObject>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<JsonObject>() {
                        @Override
                        public void call(JsonObject jsonObject) {

                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }

                            KLog.i(jsonObject);
                            JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                            if (json.isFailed()) {
                                showMsg(json.msg());
                            } else {
                                showMsg("上传成功！");
                                User user = UserHelper.getInstance().getOnLineUser();
                                user.setName(map.get("nickname"));
                                user.setDate(new Date());
                                user.setApprovalStatus("approved");
                                user.setSex(mPiSexLayout.getIndex() == 0 ? "male" : "female");
                                UserHelper.getInstance().update(user);
                                EventBus.getDefault().post(new LoginEvent(true));
                                finish();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            JsonUtil.showError(mContext, throwable);
                        }
                    });
        }
    }

    private void uploadPicture() {

        // Read before the upload so the key can use the user's id and the success handler can
        // update the same object.
        final User user = UserHelper.getInstance().getOnLineUser();
        final ArrayList<PutObjectRequest> puts = new ArrayList<>(1);
        // The object key is "avatar/", then a millisecond timestamp, the user id, "_", the aspect
        // ratio and ".jpg". With id 42 and ratio 1.5, the key ends in "42_1.5.jpg". The same key
        // is sent as the avatar field.
        puts.add(ImageUtil.setOssPut("avatar/" + new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date()) +
                user.getId() + "_" + mIntent.getStringExtra("aspectRatio") + ".jpg", mIntent.getStringExtra("_imgPath")));
        final ProgressDialog dialog = ProgressDialog.show(this, null, "正在上传头像...");
        ImageUtil
                .observableUpdate(mContext, puts)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Boolean>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        if (!aBoolean)
                            dialog.dismiss();
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .concatMap(new Func1<Boolean, Observable<JsonObject>>() {
                    @Override
                    public Observable<JsonObject> call(Boolean aBoolean) {
                        if (!aBoolean) {
                            // Wrapping the exception in OnErrorThrowable sends the failure to the
                            // error handler below, which shows it via JsonUtil.showError.
                            throw OnErrorThrowable.from(new Exception("上传图片失败!"));
                        }
                        map.clear();
                        map.put("id_card", mPiIdCard.getText());
                        map.put("sex", mPiSexLayout.getIndex() == 0 ? "male" : "female");
                        map.put("nickname", mPiNickName.getText());
                        map.put("realname", mPiTrueName.getText());
                        // The only put's object key becomes the profile's avatar value.
                        map.put("avatar", puts.get(0).getObjectKey());
                        return ResultService.getInstance()
                                .getApi()
                                .approve(map);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            showMsg(json.msg());
                        } else {
                            // Unlike the path without an avatar, the success text here comes from
                            // the server's info field.
                            showMsg(json.optString("info"));
                            // The cached user gets the new avatar key as well as the same fields
                            // the path without an avatar sets.
                            user.setAvatar(map.get("avatar"));
                            user.setName(map.get("nickname"));
                            user.setDate(new Date());
                            user.setApprovalStatus("approved");
                            user.setSex(mPiSexLayout.getIndex() == 0 ? "male" : "female");
                            UserHelper.getInstance().update(user);
                            EventBus.getDefault().post(new LoginEvent(true));
                            finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }
}
