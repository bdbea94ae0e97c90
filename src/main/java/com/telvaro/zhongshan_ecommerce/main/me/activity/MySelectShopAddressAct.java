/*
 * Fills a shop-address field from a one-shot location fix and hands the edited text back to the
 * screen that started this one. Opening the screen starts locating, and the relocate button starts
 * it again. onLocationChanged fills the field and stops the client. Confirm returns the trimmed
 * text under the "address" extra with RESULT_OK.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import org.xutils.view.annotation.ViewInject;

/**
 * 选择店铺地址：定位当前位置填入地址（可再修改），确定后把 address 返回给店铺申请页。
 * 定位得到的经纬度存入 BaseApplication.LAT / LNG，提交店铺时一起发送。
 */
public class MySelectShopAddressAct extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    @ViewInject(R.id.et_shop_address)
    private EditText et_shop_address;   //店铺地址
    @ViewInject(R.id.tv_location)
    private TextView tv_location;       //重新定位
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;         //确定

    /**
     * Created on the first startLocation, reused for later fixes and released in onDestroy.
     */
    private AMapLocationClient mlocationClient;//定位服务类

    @Override
    protected View initSetContentView() {
        // tv_baseTitle belongs to the base class and is set here before the layout is inflated.
        tv_baseTitle.setText("选择地址");
        return UiUtils.inflate(R.layout.act_my_select_shop_address);
    }

    @Override
    protected void initActViews() {
        tv_location.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_location://重新定位
                startLocation();
                break;
            case R.id.tv_commit://确定
                // Trimmed, so the text checked below and the text returned have no surrounding
                // spaces.
                String address = et_shop_address.getText().toString().trim();
                if (!UiUtils.isEmpty(address)) {
                    UiUtils.showToast(0, "请输入店铺地址");
                } else {
                    // Only the address goes into the result; the coordinates stay in the
                    // BaseApplication fields.
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 启动一次定位，成功后即停止
     */
    private void startLocation() {
        // The listener and high-accuracy option are set once, when the client is made; later calls
        // only restart it.
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mlocationClient.setLocationOption(mLocationOption);
        }
        // Shows progress until a callback arrives, when onLocationChanged resets the label.
        tv_location.setText("正在定位…");
        mlocationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Returns before the label is reset and before stopLocation is called.
        if (amapLocation == null) {
            return;
        }
        tv_location.setText("重新定位");
        // An error code of 0 is treated as success. Latitude and longitude are stored as strings,
        // and the cursor moves to the end of the filled address so the user can keep typing.
        if (amapLocation.getErrorCode() == 0) {
            BaseApplication.LAT = String.valueOf(amapLocation.getLatitude());
            BaseApplication.LNG = String.valueOf(amapLocation.getLongitude());
            et_shop_address.setText(amapLocation.getAddress());
            et_shop_address.setSelection(et_shop_address.getText().length());
        } else {
            UiUtils.showToast(0, "定位失败," + amapLocation.getErrorInfo());
        }
        // Called after both success and failure, so the client stops after each result until the
        // user asks again.
        mlocationClient.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers a screen destroyed before startLocation ever created the client.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }
}
