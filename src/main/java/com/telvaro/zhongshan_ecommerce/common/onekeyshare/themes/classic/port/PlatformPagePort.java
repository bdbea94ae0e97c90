/*
 * Portrait form of the classic platform page: it asks for portrait orientation before the base
 * onCreate builds the page, and it supplies a portrait adapter for the visible entries.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.port;

import com.telvaro.zhongshan_ecommerce.common.onekeyshare.OnekeyShareThemeImpl;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPage;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPagePort extends PlatformPage {
    public PlatformPagePort(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    @Override
    public void onCreate() {
        // Requested first, so the orientation is set before base setup runs.
        requestPortraitOrientation();
        super.onCreate();
    }

    @Override
    protected PlatformPageAdapter newAdapter(ArrayList<Object> visibleList) {
        return new PlatformPageAdapterPort(this, visibleList);
    }
}
