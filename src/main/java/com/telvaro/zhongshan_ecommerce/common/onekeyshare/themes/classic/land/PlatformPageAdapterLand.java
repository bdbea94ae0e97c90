/*
 * Landscape variant of the platform grid adapter; it adds nothing, and the six columns come from
 * PlatformPage's column count.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.land;

import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPage;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 横屏平台页的格子 (一行 6 格, 由 PlatformPage 按横屏排列)
 */
public class PlatformPageAdapterLand extends PlatformPageAdapter {
    public PlatformPageAdapterLand(PlatformPage page, ArrayList<Object> items) {
        super(page, items);
    }
}
