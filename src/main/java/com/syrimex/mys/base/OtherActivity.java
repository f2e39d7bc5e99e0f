package com.syrimex.mys.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;

/**
 * Base of the plain "我" sub-pages. The window background comes from resetLayout, which a
 * subclass overrides to choose its own.
 */
public abstract class OtherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetLayout(android.R.color.white);
    }

    protected void resetLayout(@DrawableRes int resId) {
        getWindow().setBackgroundDrawableResource(resId);
    }
}
