// Stand-in for the Baidu map SDK's BaiduMap (a renderer): keeps the map status and reports finished moves.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus mapStatus);

        void onMapStatusChange(MapStatus mapStatus);

        void onMapStatusChangeFinish(MapStatus mapStatus);
    }

    private final MapView mMapView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnMapStatusChangeListener mListener;
    private MapStatus mStatus;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    MapStatus getStatus() {
        return mStatus;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    /**
     * Moves at once; the listener hears on the main thread that the move finished.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        final MapStatus status = mStatus = update.status;
        mMapView.invalidate();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
