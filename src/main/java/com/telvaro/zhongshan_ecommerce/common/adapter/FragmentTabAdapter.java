/*
 * Listens to a RadioGroup and maps the checked button's child index to a fragment of the same
 * index. It adds that fragment to the container on first use and otherwise only toggles show/hide.
 * An optional listener is told about each switch after the page has changed.
 */
package com.telvaro.zhongshan_ecommerce.common.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;

import java.util.List;

/**
 * 底部 RadioGroup 切换 Fragment: 第 i 个 RadioButton 对应第 i 个 Fragment,
 * Fragment 第一次显示时添加到容器, 之后只显示/隐藏
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	private List<BasePageFragment> fragments;
	private RadioGroup rgs;
	private FragmentActivity fragmentActivity;
	// Activity中所要被替换的区域的id
	private int fragmentContentId;
	// 切换tab后的额外回调
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

	/**
	 * fragments must not be empty and must be ordered like the RadioGroup's children. The first
	 * fragment is added with a plain commit, which may still be pending when showTabPage() runs.
	 */
	public FragmentTabAdapter(FragmentActivity fragmentActivity, List<BasePageFragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.fragments = fragments;
		this.rgs = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;

		// 默认显示第一页
		fragmentActivity.getSupportFragmentManager().beginTransaction()
				.add(fragmentContentId, fragments.get(0)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The checked id is turned into a child index. An id that matches no child leaves the
		// current page shown.
		for (int i = 0; i < rgs.getChildCount(); i++) {
			if (rgs.getChildAt(i).getId() == checkedId) {
				showTabPage(radioGroup, i);
				// 先切换页面, 再交给外部回调(回调里可能切回别的页面)
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				break;
			}
		}
	}

	/**
	 * 显示第 idx 个页面并隐藏其他页面, 不改变 RadioGroup 的选中项
	 */
	public void showTabPage(RadioGroup radioGroup, int idx) {
		FragmentManager fm = fragmentActivity.getSupportFragmentManager();
		// 前面提交的切换先执行完, isAdded() 才准确(回调里可能连续切换)
		fm.executePendingTransactions();
		FragmentTransaction ft = fm.beginTransaction();
		BasePageFragment fragment = fragments.get(idx);
		// A fragment is added the first time it is shown. After that it is only shown or hidden,
		// so its view and state survive tab switches.
		if (!fragment.isAdded()) {
			ft.add(fragmentContentId, fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i == idx) {
				ft.show(fragments.get(i));
			} else if (fragments.get(i).isAdded()) {
				ft.hide(fragments.get(i));
			}
		}
		// Lets a switch made after the activity saved its state go through instead of throwing, at
		// the cost of that switch not being restored.
		ft.commitAllowingStateLoss();
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	/**
	 * 切换tab的额外回调
	 */
	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}
}
