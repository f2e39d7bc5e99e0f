/*
 * Shows and edits the signed-in user's profile. initView fetches the basic info, saves it into the
 * UserHelper online user, and fills the three info rows and the avatar. Taps start other screens
 * with request codes 1 (avatar), 11 (nickname) and 12 (phone), and onActivityResult sends each OK
 * result to the matching handler. Avatar and nickname changes both go through updateUserInfo using
 * the shared map field, then update the cached user and post a RefreshEvent of TYPE_USER. Logout
 * clears the local login, posts LoginEvent(false) and moves to the login screen.
 */
package com.syrimex.mys.ui.UserPage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.ossmodule.model.PutObjectRequest;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.InfoView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity;
import com.syrimex.mys.event.LoginEvent;
import com.syrimex.mys.event.RefreshEvent;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.InputActivity;
import com.syrimex.mys.ui.LoginActivity;
import com.syrimex.mys.ui.PhotoPage.AvatarActivity;
import com.syrimex.mys.util.CommonUtil;
import com.syrimex.mys.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserInfoActivity extends OtherActivity {

    /**
     * Index 0 is name, 1 is sex and 2 is phone, following the id order. The handlers below use
     * these fixed indexes.
     */
    @Bind({R.id.userInfoName, R.id.userInfoSex, R.id.userInfoPhone})
    List<InfoView> views;

    @Bind(R.id.userInfoAvatar)
    SimpleDraweeView mAvatar;

    /**
     * The request body for updateUserInfo is shared by both update paths. It is cleared before
     * each use so each request carries a single key. uploadPicture reads the "avatar" key back out
     * of it when the response arrives.
     */
    HashMap<String, String> map = new HashMap<>(2);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void resetLayout(@DrawableRes int color) {
        super.resetLayout(R.color.colorBackground);
    }

    @Override
    protected void initView() {
        getUserBasicInfo();
    }


    /**
     * The request codes set here must match the switch in onActivityResult. The avatar picker gets
     * code 1 with isCrop true, the nickname input gets code 11 with a title and hint, and the
     * phone screen gets code 12.
     */
    @OnClick({R.id.userAvatarParent, R.id.userInfoName, R.id.userInfoPhone})
    public void click(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.userAvatarParent:
                Intent intent = new Intent(mContext, AvatarActivity.class);
                intent.putExtra("isCrop", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.userInfoName:
                Bundle bundle = new Bundle();
                bundle.putString("title", "修改昵称");
                bundle.putString("hint", "请输入新的昵称");
                readyGo(InputActivity.class, bundle, 11);
                break;
            case R.id.userInfoPhone:
                readyGo(SetPhoneActivity.class, 12);
                break;
            default:
                break;
        }
    }


    /**
     * The local logout happens in the success callback whatever the JSON body contains. Only a
     * network or parse error leaves the user logged in, and it shows an error instead.
     */
    @OnClick(R.id.userInfoLoginout)
    public void loginout() {
        ResultService.getInstance().getApi()
                .logout()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        UserHelper.getInstance().setLoginOut();
                        EventBus.getDefault().post(new LoginEvent(false));
                        readyGoThenKill(LoginActivity.class);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * Cancelled results are ignored. Codes 1 and 11 read their values from data, while code 12
     * takes the phone from the cached online user rather than from data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    uploadPicture(data);
                    break;
                case 11:
                    // The nickname comes back in the "content" extra of the input screen's result.
                    uploadName(data.getStringExtra("content"));
                    break;
                case 12:
                    User user = UserHelper.getInstance().getOnLineUser();
                    // Row 2 is the phone row.
                    views.get(2).setContent(user.getPhone());
                    break;
            }
        }
    }


    private void getUserBasicInfo() {
        ResultService.getInstance().getApi()
                .getUserBasicInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil mUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (mUtil.isFailed()) {
                            showMsg(mUtil.msg());
                        } else {
                            mUtil.setInfo();
                            // The cached online user is updated from the response and saved
                            // through UserHelper before the rows are filled, so the rows read the
                            // same values that were stored.
                            User user = UserHelper.getInstance().getOnLineUser();
                            user.setAvatar(mUtil.optString("avatar"));
                            user.setName(mUtil.optString("nickname"));
                            user.setSex(mUtil.optString("sex"));
                            UserHelper.getInstance().update(user);
                            // An empty or missing nickname falls back to a fixed prefix joined to
                            // the phone. For example, an empty nickname and phone "123" show the
                            // prefix followed by 123.
                            views.get(0).setContent(TextUtils.isEmpty(mUtil.optString("nickname")) ? "碧用" + user.getPhone() : mUtil.optString("nickname"));
                            // Any user for whom isFemale is false shows the male label.
                            views.get(1).setContent(user.isFemale() ? "女" : "男");

                            views.get(2).setContent(user.getPhone());

                            // The stored avatar value is turned into a displayable URI by
                            // CommonUtil.headImgUrl.
                            mAvatar.setImageURI(Uri.parse(CommonUtil.headImgUrl(user.getAvatar())));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }


    /**
     * Uploads the cropped avatar to object storage and then records its key on the server. The key
     * is "avatar/" plus a 17-digit millisecond timestamp, the user id, "_", the aspect ratio and
     * ".jpg". For example, user id 42 and ratio 1 give "avatar/<timestamp>42_1.jpg", with no
     * separator between timestamp and id.
     */
    private void uploadPicture(Intent data) {

        final User user = UserHelper.getInstance().getOnLineUser();
        final ArrayList<PutObjectRequest> requests = new ArrayList<>(1);
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String date = dateformat.format(new Date());
        String objectKey = "avatar/" + date + user.getId() + "_" + data.getStringExtra("aspectRatio") + ".jpg";
        requests.add(ImageUtil.setOssPut(objectKey, data.getStringExtra("_imgPath")));
        // The progress dialog is dismissed in three places: in map when the upload reports false,
        // in the result callback, or in the error callback.
        final ProgressDialog dialog = ProgressDialog.show(this, null, "正在上传头像...");
        ImageUtil.observableUpdate(mContext, requests)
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
                        // OnErrorThrowable sends the failure to the error callback. That callback
                        // shows it, and its isShowing check skips the dialog already dismissed in
                        // map.
                        if (!aBoolean)
                            throw OnErrorThrowable.from(new Exception("上传头像失败!"));
                        map.clear();
                        // The object key just uploaded is the value stored on the server. The
                        // success callback reads it back from map to update the cached user.
                        map.put("avatar", requests.get(0).getObjectKey());
                        return ResultService.getInstance().getApi()
                                .updateUserInfo(map);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        KLog.i(jsonObject);
                        JsonUtil mUtil = JsonUtil.newInstance().setJson(jsonObject);
                        // The server message is shown whether the update failed or succeeded. On
                        // success the cached user, the avatar view and listeners of RefreshEvent
                        // are updated.
                        showMsg(mUtil.msg());
                        if (!mUtil.isFailed()) {
                            user.setAvatar(map.get("avatar"));
                            user.setDate(new Date());
                            UserHelper.getInstance().update(user);
                            mAvatar.setImageURI(Uri.parse(CommonUtil.headImgUrl(user.getAvatar())));
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.TYPE_USER));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (dialog != null && dialog.isShowing())
                            dialog.dismiss();
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * 上传名称
     */
    private void uploadName(final String name) {
        map.clear();
        map.put("nickname", name);
        ResultService.getInstance().getApi()
                .updateUserInfo(map)
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil mUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (mUtil.isFailed()) {
                            showMsg(mUtil.msg());
                        } else {
                            User user = UserHelper.getInstance().getOnLineUser();
                            user.setName(name);
                            user.setDate(new Date());
                            UserHelper.getInstance().update(user);
                            views.get(0).setContent(name);
                            EventBus.getDefault().post(new RefreshEvent(RefreshEvent.TYPE_USER));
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
