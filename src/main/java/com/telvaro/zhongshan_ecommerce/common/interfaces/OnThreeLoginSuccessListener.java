/*
 * Called with the ShareSDK Platform after a third-party login succeeds.
 */
package com.telvaro.zhongshan_ecommerce.common.interfaces;

import cn.sharesdk.framework.Platform;

public interface OnThreeLoginSuccessListener {
    void onLoginSuccess(Platform platform);
}
