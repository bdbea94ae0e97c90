/*
 * Inflates the fgt_select_room_numder layout and nothing more; both init hooks are empty, so no
 * listeners or data are attached.
 */
package com.telvaro.zhongshan_ecommerce.main.home.fragment;

import android.view.View;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseFragment;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

public class SelectRoomNumderFgt extends BaseFragment{
    @Override
    public View setFgtContentView() {
        View view = UiUtils.inflate(R.layout.fgt_select_room_numder);
        return view;
    }

    @Override
    public void initFgtViews() {

    }

    @Override
    public void initFgtDatas() {

    }
}
