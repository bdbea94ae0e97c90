/*
 * Handles JPush broadcasts. When the user opens a notification, it starts HomeMsgNtfAct and hands
 * over the push extras. Received notifications are ignored. Every intent this receiver gets,
 * whatever its action, ends in a "receiver_new_push" broadcast, so registered listeners can
 * refresh their data.
 */
package com.telvaro.zhongshan_ecommerce.common.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.telvaro.zhongshan_ecommerce.main.home.activity.HomeMsgNtfAct;

/**
 * 描述 jpush广播接收者
 */
public class JPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //收到了通知，不做处理

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {//用户点击打开了通知
            Intent it = new Intent(context, HomeMsgNtfAct.class);
            it.putExtras(bundle);
            // NEW_TASK is required to start an activity from a receiver's non-activity context,
            // and CLEAR_TOP reuses an existing HomeMsgNtfAct by closing the activities above it.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(it);
        }
        //更新数据通知
        sendJpushReceivcer(context);
    }

    /**
     * 更新数据通知
     *
     * @param context 上下文
     */
    private void sendJpushReceivcer(Context context) {
        Intent it = new Intent();
        it.setAction("receiver_new_push");
        context.sendBroadcast(it);
    }
}
