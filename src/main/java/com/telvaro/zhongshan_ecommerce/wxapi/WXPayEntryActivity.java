/*
 * Receives WeChat's pay result. onCreate or onNewIntent hands the intent to the IWXAPI, which
 * calls onResp with the outcome. onResp broadcasts success or shows a toast for cancel or failure,
 * then closes the screen. An intent the API does not handle closes the screen at once.
 */
package com.telvaro.zhongshan_ecommerce.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页: 微信支付后回到这里, 成功时发送 BRO_WXPAY_SCUUESS 广播, 然后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    // 支付成功广播
    public static final String BRO_WXPAY_SCUUESS = "bro_wxpay_success";
    // 与 MyMethodPaymentAct 注册的 appid 相同
    private static final String WECHAT_APPID = "YOUR_WECHAT_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WECHAT_APPID, false);
        // handleIntent returns false for an intent it does not handle, and finishing then leaves
        // no empty screen open.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent when this activity is reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    /**
     * Requests from WeChat are ignored here; only pay responses are acted on.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // 支付页面收到广播后提示"支付成功"并跳转
            sendBroadcast(new Intent(BRO_WXPAY_SCUUESS));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            UiUtils.showToast(0, "支付取消");
        } else {
            UiUtils.showToast(0, "支付失败");
        }
        // This runs for all three outcomes, so the screen closes after every response.
        finish();
    }
}
