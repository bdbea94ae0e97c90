/*
 * Builds and shows the bottom dialog that lists share platforms. show stores the context and calls
 * onCreate, which inflates the grid and fills it through the subclass's newAdapter with every
 * platform ShareSDK reports. onCreate also wires item clicks to performClick and the cancel text
 * to dismiss. performClick closes the dialog and passes a chosen Platform to
 * OnekeyShareThemeImpl.share. The orientation flag only affects the column count read in onCreate,
 * so it must be set before then.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.onekeyshare.OnekeyShareThemeImpl;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 分享平台选择页: 从底部弹出, 每个平台一格 (竖屏一行 4 格, 横屏一行 6 格), 点选后分享
 */
public abstract class PlatformPage {
    private final OnekeyShareThemeImpl impl;
    private Context context;
    private Dialog dialog;
    /**
     * Defaults to false, giving 4 columns unless requestLandscapeOrientation runs before onCreate.
     */
    private boolean landscape;

    public PlatformPage(OnekeyShareThemeImpl impl) {
        this.impl = impl;
    }

    public void show(Context context) {
        this.context = context;
        onCreate();
    }

    public Context getContext() {
        return context;
    }

    protected void requestPortraitOrientation() {
        landscape = false;
    }

    protected void requestLandscapeOrientation() {
        landscape = true;
    }

    public void onCreate() {
        View view = LayoutInflater.from(context).inflate(R.layout.share_platform_page, null);
        GridView gv_share_platforms = (GridView) view.findViewById(R.id.gv_share_platforms);
        gv_share_platforms.setNumColumns(landscape ? 6 : 4);
        // Arrays.asList is fixed-size, so the platforms are copied into a new ArrayList that the
        // adapter owns.
        final PlatformPageAdapter adapter = newAdapter(new ArrayList<Object>(Arrays.asList(ShareSDK.getPlatformList())));
        gv_share_platforms.setAdapter(adapter);
        gv_share_platforms.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                performClick(adapter.getItem(position));
            }
        });
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned further down, before show, so it is set by the time any click
                // can arrive.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrap-content height makes the dialog sit as a sheet
        // along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /** 横屏/竖屏页各自的平台格子 adapter */
    protected abstract PlatformPageAdapter newAdapter(ArrayList<Object> visibleList);

    /** 点选了一个平台: 关闭本页并分享到该平台 */
    public void performClick(Object item) {
        // Dismissed first, so the picker closes for any item; items that are not a Platform only
        // close the page.
        dialog.dismiss();
        if (item instanceof Platform) {
            impl.share((Platform) item);
        }
    }
}
