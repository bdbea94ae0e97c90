/*
 * Lets the user pick a city, one of a city's child areas, or the located city, and returns the
 * choice to the caller through setResult with an int "type" extra of 0, 1 or 2. The city list
 * comes from raw JSON cached under "city_data" in SPUtils, or is fetched from GET_ALL_CITY and
 * then cached. Tapping a city with no children returns it at once. A city with children swaps the
 * scroll view for lv_area and sets back_type, so the back button returns to the city list instead
 * of closing. Alongside this, Tencent location updates are requested every second. The first
 * successful fix stops them and sends the coordinates to GET_CITY_BY_NUMBER, whose answer fills
 * tv_location_city, which can then be tapped.
 */
package com.telvaro.zhongshan_ecommerce.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.adapter.CitySelectAdapte;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;

/**
 * [选择城市]
 */
public class SelectCityAct extends BaseActivity implements View.OnClickListener, TencentLocationListener {

    @ViewInject(R.id.lv)
    private ScrollListView lv;
    @ViewInject(R.id.lv_area)
    private ListView lv_area;
    @ViewInject(R.id.tv_location_city)
    private TextView tv_location_city;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;

    /**
     * Parsed top-level cities, null until the cache or the network load fills it; the item
     * listener indexes into it by list position because the adapter is built from this same list.
     */
    private List<City.DataEntity> mCitys;
    /**
     * Taken from the server's data field on any parsed response, even one whose resultcode is not
     * 10000; location_id is set only on 10000.
     */
    private String location_city;
    private int location_id;
    /**
     * 0 while the city list is shown, 1 while a city's area list is shown; the back button reads
     * it to choose between finishing and going back to the city list.
     */
    private int back_type = 0;
    private TencentLocationManager mLocationManager;    //腾讯地图定位对象;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("选择城市");
        View view = UiUtils.inflate(R.layout.act_select_city);
        return view;
    }

    @Override
    protected void initActViews() {
        img_baseBack.setOnClickListener(this);
        tv_location_city.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // This placeholder text also serves as state: onClick compares the label against it and
        // the failure text to decide whether a located city exists.
        tv_location_city.setText("正在定位中...");

        //1.初始化lvCity数据
        initLvCityData();

        //2.lv_city的item点击事件
        cityOnItemClick();

        //3.获取定位城市
        tencentLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_baseBack:
                // In the area list, back restores the city list and title instead of closing the
                // screen.
                if (back_type == 0) {
                    finish();
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    lv_area.setVisibility(View.GONE);
                    back_type = 0;
                    tv_baseTitle.setText("选择城市");
                }
                break;
            case R.id.tv_location_city:
                String city = tv_location_city.getText().toString().trim();
                // No city is known yet while the label shows the placeholder or the failure text,
                // so the tap does nothing.
                if ("正在定位中...".equals(city) || "定位失败".equals(city)) {

                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Type 2 marks a result built from the location lookup, carrying the server's
                    // city name and id.
                    bundle.putInt("type", 2);
                    bundle.putString("location_city", location_city);
                    bundle.putInt("location_id", location_id);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates are still registered only if no successful fix arrived;
        // onLocationChanged removes them itself after the first one.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * [lv_city_获取]
     */
    private void initLvCityData() {
        // The progress HUD opened here is dismissed on the cached path, on fetch success and on
        // fetch error.
        showPG(0, null);

        // Once a fetch has succeeded the raw JSON is reused on later visits, so the list is not
        // fetched again while the cache holds a value.
        String city_data = (String) SPUtils.get("city_data", "");
        if (!TextUtils.isEmpty(city_data)) {
            mCitys = parseJson(city_data);
            setLvAdapter(mCitys);
            // Brings the scroll view back to the top after the list is filled.
            scrollView.smoothScrollTo(0, 0);
            mSVProgressHUD.dismiss();
        } else {
            RequestParams params = new RequestParams(HttpUrl.GET_ALL_CITY);
            JYHttpRequest.sendPostParams(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    mCitys = parseJson(result);
                    setLvAdapter(mCitys);
                    mSVProgressHUD.dismiss();
                    // Written only after parsing and binding, so the stored string is one that has
                    // already parsed once.
                    SPUtils.put("city_data", result);
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    mSVProgressHUD.dismiss();
                    UiUtils.showToast(0, "请检查网络");
                }

                @Override
                public void onCancelled(Callback.CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Expects an object whose data array maps onto City.DataEntity, and returns that list as
     * parsed.
     */
    private List<City.DataEntity> parseJson(String result) {
        Gson gson = new Gson();
        City city = gson.fromJson(result, City.class);
        List<City.DataEntity> data = city.getData();
        return data;
    }

    private void setLvAdapter(List<City.DataEntity> mCitys) {
        // Mode 0 gives the adapter the city list; the area list uses mode 1 with the child list
        // instead.
        lv.setAdapter(new CitySelectAdapte(0, mCitys, null));
    }

    /**
     * [lv_city的item的点击事件]
     */
    private void cityOnItemClick() {
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                City.DataEntity dataEntity = mCitys.get(position);
                List<City.DataEntity.CityinfochildEntity> cityinfochild = dataEntity.getCityinfochild();
                String name = dataEntity.getName();
                // A city without children is final: type 0 returns the whole serializable entity
                // and closes.
                if (cityinfochild.size() == 0) {
                    back_type = 0;
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    bundle.putSerializable("city", dataEntity);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    SelectCityAct.this.finish();
                } else {
                    tv_baseTitle.setText(name);
                    back_type = 1;
                    // A city with children switches to its area list; the name is passed along so
                    // the result can carry the parent city.
                    areaOnItemClick(cityinfochild, name);
                }
            }
        });
    }

    /**
     * Shows the given areas in lv_area in place of the scroll view; tapping one returns type 1
     * with the area entity and the captured parent city name.
     */
    private void areaOnItemClick(final List<City.DataEntity.CityinfochildEntity> mAreas, final String name) {
        lv_area.setVisibility(View.VISIBLE);
        scrollView.setVisibility(View.GONE);

        lv_area.setFocusable(true);
        lv_area.setAdapter(new CitySelectAdapte(1, null, mAreas));
        lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                City.DataEntity.CityinfochildEntity cityinfochildEntity = mAreas.get(position);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putSerializable("area", cityinfochildEntity);
                bundle.putString("city", name);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                SelectCityAct.this.finish();
            }
        });
    }

    /**
     * [腾讯地图]
     */
    private void tencentLocation() {
        mLocationManager = TencentLocationManager.getInstance(this);
        //使用GCJ02坐标系
        mLocationManager.setCoordinateType(1);
        //创建定位请求
        TencentLocationRequest request = TencentLocationRequest.create();
        //设置定位周期（位置监听器回调周期）为1s
        request.setInterval(1000);
        //注册位置监听器
        mLocationManager.requestLocationUpdates(request, this);
    }

    //腾讯地图回调
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        // Per the comment below, 0 means success; other codes are ignored and the next one-second
        // callback is awaited.
        if (error == 0) {
            StringBuilder sb = new StringBuilder();
            /**
             * error - 错误码，和onStatusUpdate的status一致。正常情况下，该值为0
               reason - 错误说明，当错误码非0时，解释错误原因
               location - 位置信息对象，获取结构化的位置信息
                getLatitude() - 返回纬度
                getLongitude() - 返回经度
             */
            setCurrentCity(tencentLocation.getLongitude(), tencentLocation.getLatitude());
            // Stopping here means one fix leads to one lookup request rather than one per second.
            mLocationManager.removeUpdates(this);
        }
    }

    /**
     * Status changes are not used; only onLocationChanged drives the lookup.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }


    /**
     * [设置当前定位城市]
     */
    private void setCurrentCity(double longitude, double latitude) {
        // Longitude goes under jd and latitude under wd, as decimal strings from Double.toString.
        Map<String, String> map = new HashMap<>();
        String jd = Double.toString(longitude);
        String wd = Double.toString(latitude);
        map.put("jd", jd);
        map.put("wd", wd);
        JYHttpRequest.sendGetMap(HttpUrl.GET_CITY_BY_NUMBER, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    int resultcode = obj.optInt("resultcode");
                    location_city = obj.optString("data");
                    // On 10000 the label shows the city name and location_id takes the id field;
                    // any other code shows the failure text, which keeps the label from being
                    // tapped.
                    if (resultcode == 10000) {
                        tv_location_city.setText(location_city);
                        location_id = obj.optInt("id");
                    } else {
                        tv_location_city.setText("定位失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A network error shows the failure text, so the located city cannot be chosen on
                // this visit.
                tv_location_city.setText("定位失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
