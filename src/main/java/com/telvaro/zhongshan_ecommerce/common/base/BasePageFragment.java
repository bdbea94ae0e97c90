/*
 * Base for fragments whose page shows loading, empty, error or content states through a
 * LoadingPage. The LoadingPage is built once per fragment and calls back into the subclass: load
 * fetches data and returns a LoadResult, and createSuccessView builds the content, which then goes
 * through initFgtViews and initFgtDatas. onCreateView hands the page to the framework and
 * onActivityCreated starts it with show.
 */
package com.telvaro.zhongshan_ecommerce.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvaro.zhongshan_ecommerce.common.LoadingPage;
import com.telvaro.zhongshan_ecommerce.common.LoadingPage.LoadResult;
import com.telvaro.zhongshan_ecommerce.common.tools.RemoveViewParentUtils;

import java.util.List;

public abstract class BasePageFragment extends Fragment {

	private LoadingPage loadingPage;
	protected Activity mActivity;

	/** 在onActivityCreated里面做后续的页面加载的逻辑 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so loadingPage already exists here.
		show();
	}

	// loadingPage只创建一次，之后复用
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mActivity = getActivity();

		// A later onCreateView returns the same page, detached first from its old parent because a
		// view can have only one parent.
		if (loadingPage == null) {
			loadingPage = new LoadingPage(getActivity()) {

				@Override
				public View createSuccessView() {
					View view = BasePageFragment.this.createSuccessView();
					// Views are set up before data, so initFgtDatas can fill them.
					initFgtViews(view);
					initFgtDatas();
					return view;
				}

				@Override
				protected LoadResult load() {

					return BasePageFragment.this.load();
				}
			};
		} else {
			// 如果父视图有内容，先去除
			RemoveViewParentUtils.removeParent(loadingPage);
		}

		return loadingPage;
	}

	public void show() {
		if (loadingPage != null) {
			loadingPage.show();
		}
	}

	/**
	 * Example: null gives error, an empty list gives empty, and a list of 3 items gives success.
	 */
	public LoadResult checkData(List dataList) {
		// 结果
		if (dataList == null) {// 加载服务器的数据，失败
			return LoadResult.error;
		} else if (dataList.size() == 0) {
			return LoadResult.empty;
		} else {
			return LoadResult.success;
		} // 加载服务器的数据，成功返回数据....
	}

	/** 创建加载成功后显示的视图 */
	public abstract View createSuccessView();

	/** 请求服务器加载数据，并处理返回结果 子类必须重写这个方法 */
	protected abstract LoadResult load();

	/** 初始化子类的View(控件) */
	public abstract void initFgtViews(View view);

	/** 初始化子类要用的数据 */
	public abstract void initFgtDatas();

}
