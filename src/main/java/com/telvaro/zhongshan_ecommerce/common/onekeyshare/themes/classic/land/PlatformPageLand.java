/*
 * Landscape form of the classic platform page: it asks for landscape orientation before the base
 * onCreate builds the page, and it supplies a landscape adapter for the visible entries.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.land;

import com.telvaro.zhongshan_ecommerce.common.onekeyshare.OnekeyShareThemeImpl;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPage;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic.PlatformPageAdapter;

import java.util.ArrayList;

public class PlatformPageLand extends PlatformPage {
    public PlatformPageLand(OnekeyShareThemeImpl impl) {
        super(impl);
    }

    public void onCreate() {
        // Requested first, so the orientation is set before base setup runs.
        requestLandscapeOrientation();
        super.onCreate();
    }

    protected PlatformPageAdapter newAdapter(ArrayList<Object> visibleList) {
        return new PlatformPageAdapterLand(this, visibleList);
    }

}
