// Stand-in for the Baidu location SDK's LocationClient (a device): it starts and stops but never reports a fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {

    private LocationClientOption option;
    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }
}
