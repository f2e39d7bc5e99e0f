package com.syrimex.mys.base;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.lordazo.ossmodule.OSSClient;
import com.lordazo.utils.UserHelper;
import com.syrimex.mys.util.Constants;
import com.zhy.autolayout.config.AutoLayoutConifg;

public class BaseApplication extends Application {

    /**
     * Client of the object store that keeps the uploaded pictures
     */
    public static OSSClient oss;

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        // DensityUtil and AutoUtils both scale by this screen size
        AutoLayoutConifg.getInstance().init(this);
        UserHelper.init(this);
        SDKInitializer.initialize(getApplicationContext());
        oss = new OSSClient(System.getProperty("mys.service", Constants.IMG_HEADER));
    }
}
