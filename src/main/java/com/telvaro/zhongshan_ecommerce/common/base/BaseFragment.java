/*
 * Fixes the view-creation order for fragments: the subclass builds its root view, xUtils injects
 * annotated fields from it, then the subclass sets up views and loads data.
 */
package com.telvaro.zhongshan_ecommerce.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.x;

/**
 * 普通Fragment的基类: 创建视图后注入 @ViewInject 控件, 再初始化控件和数据
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mActivity is set only once onCreateView runs, so it is null in earlier callbacks.
		mActivity = getActivity();
		View view = setFgtContentView();
		// 子类自己注入时再注入一次也只是重新赋同样的控件
		x.view().inject(this, view);
		initFgtViews();
		initFgtDatas();
		return view;
	}

	/** 来显示主体的布局文件 */
	public abstract View setFgtContentView();

	/** 初始化布局中的控件 */
	public abstract void initFgtViews();

	/** 初始化数据 */
	public abstract void initFgtDatas();
}
