/*
 * Shows a screen without the shared title bar, with a vertical list for unit buildings and a
 * container that holds a room-number fragment. initActDatas first gives the RecyclerView its
 * layout manager and then places a new SelectRoomNumderFgt in frame_select_number.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.fragment.SelectRoomNumderFgt;

import org.xutils.view.annotation.ViewInject;

public class MenuShopsTenementAct extends BaseActivity {

    // 单元楼
    @ViewInject(R.id.rv_unit_numder)
    private RecyclerView rv_unit_numder;
    public MenuShopsTenementAct() {
    }

    @Override
    protected View initSetContentView() {

        relative_baseTitle.setVisibility(View.GONE);

        return UiUtils.inflate(R.layout.act_menu_shops_tenment);
    }

    @Override
    protected void initActViews() {
    }
    @Override
    protected void initActDatas() {
        // 显示单元楼
        initUnitNumder();

        // 显示房号数
        initSelectRoomNumder();
    }

    /**
     * 显示单元号
     */
    private void initUnitNumder() {

        // Vertical, non-reversed layout, so items run from top to bottom.
        rv_unit_numder.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }


    /**
     * 展示房间号
     */
    private void initSelectRoomNumder() {

        SelectRoomNumderFgt fgt = new SelectRoomNumderFgt();

        // 开启事务
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();

        // replace drops any fragment already in frame_select_number, so each call leaves just one
        // there; commit applies the change asynchronously.
        ft.replace(R.id.frame_select_number, fgt).commit();

    }
}
