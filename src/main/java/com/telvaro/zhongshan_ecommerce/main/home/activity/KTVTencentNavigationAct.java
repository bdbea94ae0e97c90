/*
 * Shows a store's position and the user's current location on an AMap map view, and hands route
 * navigation to an installed map app. The store name, address and coordinates come from intent
 * extras. The activity acts as the map's LocationSource, so the map calls activate, which starts a
 * high-accuracy location client. The first successful fix stores the coordinates in
 * BaseApplication, adds both markers, stops location updates and only then enables the route
 * button. That button's click builds a route URI from the fix and the store. The map view is
 * forwarded the activity's lifecycle callbacks.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.SystemInfoUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**门店地图导航*/
public class KTVTencentNavigationAct extends BaseActivity implements View.OnClickListener, LocationSource, AMapLocationListener, AMap.OnMarkerClickListener {
    @ViewInject(R.id.mapView)
    private MapView mapView;
    @ViewInject(R.id.img_back)
    private ImageView img_back;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;
    @ViewInject(R.id.tv_look_path)
    private TextView tv_look_path;
    @ViewInject(R.id.img_follow)
    private ImageView img_follow;

    private AMap aMap;
    private UiSettings mUiSettings;    //定义一个UiSettings对象
    /**
     * Supplied by the map in activate and cleared in deactivate. Fixes are passed to it only while
     * it is set.
     */
    private OnLocationChangedListener mListener;//定位回调监听
    private AMapLocationClient mlocationClient;//定位服务类
    private AMapLocationClientOption mLocationOption;//定位参数

    /**
     * Starts as the store address and is replaced by the address of the first successful fix. The
     * route URI uses it as the start name.
     */
    private String loc_address;
    /**
     * Set after the first successful fix, so the markers are added once.
     */
    private boolean isFirst;
    /**
     * mOptions is null until the first fix. The follow button checks it for that reason.
     */
    private MarkerOptions mOptions,shopOptions;

    /**
     * lat and lng are the store coordinates as strings from the extras. They must parse as doubles
     * when the markers are built.
     */
    private String lat,lng,mShopName,mShopAddress;

    @Override
    protected View initSetContentView() {
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_ktv_tencent_navigation);
    }
    @Override
    protected void initTencentMap(Bundle savedInstanceState) {
        super.initTencentMap(savedInstanceState);
        // The map view has to receive onCreate before initTencentMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        initTencentMap();
    }
    @Override
    protected void initActViews() {
        img_back.setOnClickListener(this);
        // The route button stays inactive until onLocationChanged attaches this listener after a
        // successful fix.
        tv_look_path.setOnClickListener(null);//未开启定位，点击导航进入，不回掉-->当开启定位后，才能点击，回调
        img_follow.setOnClickListener(this);
    }
    @Override
    protected void initActDatas() {
        getIntentExtras();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_look_path:
                openTencentNavigation();
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_follow:
                if(mOptions != null){
                    LatLng locationLatLng = mOptions.getPosition();
                    // Re-centres on the user's position at zoom 12.5. Before the first fix
                    // mOptions is null, so the tap does nothing.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, 12.5f));
                }
                break;
        }
    }

    private void openTencentNavigation(){
        // Navigation is only possible when the package com.autonavi.minimap is installed.
        // Otherwise a toast is shown.
        if(SystemInfoUtils.isIphoneHaveApp("com.autonavi.minimap")){
            // The start point comes from the coordinates stored at the first fix, and the end
            // point from the store extras. Both place names are URI-encoded.
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://route?sourceApplication=softname" +
                            "&slat=" + BaseApplication.LAT +
                            "&slon=" + BaseApplication.LNG +
                            "&sname=" + Uri.encode(loc_address) +
                            "&dlat=" + lat +
                            "&dlon=" + lng +
                            "&dname=" + Uri.encode(mShopAddress) +
                            "&dev=" + 0 +
                            "&m=" + 0 +
                            "&t=" + 2));
            // Setting the package makes the VIEW intent resolve only to that app.
            intent.setPackage("com.autonavi.minimap");
            startActivity(intent);
        }else{
            UiUtils.showToast(Toast.LENGTH_SHORT,"导航功能需要高德地图,请先下载");
        }
    }

    /**获取传递过来的值*/
    private void getIntentExtras(){
        // Expects extras with shopName, shopAddress, lat and lng. A missing Bundle makes
        // getExtras() return null.
        Bundle bundle = getIntent().getExtras();
        mShopName = bundle.getString("shopName");
        mShopAddress = bundle.getString("shopAddress");
        lat = bundle.getString("lat");
        lng = bundle.getString("lng");
        tv_shop_name.setText(mShopName);
        tv_shop_address.setText(mShopAddress);
        loc_address = mShopAddress;
    }

    /**初始化地图*/
    private void initTencentMap(){
        // The map and its UI settings are fetched once and reused if this runs again.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
        }
        mUiSettings.setZoomControlsEnabled(false);//设置是否显示缩放按钮
        aMap.setLocationSource(this);//设置定位监听
        aMap.setOnMarkerClickListener(this);//标志物Marker点击事件

        // Turning on the my-location layer is what makes the map call activate with its listener.
        aMap.setMyLocationEnabled(true);// 显示系统小蓝点
    }

    /**启动定位*/
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
        // A client is created and started only when none exists. After deactivate nulls it, the
        // next activate builds a fresh one.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }
    /**停止定位*/
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            // The client is destroyed, not just stopped, so deactivate has to null the field for
            // activate to recreate it.
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null) {
            // Fixes with a non-zero error code are ignored, so the button stays disabled and no
            // markers appear.
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {

                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

                loc_address = amapLocation.getAddress(); //获取当前位置,不用定位城市

                double loc_lat = amapLocation.getLatitude();
                double loc_lng = amapLocation.getLongitude();
                // Stored app-wide as strings. openTencentNavigation reads them back as the route's
                // start point.
                BaseApplication.LAT = String.valueOf(loc_lat);
                BaseApplication.LNG = String.valueOf(loc_lng);
                //标志物Marker
                if (!isFirst){
                    addMarkerToMap(loc_lat,loc_lng);
                    isFirst = true;
                }

                // Updates stop after the first good fix. The client is kept, so activate won't
                // restart it while it is non-null.
                if (mlocationClient != null) {//定位完成后，关闭定位
                    mlocationClient.stopLocation();
                }

                tv_look_path.setOnClickListener(this);//开启定位后，点击导航进入，回调

            }
        }
    }
    /**
     * Adds two markers in one call: the store, with a single icon, and the user, whose marker
     * cycles through two images. Passing true to addMarkers moves the camera to show the added
     * markers.
     */
    private void addMarkerToMap(double loc_lat,double loc_lng){
        /**门店标志物*/
        shopOptions = new MarkerOptions().anchor(0.8f, 0.8f)
                .position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)))
                .snippet(mShopAddress).draggable(true).period(100)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_shop));
        //设置定位标志物
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.header_floor_text_bg));
        giflist.add(BitmapDescriptorFactory.fromResource(R.mipmap.floor_selected_bg));
        // Both markers use the same anchor, at 80% across and down their icons.
        mOptions = new MarkerOptions().anchor(0.8f, 0.8f)
                .position(new LatLng(loc_lat,loc_lng))
                .snippet(loc_address).draggable(true).period(100)
                .icons(giflist);
        /**添加到列表显示*/
        ArrayList<MarkerOptions> markerOptionlst = new ArrayList<MarkerOptions>();
        markerOptionlst.add(shopOptions);
        markerOptionlst.add(mOptions);
        aMap.addMarkers(markerOptionlst, true);
    }

    /**标志物Marker点击事件*/
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (aMap != null) {
            if (marker.equals(shopOptions)){
            } else if (marker.equals(mOptions)){
            }
        }
        // Returning false keeps the map's default marker-click handling.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        mapView.onSaveInstanceState(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The location client is also destroyed here in case deactivate never ran.
        mapView.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }


}
