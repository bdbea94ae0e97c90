/*
 * Shows a collection QR code built from a payment string the server returns, and starts
 * ShopReceivablesService with a serial number taken from that string while the code is on screen.
 * The screen switches between two modes held in type: 1 asks for a code without an amount, and 2
 * asks for one carrying the amount chosen on MyWalletAmountCollectedAct. Each mode change runs
 * onReceivables, then httpNet, then jsonHttp, which redraws the code and starts the service again.
 * Leaving by the back icon or through onDestroy stops the service. The layout stays invisible
 * until the first reply or error arrives.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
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

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyWalletReceivablesAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.linear_root)
    private RelativeLayout linear_root;
    @ViewInject(R.id.img_receivables)
    private ImageView img_receivables;
    @ViewInject(R.id.tv_lookmoney)
    private TextView tv_lookmoney;
    @ViewInject(R.id.tv_change)
    private TextView tv_change;
    private String account = "";// 金额
    private Intent receivableService;// 开启服务
    // 1 金额输入页面，2 二维码首页
    int type = -1;
    /**
     * Set in initActViews and handed out by getInstance. It holds the most recently created
     * screen until that screen is destroyed.
     */
    private static MyWalletReceivablesAct instance;
    /**
     * Request code that httpNet routes to jsonHttp; it reaches onReceivables as its type argument,
     * which has nothing to do with the type field.
     */
    private static final int REQUEST_RECEIVABLES = 10001;
    /**
     * Account kind read from the "account" extra, -1 when the bundle lacks it, and passed on
     * unchanged to MyWalletChangeAct.
     */
    private int accounttype = 0;

    public static MyWalletReceivablesAct getInstance() {
        return instance;
    }

    @Override
    protected View initSetContentView() {
        // The progress HUD opened here is dismissed by the first reply or error in httpNet.
        showPG(0, "");
        type = 1;
        tv_baseTitle.setText("收款");
        tv_baseText.setText("设置金额");
        return UiUtils.inflate(R.layout.act_receivable);
    }

    @Override
    protected void initActViews() {
        instance = this;
        // Hidden until jsonHttp or onError reveals it, so an empty code area is not shown while
        // loading.
        linear_root.setVisibility(View.INVISIBLE);
        tv_baseText.setOnClickListener(this);
        tv_lookmoney.setOnClickListener(this);
        img_baseBack.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference only if no newer screen has replaced it.
        if (instance == this) {
            instance = null;
        }
        // 界面关闭(含系统返回键)时停止轮询服务
        if (receivableService != null) {
            stopService(receivableService);
        }
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        onReceivables(REQUEST_RECEIVABLES);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_lookmoney:
                IntentWallChange();
                break;
            case R.id.img_baseBack:
                // 关闭服务
                if (receivableService != null) {
                    stopService(receivableService);
                }
                finish();
                break;
            case R.id.tv_baseText:
                // In mode 1 the button opens the amount page, whose RESULT_OK reply lands in
                // onActivityResult with the amount.
                if (type == 1) {
                    // 跳转金额设置
                    Intent intent = new Intent(this,
                            MyWalletAmountCollectedAct.class);
                    startActivityForResult(intent, 1001);
                }
                // In mode 2 the button drops the amount and asks for a plain code again: the "￥"
                // label is hidden and account becomes "" before the request.
                if (type == 2) {
                    type = 1;
                    tv_baseText.setText("设置金额");
                    account = "";
                    tv_change.setVisibility(View.GONE);
                    onReceivables(REQUEST_RECEIVABLES);
                }
                break;
            default:
                break;
        }
    }

    /**获取参数
     * **/
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            accounttype = bundle.getInt("account",-1);
        }
    }
    /**跳转零钱页面**/
    private void IntentWallChange(){
        Intent intent = new Intent(this, MyWalletChangeAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("account",accounttype);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any page started for result that returns RESULT_OK with a
        // "moneys" extra switches the screen to mode 2.
        switch (resultCode) {
            case RESULT_OK:
                // 生成二维码
                type = 2;
                tv_baseText.setText("取消金额");
                // The amount string is sent as-is in the account field of the next request and
                // shown with a ￥ prefix.
                account = data.getStringExtra("moneys");
                tv_change.setText("￥" + account);
                tv_change.setVisibility(View.VISIBLE);
                onReceivables(REQUEST_RECEIVABLES);
                break;
            default:
                break;
        }
    }

    private void onReceivables(int type) {
        // The body always carries type "4"; only account differs between modes, "" in mode 1 and
        // the chosen amount in mode 2.
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("type", "4");
        map.put("account", account);
        httpNet(type, HttpUrl.GET_PAYMENT_INFO, map);
    }

    /**
     * 网络请求
     */
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // type here is the request code captured by the callback, not the mode field.
                switch (type) {
                    case REQUEST_RECEIVABLES:
                        jsonHttp(result);
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Revealing the layout on error keeps the screen from staying blank; any earlier
                // QR image stays in place.
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 数据解析
     */
    private void jsonHttp(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        // "10000" marks success and "20002" closes the screen; any other code leaves the current
        // image and only reveals the layout.
        if (resultcode.equals("10000")) {
            try {
                String parameter = new JSONObject(result).optString("parameter");
                Bitmap qrCodeBitmap = EncodingHandler.createQRCode(parameter, UiUtils.dp2px(550));
                img_receivables.setImageBitmap(qrCodeBitmap);
                // The serial number is the eighth dash-separated field of the payload, so for
                // "a-b-c-d-e-f-g-SN01" it is "SN01".
                String serialNo = parameter.split("-")[7];
                // 启动服务
                receivableService = new Intent(this, ShopReceivablesService.class);
                Bundle bundle = new Bundle();
                bundle.putString("serialNo", serialNo);
                bundle.putInt("type", 1);
                receivableService.putExtras(bundle);
                startService(receivableService);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (WriterException e) {
                e.printStackTrace();
            }
        } else if ("20002".equals(resultcode)) {
            finish();
        }
        linear_root.setVisibility(View.VISIBLE);
    }
}
