/*
 * Wraps View.postOnAnimation, available from API 16, to run a Runnable on the next animation
 * frame.
 */
package com.telvaro.zhongshan_ecommerce.common.chat.easeui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
