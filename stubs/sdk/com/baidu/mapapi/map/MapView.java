// Stand-in for the Baidu map SDK's MapView (a renderer): a plain view that shows the centre's coordinates;
// its BaiduMap keeps the map status and reports finished moves.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class MapView extends View {

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFE6E1D3);
        mPaint.setColor(Color.DKGRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * The flag is ignored in this stub, which has no zoom controls, whereas Baidu's MapView shows
     * or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        MapStatus status = mMap.getStatus();
        if (status != null && status.target != null) {
            canvas.drawText(String.format(Locale.US, "%.5f, %.5f", status.target.latitude, status.target.longitude),
                    getWidth() / 2f, getHeight() / 2f, mPaint);
        }
    }
}
