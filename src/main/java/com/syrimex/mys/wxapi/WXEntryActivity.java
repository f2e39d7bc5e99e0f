/*
 * Receives WeChat's reply to a sign-in request, turns it into a WxLoginEvent on EventBus and
 * closes. onCreate and onNewIntent both pass the incoming intent to the WeChat API, which calls
 * back onReq or onResp on this object. Both callbacks finish the screen. A successful SendAuth
 * reply puts its code and related fields into the event; any other reply becomes a failed event
 * with a message.
 */
package com.syrimex.mys.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.syrimex.mys.event.WxLoginEvent;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with its answer to the sign-in request of LoginActivity. The answer is
 * posted as a WxLoginEvent and the screen closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // An intent that WeChat did not send leaves nothing to wait for.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current when a running instance receives a new reply.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // A request from WeChat is not handled here; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        WxLoginEvent event;
        // Success needs both ERR_OK and an auth reply. An ERR_OK reply of any other type counts as
        // failed.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            SendAuth.Resp auth = (SendAuth.Resp) resp;
            event = new WxLoginEvent();
            event.isOk = true;
            event.code = auth.code;
            event.state = auth.state;
            event.lang = auth.lang;
            event.country = auth.country;
        } else {
            // A cancel by the user gets its own message, and every other error code shares the
            // failure message.
            event = new WxLoginEvent(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "授权取消" : "授权失败", false);
        }
        EventBus.getDefault().post(event);
        finish();
    }
}
