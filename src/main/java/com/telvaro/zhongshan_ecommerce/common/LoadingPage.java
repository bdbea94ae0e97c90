/*
 * A FrameLayout that stacks a progress bar, a retry message, an empty message and, once needed, a
 * subclass-built content view, and shows exactly one of them according to the int state. show()
 * moves the state to loading and runs the subclass load() on a pool thread. It then posts the
 * returned LoadResult back so showPage() can switch which child is visible.
 */
package com.telvaro.zhongshan_ecommerce.common;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

/**
 * 根据加载状态显示 加载中 / 加载失败(点击重试) / 暂无数据 / 成功 四种界面之一.
 * load() 在后台线程执行, 结果回到主线程后切换界面; 成功界面只创建一次.
 */
public abstract class LoadingPage extends FrameLayout {

	/**
	 * UNKNOWN is the state before the first show(). showPage() treats it like LOADING, so the
	 * spinner is visible from construction.
	 */
	private static final int STATE_UNKNOWN = 0;
	private static final int STATE_LOADING = 1;
	private static final int STATE_ERROR = 2;
	private static final int STATE_EMPTY = 3;
	private static final int STATE_SUCCESS = 4;

	private int state = STATE_UNKNOWN;

	private View loadingView;
	private View errorView;
	private View emptyView;
	private View successView;

	public LoadingPage(Context context) {
		super(context);
		init();
	}

	/**
	 * The success view is not built here. showPage() creates it lazily, so the subclass's
	 * createSuccessView() is never called during construction.
	 */
	private void init() {
		ProgressBar progressBar = new ProgressBar(getContext());
		loadingView = progressBar;
		addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		errorView = createTextView("加载失败，点击重试");
		errorView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error view is visible only in the ERROR state, which show() accepts, so a
				// tap restarts the load.
				show();
			}
		});
		addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		emptyView = createTextView("暂无数据");
		addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		showPage();
	}

	private TextView createTextView(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.DKGRAY);
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);
		int padding = UiUtils.dp2px(20);
		tv.setPadding(padding, padding, padding, padding);
		return tv;
	}

	/** 按当前状态显示对应的界面 */
	private void showPage() {
		loadingView.setVisibility(state == STATE_UNKNOWN || state == STATE_LOADING ? View.VISIBLE : View.GONE);
		errorView.setVisibility(state == STATE_ERROR ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(state == STATE_EMPTY ? View.VISIBLE : View.GONE);
		// The success view is built on the first SUCCESS only. Since show() ignores calls once
		// SUCCESS is reached, createSuccessView() runs at most once per page.
		if (state == STATE_SUCCESS && successView == null) {
			successView = createSuccessView();
			addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (successView != null) {
			successView.setVisibility(state == STATE_SUCCESS ? View.VISIBLE : View.GONE);
		}
	}

	/** 加载数据: 正在加载或已成功时不再重复加载 */
	public void show() {
		// Stops a second load from starting while one is running. ERROR, EMPTY and UNKNOWN all
		// start a new load.
		if (state == STATE_LOADING || state == STATE_SUCCESS) {
			return;
		}
		state = STATE_LOADING;
		showPage();
		ThreadManager.getInstance().createLongPool().execute(new Runnable() {
			@Override
			public void run() {
				final LoadResult result = load();
				// The state change is queued through UiUtils instead of being made on the pool
				// thread. A null result from load() counts as an error.
				UiUtils.postDelayed(new Runnable() {
					@Override
					public void run() {
						state = result == null ? STATE_ERROR : result.getValue();
						showPage();
					}
				}, 0);
			}
		});
	}

	/** 创建加载成功后显示的视图 */
	public abstract View createSuccessView();

	/** 请求服务器加载数据, 在后台线程执行 */
	protected abstract LoadResult load();

	public enum LoadResult {
		/**
		 * Each constant carries the state code that showPage() switches on, so load() results map
		 * straight onto the view states.
		 */
		error(STATE_ERROR), empty(STATE_EMPTY), success(STATE_SUCCESS);

		private final int value;

		LoadResult(int value) {
			this.value = value;
		}

		int getValue() {
			return value;
		}
	}
}
