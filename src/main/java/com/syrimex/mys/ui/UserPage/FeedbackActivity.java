/*
 * Feedback screen where the user types a message and an optional contact. Tapping the action bar
 * text sends them, and the screen closes on success. All work happens in send; initView does
 * nothing.
 */
package com.syrimex.mys.ui.UserPage;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：意见反馈
 * <p/>
 */

public class FeedbackActivity extends OtherActivity {
    @Bind(R.id.contentView)
    AppCompatEditText mContentView;
    @Bind(R.id.linkType)
    AppCompatEditText mLinkType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
    }
    @Override
    protected void resetLayout(@DrawableRes int resId) {
        // Ignores the passed resource and always uses colorBackground.
        super.resetLayout(R.color.colorBackground);
    }

    @Override
    protected void initView() {
    }
    @OnClick({R.id.actionBarMenuText})
    public void send() {
        hideSoftKeyboard();
        // With empty content nothing is sent and no message is shown.
        if (!TextUtils.isEmpty(mContentView.getText())) {
            HashMap<String,String> params = new HashMap<>();
            params.put("content",mContentView.getText().toString());
            // The "link" key is added only when filled, so the request omits it rather than
            // sending an empty value.
            if(!TextUtils.isEmpty(mLinkType.getText())){
                params.put("link",mLinkType.getText().toString());
            }
            ResultService.getInstance()
                    .getApi()
                    .sendFeedback(params)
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
                                showMsg("发送成功！");
                                // The screen closes only on success. On failure the server message
                                // is shown and the typed text stays for another try.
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
