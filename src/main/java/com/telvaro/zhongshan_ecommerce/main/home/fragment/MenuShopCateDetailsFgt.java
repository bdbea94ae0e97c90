/*
 * Shows one shop's details and offers navigation and a phone call. Setup goes in order: inflate
 * the layout and bind the views, wire the two icon clicks, then read the name, address and ids
 * from the arguments and request the shop's details using the app-wide LNG/LAT. A successful
 * response fills lat, lng and mobile and shows the distance. The click handlers read those same
 * fields, so until the response arrives they pass null coordinates or a null number.
 */
package com.telvaro.zhongshan_ecommerce.main.home.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseFragment;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.activity.KTVTencentNavigationAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateDetails;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MenuShopCateDetailsFgt extends BaseFragment implements View.OnClickListener{
    private String shopName;
    private String shopAddress;
    private String shopIds;
    /**
     * lat, lng and mobile are assigned only in setDetailsResult and stay null until a "10000"
     * response is parsed.
     */
    private String lat;
    private String lng;
    private String mobile;
    @ViewInject(R.id.tv_distance)
    private TextView tv_distance;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;
    @ViewInject(R.id.img_navigation)
    private ImageView img_navigation;
    @ViewInject(R.id.img_call_phone)
    private ImageView img_call_phone;
    /**
     * A request tag passed through httpNet; both callbacks switch on it to route the result, so a
     * new request type needs a case in each.
     */
    private final int GET_SHOP_DETAILS = 1001;


    @Override
    public View setFgtContentView() {
         View view = UiUtils.inflate(R.layout.fgt_menu_shop_cate_details);
        // Binds the @ViewInject fields to this view; initFgtViews uses img_navigation and
        // img_call_phone, so this must happen first.
        x.view().inject(this, view);
        return view;
    }

    @Override
    public void initFgtViews() {
        img_navigation.setOnClickListener(this);
        img_call_phone.setOnClickListener(this);
    }

    @Override
    public void initFgtDatas() {
        // Must run first: it sets shopIds, which getShopDetails puts into the request map.
        getIntentExtras();
        getShopDetails();
    }

    private void getIntentExtras() {
        Bundle bundle = getArguments();
        // Missing keys fall back to "", so the labels show blank rather than null.
        shopName = bundle.getString("shopName", "");
        shopAddress = bundle.getString("shopAddress", "");
        shopIds = bundle.getString("shopIds", "");
        tv_shop_name.setText(shopName);
        tv_shop_address.setText(shopAddress);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_call_phone:
                callShopPhone();
                break;
            case R.id.img_navigation:
                tencentNavigation();
                break;
        }
    }


    /**
     * type is final so the anonymous callback can capture it and send the response to the matching
     * handler; an unmatched type is ignored in both onSuccess and onError.
     */
    private void httpNet(final int type, String url, Map<String ,Object> map) {

        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case GET_SHOP_DETAILS:
                        setDetailsResult(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type){
                    case GET_SHOP_DETAILS:
                        // lat, lng, mobile and the distance text are left unchanged on failure.
                        UiUtils.showToast(0, "获取失败");
                        break;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //获取商家详情
    private void getShopDetails() {
        Map<String, Object> map = new HashMap<>();
        map.put("shopids", shopIds);
        map.put("lng", BaseApplication.LNG);
        map.put("lat", BaseApplication.LAT);
        httpNet(GET_SHOP_DETAILS, HttpUrl.GET_STORE_SIMPLE_INFO, map);
    }

    private void setDetailsResult(String result) {
        // Only the code "10000" leads to parsing; any other returned code leaves the fields and
        // views untouched.
        String resultcode = UiUtils.checkToken(result, getActivity());
        if ("10000".equals(resultcode)) {
            Gson gson = new Gson();
            MenuShopCateDetails menuShopCateDetails = gson.fromJson(result, MenuShopCateDetails.class);
            MenuShopCateDetails.InfoBean info = menuShopCateDetails.getInfo();
            // Concatenating the double keeps its decimal point, so a distance of 356 shows as
            // "距离我356.0米".
            double distance = info.getDistance();
            lat = info.getLat();
            lng = info.getLng();
            mobile = info.getMobile();
            tv_distance.setText("距离我" + distance + "米");
        }
    }

    private void tencentNavigation() {
        // Coordinates go on as the strings taken from the details response, not BaseApplication's
        // values.
        Intent intent = new Intent(getActivity(), KTVTencentNavigationAct.class);
        Bundle bundle = new Bundle();
        bundle.putString("shopName", shopName);
        bundle.putString("shopAddress", shopAddress);
        bundle.putString("lat", lat);
        bundle.putString("lng", lng);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    private void callShopPhone() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), -3).create();
        View view = UiUtils.inflate(R.layout.dialog_shop_call_phone);
        // The zero spacing arguments let the custom layout reach the dialog's edges without the
        // default padding.
        dialog.setView(view, 0, 0, 0, 0);
        dialog.setCanceledOnTouchOutside(true);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_title.setText("拨打商家电话?");
        // Shows null-backed text if the details response has not arrived yet.
        tv_phone.setText(mobile);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the call first and then closes the dialog, so the dialog does not stay
                // open once the call starts.
                UiUtils.callPhone(mobile);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
