/*
 * Base for the app's screens. It wraps each subclass's content under a shared title bar, keeps
 * every live instance in a static list so killAll can close them all, and exposes a progress HUD
 * through showPG. onCreate fixes the order: a window without a title, registration in the list,
 * the layout with title bar and subclass view, then the subclass hooks initActViews and
 * initActDatas, then initTencentMap. The static field activity points at the resumed screen and is
 * cleared on pause, while instance points at the most recently created one.
 */
package com.telvaro.zhongshan_ecommerce.common.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.tools.SVProgressHUD;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;

import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public abstract class BaseActivity extends FragmentActivity {
	// 这个当前Activity实例
	public static BaseActivity activity = null;
	/**
	 * Set at the end of each onCreate and never cleared here, so it can still refer to a destroyed
	 * activity.
	 */
	private static BaseActivity instance = null;
	// 每个Activity都放到这个链表中
	public static final List<BaseActivity> list_activity = new LinkedList<BaseActivity>();

	// 用来存放布局文件,由于会添加控件到这个Linearlayout 要设置MATCH_PARENT
	private LinearLayout mParentLinearLayout;

	// 其他布局文件
	public RelativeLayout relative_baseTitle;
	public TextView tv_baseTitle, tv_baseText;
	public ImageView img_baseBack;
	public Gson gson;
	/**
	 * False from onCreate and set true only at the end of onDestroy.
	 */
	protected boolean isDestroy;

	protected SVProgressHUD mSVProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isDestroy = false;
		//使用该函数用来去掉标题栏，也就是屏幕上面的白色窗口
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mSVProgressHUD = new SVProgressHUD(this);

		// 添加到集合中
		synchronized (list_activity) {
			// This list is shared by all instances, so it records every open activity.
			list_activity.add(this);
		}

		// 初始化contentView
		initContentView(R.layout.main_title_layout);
		
		// 初始化views
		initActViews();
		// 初始化datas
		initActDatas();

		// 地图初始化
		initTencentMap(savedInstanceState);

		// 初始化这个activity实例
		instance = this;

		// Created after the subclass hooks run, so gson is still null inside initActViews and
		// initActDatas.
		gson = new Gson();
	}

	/**
	 * 初始化腾讯地图
	 * 
	 * @param savedInstanceState
	 */
	protected void initTencentMap(Bundle savedInstanceState) {
	}

	/**
	 * 获取当前activity实例
	 * 
	 * @return
	 */
	public static BaseActivity getInstance() {
		return instance;
	}

	private void initContentView(int layoutResID) {
		// 得到界面上的contentView
		ViewGroup viewGroup = (ViewGroup) this.findViewById(android.R.id.content);
		// Clearing android.R.id.content makes the LinearLayout built here the only root, so
		// subclasses supply their content through initSetContentView, not setContentView.
		viewGroup.removeAllViews();

		// 创建一个有方向的LinearLayout(垂直)
		mParentLinearLayout = new LinearLayout(this);
		mParentLinearLayout.setOrientation(LinearLayout.VERTICAL);

		// 把mParentLayout添加到当前的view中(虽然这个时候是有默认的参数的)
		viewGroup.addView(mParentLinearLayout);

		// 把这个添加到LinearLayout,先在这个布局文件mParentLayout把各个没有包含在具体的资源的布局文件确定下来，包括标题以及显示主题
		View view_title = LayoutInflater.from(this).inflate(layoutResID, mParentLinearLayout, true);

		// 初始化具体的资源布局文件
		relative_baseTitle = (RelativeLayout) view_title.findViewById(R.id.relative_baseTitle);
		img_baseBack = (ImageView) view_title.findViewById(R.id.img_baseBack);
		tv_baseTitle = (TextView) view_title.findViewById(R.id.tv_baseTitle);
		tv_baseText = (TextView) view_title.findViewById(R.id.tv_baseText);
		// 显示主题到mParentLayout这个布局文件中
		View contentView = initSetContentView();
		// The subclass view fills the space left under the title bar.
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mParentLinearLayout.addView(contentView, params);

		// Injection runs after the whole tree is attached, so xUtils view annotations in
		// subclasses can find views in both the title bar and the content.
		x.view().inject(this);

		// 监听返回键
		img_baseBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}



	/** 来显示主体的布局文件 */
	protected abstract View initSetContentView();

	/** 初始化布局中的控件 */
	protected abstract void initActViews();

	/** 初始化数据 */
	protected abstract void initActDatas();

	/**
	 * 进度条
	 *
	 * @param type
	 *            0:自带的，1：没有背景，2：loading，3：Info，4：成功 5：Error
	 */
	public void showPG(int type, String desc) {
		// Types outside 0 to 5 show nothing, and desc is ignored for types 0 and 1.
		switch (type) {
			case 0:
				mSVProgressHUD.show();
				break;
			case 1:
				mSVProgressHUD.showWithMaskType(SVProgressHUD.SVProgressHUDMaskType.None);
				break;
			case 2:
				mSVProgressHUD.showWithStatus(desc);
				break;
			case 3:
				mSVProgressHUD.showInfoWithStatus(desc, SVProgressHUD.SVProgressHUDMaskType.None);
				break;
			case 4:
				mSVProgressHUD.showSuccessWithStatus(desc);
				break;
			case 5:
				mSVProgressHUD.showErrorWithStatus(desc, SVProgressHUD.SVProgressHUDMaskType.GradientCancel);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		activity = this;
		// 隐藏键盘
		UiUtils.cancelInputKeyboard(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// The leaving screen pauses before the next one resumes, so activity ends up pointing at
		// the resumed screen, or null between the two.
		activity = null;

		// Dismissing on pause keeps the HUD from outliving the screen's time in the foreground.
		mSVProgressHUD.dismiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removal uses the same lock as onCreate and killAll, which keeps the shared list
		// consistent across threads.
		synchronized (list_activity) {
			list_activity.remove(this);
		}

		if(mSVProgressHUD.isShowing())
		{
			mSVProgressHUD.dismiss();
		}

		isDestroy = true;
	}

	/**
	 * 把每个activity班都销毁掉
	 */
	public void killAll() {
		List<BaseActivity> copy;
		// 把原来的activity复制一份到新的集合中，遍历新的集合，防止遍历时原集合被修改
		synchronized (list_activity) {
			copy = new LinkedList<BaseActivity>(list_activity);
		}
		// finish only schedules destruction, and onDestroy later removes each activity from
		// list_activity. The copy keeps those removals from disturbing this loop.
		for (BaseActivity activity : copy) {
			activity.finish();
		}
		// 杀死android进程
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/** 监听系统按钮 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean flag = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// 只处理首次按下，忽略长按重复
				if (event.getRepeatCount() == 0) {
					// A back press while the HUD shows only dismisses it. flag becomes false, so
					// the press is not passed to the superclass and false is returned.
					if (mSVProgressHUD.isShowing()) {
						mSVProgressHUD.dismiss();
						flag = false;
					}
				}
				break;
		}// 判断点击的是哪个键
		return flag ? super.onKeyDown(keyCode, event) : flag;
	}

}
