/*
 * Form for adding a delivery address. initView disables the name and phone inputs and fills them
 * from a merchant real-name request and the online user's phone. The address and area rows open
 * picker screens with request codes 14 and 15, and onActivityResult copies their picks into the
 * shared AddressModel. submit checks the fields in order, then addUserAddress posts the model and,
 * on success, returns it with RESULT_OK.
 */
package com.syrimex.mys.ui.UserPage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.mapapi.search.core.PoiInfo;
import com.google.gson.JsonObject;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.InfoView;
import com.lordazo.view.InputView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.model.AddressModel;
import com.syrimex.mys.model.LocationModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.LocationActivity;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：添加收货地址
 * <p/>
 */

public class AddAddressActivity extends BaseActivity {

    @Bind(R.id.addAddressName)
    InputView mName;
    @Bind(R.id.addAddressPhone)
    InputView mPhone;
    @Bind(R.id.addAddressContent)
    InfoView mContent;
    @Bind(R.id.addAddressDetail)
    InputView mDetail;
    @Bind(R.id.addAddressArea)
    InfoView mArea;
    @Bind(R.id.addAddressDefault)
    SwitchCompat mDefault;

    /**
     * Collects values from both pickers and the form. Either picker can set lat and lon, so
     * whichever returns last wins.
     */
    AddressModel model = new AddressModel();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
    }

    @Override
    protected void initView() {
        // The user cannot type here; the values come from the server reply and the logged-in user.
        mName.setEnabled(false);
        mPhone.setEnabled(false);
        ResultService.getInstance()
                .getApi()
                .getMerchantRealName()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed()) {
                            // On failure both fields stay empty, so submit will reject the form
                            // until the page is reopened.
                            showMsg("获取用户信息失败，请重新进入此页面");
                        } else {
                            User user = UserHelper.getInstance().getOnLineUser();
                            mName.setContent(json.optString("info"));
                            mPhone.setContent(user.getPhone());

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });


    }

    @OnClick({R.id.addAddressContent})
    public void address() {
        // Request codes 14 and 15 must match the cases in onActivityResult.
        readyGo(SearchAddressActivity.class, 14);
    }

    @OnClick({R.id.addAddressArea})
    public void area() {
        readyGo(LocationActivity.class, 15);
    }

    @OnClick({R.id.actionBarMenuText})
    public void submit() {
        // Checks run in order, and only the first failing one shows its message; nothing is sent.
        // The phone must be exactly 11 characters, so a 10-digit number is rejected.
        if (TextUtils.isEmpty(mName.getText()))
            showMsg("请输入联系人姓名");
        else if (TextUtils.isEmpty(mPhone.getText()))
            showMsg("请输入联系人手机号");
        else if (mPhone.getText().length() != 11)
            showMsg("手机号位数错误");
        else if (TextUtils.isEmpty(mArea.getContent()))
            showMsg("请选择所在地区");
        else if (TextUtils.isEmpty(mContent.getContent()))
            showMsg("请选择地址");
        else if (TextUtils.isEmpty(mDetail.getText()))
            showMsg("请填写详细地址");
        else {
            model.realname = mName.getText();
            model.mobile = mPhone.getText();
            model.is_default = mDefault.isChecked() ? 1 : 0;
            addUserAddress();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled pick keeps earlier values.
        if (RESULT_OK == resultCode)
            switch (requestCode) {
                case 14:
                    // Address search result: its name and coordinates go into both the row and the
                    // model.
                    PoiInfo poiInfo = data.getParcelableExtra("model");
                    mContent.setContent(poiInfo.name);
                    model.lat = poiInfo.location.latitude;
                    model.lon = poiInfo.location.longitude;
                    model.address = poiInfo.name;
                    break;
                case 15:
                    if (data != null && data.hasExtra("dataResult")) {
                        final LocationModel location = data.getParcelableExtra("dataResult");
                        // The area text joins the parent name and the name with no separator, e.g.
                        // parentName "A" and name "B" give "AB".
                        mArea.setContent(location.parentName + location.name);
                        this.model.area = location.parentName + location.name;
                        if (data.hasExtra("lat") && data.hasExtra("lon")) {
                            // Coordinates arrive as strings and are applied only when both are
                            // present. They overwrite any set by the address picker.
                            this.model.lat = Double.parseDouble(data.getStringExtra("lat"));
                            this.model.lon = Double.parseDouble(data.getStringExtra("lon"));
                        }
                    }
                    break;
                default:
                    break;
            }
    }


    private void addUserAddress() {
        // Replaces the address stored by case 14 with the picked name followed directly by the
        // detail text, e.g. "Plaza" + "Room 5" gives "PlazaRoom 5".
        model.address = mContent.getContent() + mDetail.getText();
        KLog.i(model);
        ResultService.getInstance()
                .getApi()
                .addUserAddress(model.toMap())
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
                            showMsg("添加成功！");
                            Intent result = new Intent();
                            result.putExtra("model", model);
                            setResult(RESULT_OK, result);
                            // Leaves through the back path after the result is set, so the caller
                            // receives the new model.
                            onBackPressed();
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
