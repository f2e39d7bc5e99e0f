/*
 * Lets the user pick an address by moving a map. Once location permission is granted, startLoc
 * starts a one-shot device fix, creates the map controller and a geocoder, and listens for the map
 * to stop moving. A typed search is geocoded within the current city and only pans the map. Each
 * time panning ends, the centre point is reverse-geocoded, the nearby points of interest fill the
 * list, and tapping one returns it as the "model" extra with RESULT_OK. The search box and toolbar
 * do nothing until startLoc creates the geocoder, and the city field is shared by the locator, the
 * reverse geocoder and the searches.
 */
package com.syrimex.mys.ui.UserPage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.Bind;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lordazo.baidumapmodule.MapLocationService;
import com.lordazo.view.TitleBar;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own location listener and its own geocode listener, so both kinds of result callback
 * arrive here.
 */
public class SearchAddressActivity extends BaseActivity implements OnGetGeoCoderResultListener, BDLocationListener {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.mapView)
    MapView mMapView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.searchView)
    AppCompatEditText mSearchView;


    /**
     * Starts empty, and only onGetReverseGeoCodeResult fills or clears it.
     */
    CommonAdapter<PoiInfo> mAdapter;

    /**
     * Null until startLoc runs, which is why the camera moves below check it first.
     */
    BaiduMap mBaiduMap;
    /**
     * Stays null while permission is missing; the search handlers test it and do nothing until
     * startLoc creates it.
     */
    GeoCoder mSearch = null;
    /**
     * Default city for forward geocoding, used until a location fix or a reverse geocode replaces
     * it.
     */
    String city = "绍兴市";
    /**
     * Zoom level used by every camera move in this activity.
     */
    int zoomSize = 16;

    /**
     * Created in startLoc and stopped in onDestroy if it exists.
     */
    LocationClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        // 布局器
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        // 动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // 适配器
        mAdapter = new CommonAdapter<PoiInfo>(new ArrayList<PoiInfo>(), android.R.layout.simple_list_item_1) {
            @Override
            public void convert(CommonHolder holder, final PoiInfo model, int position) {
                // Each row shows only the POI name, in white.
                holder.setText(android.R.id.text1, model.name);
                holder.setTextColor(android.R.id.text1, Color.WHITE);
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The whole PoiInfo goes back to the caller, carrying the city that
                        // onGetReverseGeoCodeResult set on it.
                        intent.putExtra("model", model);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        // 设置适配器
        mRecyclerView.setAdapter(mAdapter);
        // 检查定位权限
        checkLoc();
        // 监听器
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled; other actions return false and
                // keep their default behavior.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 隐藏键盘
                    hideSoftKeyboard();
                    // 百度地图服务
                    if (mSearch != null) {
                        // 检验内容
                        if (TextUtils.isEmpty(mSearchView.getText())) {
                            showMsg("内容为空！");
                        } else {
                            // Forward geocoding only moves the camera; the list updates later,
                            // when the move finishes and triggers a reverse geocode.
                            mSearch.geocode(new GeoCodeOption().city(city).address(mSearchView.getText().toString()));
                        }

                        // The action is consumed only when the geocoder exists; before permission
                        // is granted the search action falls through to false.
                        return true;
                    }
                }
                return false;
            }
        });

        // Repeats the keyboard search path so the toolbar's menu text can start the same query.
        mToolbar.setMenuTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 隐藏键盘
                hideSoftKeyboard();
                // 百度地图服务
                if (mSearch != null) {
                    // 检验内容
                    if (TextUtils.isEmpty(mSearchView.getText())) {
                        showMsg("内容为空！");
                    } else {
                        mSearch.geocode(new GeoCodeOption().city(city).address(mSearchView.getText().toString()));
                    }

                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The map view is paused and resumed together with the activity.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 18 is the request code that checkLoc passes.
        if (requestCode == 18) {
            // Both fine and coarse location must be granted, in the order in which checkLoc
            // requested them.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                startLoc();
            } else {
                showMsg("申请位置权限失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        /**
         * 在activity执行onDestroy时执行mMapView.onDestroy()，以释放掉占用的资源
         */
        mMapView.onDestroy();
        /**
         * 在activity执行onDestroy时执行mSearch.destroy()
         */
        if (mSearch != null) {
            // Releases the geocoder only if startLoc created it.
            mSearch.destroy();
        }
        if (client != null) {
            // Stops the location client in case no usable fix arrived before the activity ended.
            client.stop();
        }
        super.onDestroy();
    }

    /*************************************************************
     * 百度定位
     *************************************************************/
    @Override
    public void onReceiveLocation(BDLocation location) {
        // A result of any other type reports a failed request and carries no position.
        if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation
                || location.getLocType() == BDLocation.TypeNetWorkLocation
                || location.getLocType() == BDLocation.TypeOffLineLocation)) {
            // Stops after the first real fix, so the camera jumps to the device once and later
            // panning is not overridden.
            client.stop();
            // The located city replaces the default, so later typed searches are scoped to where
            // the device is.
            city = location.getCity();
            KLog.i(city);
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            // Centres on the fix at zoomSize; the resulting camera change also triggers a reverse
            // geocode of this point.
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoomSize);
            if (mBaiduMap != null) {
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    /*************************************************************
     * 百度地理检索
     *************************************************************/
    //获取经纬度相关（常用）的结果
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A null result or any error code shows the not-found message and leaves the map where it
        // is.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showMsg("抱歉，未能找到结果");
        } else {
            // 获取点的地理坐标
            LatLng ll = new LatLng(result.getLocation().latitude,
                    result.getLocation().longitude);
            MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoomSize);
            if (mBaiduMap != null) {
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    //获取地址相关的结果
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showMsg("抱歉，未能找到结果");
        } else {
            // Reverse geocoding also updates the city, so a search made after panning into another
            // city is scoped to that city.
            city = result.getAddressDetail().city;
            List<PoiInfo> list = result.getPoiList();
            // With no POI list, the old rows are cleared rather than left showing a previous
            // location.
            if (list == null) {
                mAdapter.clearAll();
            } else {
                for (PoiInfo info : list) {
                    // Each POI gets the city of the looked-up point before the list replaces the
                    // adapter's rows, so the returned model carries it.
                    info.city = city;
                }
                mAdapter.replaceAll(list);
            }

        }
    }

    /**
     * 定位
     */
    private void checkLoc() {
        // Starts locating at once when both permissions are already held; otherwise it asks for
        // both and continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLoc();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 18);
        }
    }

    /**
     * 百度地图定位
     */
    private void startLoc() {
        // Only the default option comes from the shared service; a separate LocationClient is
        // built here and owned by this activity.
        MapLocationService service = MapLocationService.getInstance(mContext);
        LocationClientOption option = service.getDefaultLocationClientOption();
        // 设置只定位一次
        option.setScanSpan(-1);
        client = new LocationClient(mContext);
        client.setLocOption(option);
        client.registerLocationListener(this);
        // Location updates go to onReceiveLocation, which stops the client after the first usable
        // fix.
        client.start();
        /**
         * 获取地图控制器
         */
        // 寻求焦点
        mMapView.requestFocus();
        // 缩放控件
        mMapView.showZoomControls(false);
        // 设置百度地图
        mBaiduMap = mMapView.getMap();

        /**
         * 初始化百度查询
         */
        mSearch = GeoCoder.newInstance();
        /**
         * 设置地理查询监听
         */
        mSearch.setOnGetGeoCodeResultListener(this);
        /**
         * 设置百度地图监听
         */
        mBaiduMap.setOnMapStatusChangeListener(statusChangeListener);

    }

    /***
     * 地图状态改变相关监听器
     */
    private BaiduMap.OnMapStatusChangeListener statusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            // Runs whenever a camera move ends, whether the user, a location fix or a search
            // caused it, and reverse-geocodes the new map centre. Results come back through
            // onGetReverseGeoCodeResult because startLoc registered this activity as the geocoder
            // listener.
            mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
        }
    };
}
