/*
 * Portrait variant of the platform grid adapter; it adds nothing, and the four columns come from
 * PlatformPage's column count.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.port;

import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPage;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

/**
 * 竖屏平台页的格子 (一行 4 格, 由 PlatformPage 按竖屏排列)
 */
public class PlatformPageAdapterPort extends PlatformPageAdapter {
    public PlatformPageAdapterPort(PlatformPage page, ArrayList<Object> items) {
        super(page, items);
    }
}
