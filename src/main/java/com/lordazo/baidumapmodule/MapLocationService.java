package com.lordazo.baidumapmodule;

import android.content.Context;

import com.baidu.location.LocationClientOption;

/**
 * Gives the app's default Baidu location options.
 */
public class MapLocationService {

    private static MapLocationService instance;

    private MapLocationService() {
    }

    public static synchronized MapLocationService getInstance(Context context) {
        if (instance == null) {
            instance = new MapLocationService();
        }
        return instance;
    }

    /**
     * A new option each call, so that a caller's changes (such as setScanSpan) stay its own.
     */
    public LocationClientOption getDefaultLocationClientOption() {
        return new LocationClientOption();
    }
}
