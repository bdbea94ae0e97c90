/*
 * Adapts the platform list to the picker grid with one cell per item. getItem returns the item
 * itself so PlatformPage can pass it to performClick, and the position serves as the id. Each cell
 * is a TextView showing the platform name, with WeChat shown under its Chinese name.
 */
package com.telvaro.zhongshan_ecommerce.common.onekeyshare.themes.classic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.telvaro.zhongshan_ecommerce.R;

import java.util.ArrayList;

/**
 * 平台页的格子: 每个平台一格, 显示平台名
 */
public class PlatformPageAdapter extends BaseAdapter {
    protected final PlatformPage page;
    private final ArrayList<Object> items;

    public PlatformPageAdapter(PlatformPage page, ArrayList<Object> items) {
        this.page = page;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The share_platform_item layout must have a TextView as its root, since both recycled and
        // newly inflated views are cast to it.
        TextView tv_share_platform = (TextView) convertView;
        if (tv_share_platform == null) {
            tv_share_platform = (TextView) LayoutInflater.from(page.getContext()).inflate(R.layout.share_platform_item, parent, false);
        }
        Object item = items.get(position);
        if (item instanceof Platform) {
            String name = ((Platform) item).getName();
            // Only the WeChat friends name is replaced; other platforms show the name ShareSDK
            // gives.
            tv_share_platform.setText(Wechat.NAME.equals(name) ? "微信" : name);
        }
        return tv_share_platform;
    }
}
