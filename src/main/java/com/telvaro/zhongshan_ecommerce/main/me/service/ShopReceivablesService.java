/*
 * Polls the server for the status of one QR-code collection or payment, identified by serialNo and
 * driven only through startService. A start calls getScanIsSuccess, which sends a status request
 * through httpNet; setScanIsSuccess reads the reply, and while state is "0" it schedules another
 * request one second later through UiUtils.postDelayed and mHandler. The polling flag marks a
 * chain in flight so repeated starts don't open a second one, and stopped, set in onDestroy, ends
 * a chain whose next request is still waiting. A finished or expired transaction closes the
 * matching wallet screen, and it and any other result code stop the service.
 */
package com.telvaro.zhongshan_ecommerce.main.me.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletReceivablesAct;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * Function: 收钱或付款业务(跳出支付界面)
 */

public class ShopReceivablesService extends Service {
    /**
     * Request tag passed to JYHttpRequest and handed back as the callback's type, which routes the
     * reply to setScanIsSuccess.
     */
    private final int HTTP_SHOP_RECEIVABLE = 1001;
    /**
     * Read when each request is built, so a running chain always queries the serial number from
     * the latest start.
     */
    private String serialNo;
    /**
     * Selects both the toast and the screen finishAct closes; it stays 0 when the extra is absent,
     * which selects neither.
     */
    private int type = 0;
    // 服务停止后不再轮询
    private boolean stopped;
    // 已有轮询在进行中
    private boolean polling;

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so callers can reach it only through intent
        // extras.
        return null;
    }

    /**
     * Each start replaces serialNo and type from the extras and sends one status query unless a
     * query chain is already running, which then continues with the new values. Type 1 is
     * receiving and type 2 is paying; any other value gets no toast and closes no screen.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent carries no serial number to poll, so only this start, identified by
            // startId, is ended.
            stopSelf(startId);
            return super.onStartCommand(intent, flags, startId);
        }
        Bundle bundle = intent.getExtras();
        // A missing extra gives an empty serial number.
        serialNo = bundle.getString("serialNo", "");
        type = bundle.getInt("type", 0);
        if (!polling) {
            getScanIsSuccess();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A delayed poll already queued checks this flag in mHandler and then sends no request.
        stopped = true;
    }

    /**
     * 判断扫描结果
     *
     * @param type
     * @param url
     */
    private void httpNet(final int type, String url, Map<String, Object> map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only replies tagged HTTP_SHOP_RECEIVABLE are handled; any other tag is ignored.
                switch (type) {
                    case HTTP_SHOP_RECEIVABLE:
                        setScanIsSuccess(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case HTTP_SHOP_RECEIVABLE:
                        // Clearing the flag lets the next start begin a new chain; the failed
                        // chain is not retried and the service keeps running.
                        polling = false;
                        UiUtils.showToast(0, "获取扫描二维码结果失败");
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

    /**
     * 获取扫描二维码结果
     */
    private void getScanIsSuccess() {
        // Set before the request so a start arriving while the reply is pending does not send a
        // duplicate query.
        polling = true;
        Map<String, Object> map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("serialNo", serialNo);
        httpNet(HTTP_SHOP_RECEIVABLE, HttpUrl.TRANS_FERISSUCESS, map);
    }

    /**
     * 三种情况：
     * 1. 二维码失效  --->退出当前收款/付款界面
     * 2. 正在支付     --->轮询查询【状态】
     * 3. 收款成功
     */
    private void setScanIsSuccess(String result) {
        // Cleared first so each outcome ends the chain except the pending state; after a
        // JSONException it stays false and the service keeps running.
        polling = false;
        try {
            JSONObject obj = new JSONObject(result);
            String resultcode = obj.optString("resultcode");
            if ("10000".equals(resultcode)) {
                String state = obj.optString("state");
                if ("0".equals(state)) {//收款中(轮询)
                   // Set again before the delay so starts during the one-second wait join this
                   // chain instead of opening another.
                   polling = true;
                   // While state stays "0", a request goes out about every second plus the round
                   // trip; routing through mHandler means the stopped check happens at send time.
                   UiUtils.postDelayed(new Runnable() {
                       @Override
                       public void run() {
                           mHandler.sendEmptyMessage(0);
                       }
                   },1000);
                }else {
//                    收款成功(页面返回，扫码，余额等刷新)
                    if (type ==2){
                        UiUtils.showToast(0,"付款成功");
                    }else if (type ==1) {
                        UiUtils.showToast(0,"收款成功");
                    }

                    //刷新余额&扫码
                    Intent intent = new Intent();
                    intent.setAction("complimentary_point");
                    sendBroadcast(intent);
                    finishAct();//返回界面
                    // Without a startId this stops the service even if later starts arrived.
                    stopSelf();

                }
            }else if ("20002".equals(resultcode)){//二维码失效，调到扫描界面
                // An expired code closes the screen with no toast.
                finishAct();
                stopSelf();
            }else {
                // Any other code is shown raw and polling ends.
                UiUtils.showToast(0,resultcode);
                stopSelf();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the open screen through its static instance; the null check covers a screen already
     * gone, and type 0 closes nothing.
     */
    private void finishAct() {
        if (type == 2) {
            if (MyWalletPaymentAct.getInstance() != null) {
                MyWalletPaymentAct.getInstance().finish();// 退出付款界面
            }
        }else if (type == 1){
            if (MyWalletReceivablesAct.getInstance() != null) {
                MyWalletReceivablesAct.getInstance().finish();// 退出收款界面
            }
        }

    }

    /**
     * Created on the thread that builds the service, so each repeated query runs there; message 0
     * is the only one handled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (!stopped) {
                        getScanIsSuccess();
                    }
                    break;
            }
        };
    };
}
