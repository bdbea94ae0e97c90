/*
 * Shows a payment QR code and starts a background service tied to it. onPayment posts the user id,
 * the token and type "3" to GET_PAYMENT_BUSSINESSTINFO. On code 10000, the reply's "parameter"
 * string is encoded as a QR image. Its seventh dash-separated field is then passed as "serialNo",
 * with type 2, to ShopReceivablesService. The service Intent is kept in a field so that both the
 * back button and onDestroy can stop it. A static instance points at the live screen for outside
 * callers and is cleared when that screen is destroyed.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.encoding.EncodingHandler;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.service.ShopReceivablesService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能:付款
 */

public class MyWalletPaymentAct extends BaseActivity implements View.OnClickListener{
    //根布局
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;
    //二维码图片
    @ViewInject(R.id.img_receivables)
    private ImageView img_receivables;
    //开启服务
    private Intent receivableService;
    //获取付款资料的请求码
    private static final int REQUEST_PAYMRNT_CODE=10001;
    //长连接的请求码
    public static final int REQUEST_TRANS_FERISSUCESS_CODE=10002;


    //当前实例
    private static MyWalletPaymentAct instance;

    /**
     * Returns the screen set in initActViews. It is null before that and after that screen's
     * onDestroy.
     */
    public static MyWalletPaymentAct getInstance(){
        return instance;
    }


    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("付款");
        tv_baseText.setText("付款说明");
        return UiUtils.inflate(R.layout.act_payment);
    }

    @Override
    protected void initActViews() {
        instance=this;
        relative_root.setVisibility(View.INVISIBLE);
        tv_baseText.setOnClickListener(this);
        img_baseBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static only if it still points at this screen, so an older screen's
        // destruction does not drop a newer one.
        if (instance == this) {
            instance = null;
        }
        // 界面关闭(含系统返回键)时停止轮询服务
        if (receivableService != null) {
            // Covers every exit, including the system back key, where the toolbar handler in
            // onClick does not run. receivableService stays null if no QR code was generated.
            stopService(receivableService);
        }
    }

    @Override
    protected void initActDatas() {
        onPayment();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_baseBack:
                if(receivableService != null){
                    stopService(receivableService);
                }
                this.finish();
                break;
            case R.id.tv_baseText:
                UiUtils.startActivity(new Intent(MyWalletPaymentAct.this,MyWallectPaymentInstructionsAct.class));
                break;
        }
    }
    /**
     * 描述:请求网络
     */
    private void httpNet(final int type, String url, Map map){
            JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only REQUEST_PAYMRNT_CODE replies are parsed here;
                // REQUEST_TRANS_FERISSUCESS_CODE appears only in the error branch.
                switch (type){
                    case REQUEST_PAYMRNT_CODE:
                        jsonNet(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type){
                    case REQUEST_PAYMRNT_CODE:
                        UiUtils.showToast(0,"生成二维码失败");
                        relative_root.setVisibility(View.VISIBLE);
                        break;
                    case REQUEST_TRANS_FERISSUCESS_CODE:
                        UiUtils.showToast(0,"长连接失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 描述:二维码资料
     */
    private void onPayment() {
        Map map=new HashMap();
        map.put("userinfoids",(String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        // Fixed type value sent by this screen. The service started later receives a separate type
        // of 2.
        map.put("type","3");
        httpNet(REQUEST_PAYMRNT_CODE, HttpUrl.GET_PAYMENT_BUSSINESSTINFO,map);
    }

    private void jsonNet(String result) {
        String checkToken=UiUtils.checkToken(result,this);
        if(checkToken.equals("10000")){
            try {
                JSONObject json=new JSONObject(result);
                String parameter = json.optString("parameter");
                //二维码的尺寸（像素）
                Bitmap qrCodeBitmap= EncodingHandler.createQRCode(parameter, UiUtils.dp2px(550));
                img_receivables. setImageBitmap(qrCodeBitmap);
                // Index 6 below is the seventh field. If there are fewer fields, the out-of-bounds
                // exception is caught after the QR image is already shown, and no service is
                // started.
                String[] parameters=parameter.split("-");
                //用户订单的SN号
                String serialNo=parameters[6];
                //开启服务
                receivableService =new Intent(MyWalletPaymentAct.this,ShopReceivablesService.class);
                Bundle bundle=new Bundle();
                bundle.putString("serialNo",serialNo);
                bundle.putInt("type",2);
                receivableService.putExtras(bundle);
                // The Intent is stored before starting, so onClick and onDestroy stop this same
                // service.
                startService(receivableService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if("20002".equals(checkToken)){
            finish();
        }
        // Shown for every result code; network failures reveal it in onError instead.
        relative_root.setVisibility(View.VISIBLE);
    }

}
