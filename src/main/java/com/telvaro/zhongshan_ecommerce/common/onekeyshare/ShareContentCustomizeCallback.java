/*
 * Callback handed a platform and its share params, which it may edit.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
