/*
 * Gives every screen the same lifecycle and helpers. onCreate keeps the Activity as mContext and
 * registers with EventBus when asked. Either setContentView overload binds the views with
 * ButterKnife before calling initView. onDestroy undoes the binding and the registration. The
 * readyGo overloads all build an explicit Intent and copy a non-null Bundle into its extras.
 */
package com.syrimex.mys.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * Base of every screen. setContentView binds the views and then calls initView, so a subclass
 * only calls super.onCreate and setContentView. The screen is registered with EventBus from
 * onCreate to onDestroy when isBindEventBusHere returns true.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation and before initView lets initView use the bound fields;
        // binding before setContentView would find no views.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        // isBindEventBusHere is asked again here, so it must give the same answer as in onCreate
        // for register and unregister to pair up.
        ButterKnife.unbind(this);
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 初始化视图, called once the content view is set and bound
     */
    protected abstract void initView();

    /**
     * true for a screen that has @Subscribe methods
     */
    protected boolean isBindEventBusHere() {
        return false;
    }

    protected void showMsg(String msg) {
        // A null or empty message shows nothing, so a server message can be passed without
        // checking it.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGo(Class<?> clazz, int requestCode) {
        readyGo(clazz, null, requestCode);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // The result comes back to this Activity's onActivityResult with the same requestCode.
        startActivityForResult(intent, requestCode);
    }

    protected void readyGoThenKill(Class<?> clazz) {
        // startActivity only queues the new screen; finish then closes this one, so Back does not
        // return to it.
        readyGo(clazz);
        finish();
    }

    protected void hideSoftKeyboard() {
        // The focused view supplies the window token the keyboard belongs to; with nothing focused
        // there is nothing to hide.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Dims the system bars (low profile).
     */
    protected void enterLightsOutMode() {
        // This sets the whole visibility value, so any other system UI flags set earlier are
        // cleared.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }
}
