/*
 * Shows the category screen: a left column of radio buttons, one per top-level category, and a
 * right expandable list with the selected category's children under a banner image. `initFgtDatas`
 * creates the adapter, requests the top-level list, keeps groups from collapsing and then listens
 * for selection changes. The left-list response builds the buttons and loads the first category.
 * Each selection sends a request for that category's children. `currentCount` is shared between
 * the selection listener and the response handler: it picks the `mCategorys` entry and lets late
 * responses for an old selection be dropped. The top bar opens search, the scanner, or the wallet
 * when logged in.
 */
package com.telvaro.zhongshan_ecommerce.main.category;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.LoadingPage;
import com.telvaro.zhongshan_ecommerce.common.base.BasePageFragment;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.adapter.CategoryAdapter;
import com.telvaro.zhongshan_ecommerce.main.category.bean.Categoty;
import com.telvaro.zhongshan_ecommerce.main.category.bean.ChildCategory;
import com.telvaro.zhongshan_ecommerce.main.category.view.CategoryScrollExpandableListView;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MainSearchAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;
import com.zbar.lib.CaptureAct;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@SuppressWarnings("deprecation")
public class CategoryPageFragment extends BasePageFragment implements
        View.OnClickListener {

    private CategoryAdapter adapter;
    @ViewInject(R.id.scrollView)
    private ScrollView scrollView;
    @ViewInject(R.id.el)
    private CategoryScrollExpandableListView el;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.tv_search)
    private TextView tv_search;
    @ViewInject(R.id.img_scan)
    private ImageView img_scan;
    @ViewInject(R.id.img_title_bannder)
    private ImageView img_title_bannder;
    @ViewInject(R.id.img_wallet)
    private ImageView img_wallet;
    private List<Categoty.ListEntity> mCategorys;
    /**
     * Index of the checked left button in `mCategorys`; it also acts as a request token for
     * discarding stale child-list responses.
     */
    private int currentCount = 0;
    /**
     * An empty object handed to the adapter so the list has data before the first response
     * arrives.
     */
    private ChildCategory childCategory;

    @Override
    public View createSuccessView() {
        View view = UiUtils.inflate(R.layout.fgt_main_page_category);
        x.view().inject(this, view);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Always reports success; the real data is loaded afterwards in `initFgtDatas`.
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void initFgtViews(View view) {
        tv_search.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        img_wallet.setOnClickListener(this);
    }

    @Override
    public void initFgtDatas() {
        initExlvAdater();
        requestCategory();
        setElClickNoUp();
        rgChangedListstener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                Intent intent = new Intent(mActivity, MainSearchAct.class);
                Bundle bundle = new Bundle();
                // Search is opened with type -1 from this screen.
                bundle.putInt("search_type", -1);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.img_scan:
                UiUtils.startActivity(new Intent(mActivity, CaptureAct.class));
                break;
            case R.id.img_wallet:
                // The wallet needs the stored `login_state`; otherwise the user gets a toast and
                // `LoginAct`.
                boolean login_state = (boolean) SPUtils.get("login_state",
                        false);
                if (login_state == true) {
                    UiUtils.startActivity(new Intent(mActivity,
                            MyWalletAct.class));
                } else {
                    UiUtils.showToast(0, "请先登录");
                    UiUtils.startActivity(new Intent(mActivity, LoginAct.class));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initExlvAdater() {
        childCategory = new ChildCategory();
        adapter = new CategoryAdapter(childCategory, mActivity);
        el.setAdapter(adapter);
        el.setGroupIndicator(null);
    }

    private void requestCategory() {
        Map<String, String> map = new HashMap<String, String>();
        // An empty flag asks for the top-level list; child requests use the same URL with the
        // category's flag.
        map.put("flag", "");
        httpNet(0, HttpUrl.GET_CATOGERY, map);
    }

    /**
     * Both types use the same URL. Type 0 fills the left column and type 1 fills the right list.
     * Errors are shown as a toast. A type 1 response is dropped if the selection changed meanwhile.
     */
    private void httpNet(final int type, String url, Map map) {
        // This captures the selection at send time. Example: the user selects index 2 and then 4;
        // when the reply for 2 arrives, `currentCount` is 4, so the reply is dropped.
        final int requestCount = currentCount;
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case 0:
                        Gson gson = new Gson();
                        Categoty categoty = gson
                                .fromJson(result, Categoty.class);
                        // Kept so the listener and `setRightExData` can look up entries by button
                        // index.
                        mCategorys = categoty.getList();
                        setLeftCategory(mCategorys);

                        break;
                    case 1:
                        if (requestCount != currentCount) {
                            break;
                        }
                        gson = new Gson();
                        ChildCategory childCategory = gson.fromJson(result,
                                ChildCategory.class);
                        setRightExData(childCategory);
                        break;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                UiUtils.showToast(0, "网络请求失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setLeftCategory(List<Categoty.ListEntity> list) {

        ColorStateList colorStateList = getResources().getColorStateList(
                R.color.selector_category_text_color);

        // With a null or empty list, no buttons are added, no child request is sent and the banner
        // is left unchanged.
        if (list != null && list.size() > 0) {

            // Buttons are appended in list order, so each button's position in `rg` equals its
            // index in `mCategorys`, which the change listener depends on.
            for (int x = 0; x < list.size(); x++) {
                Categoty.ListEntity bean = list.get(x);
                RadioButton rb = new RadioButton(mActivity);
                rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                rb.setBackground(UiUtils
                        .getDrawable(R.drawable.selector_category_rg_bg));
                rb.setGravity(Gravity.CENTER);
                // 18 dp of top and bottom padding, converted to pixels for the current screen
                // density.
                rb.setPadding(0, UiUtils.dp2px(18), 0, UiUtils.dp2px(18));
                rb.setText(bean.getNames());
                rb.setTextColor(colorStateList);
                RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                rg.addView(rb, params);
            }
            // 选中第一个
            ((RadioButton) rg.getChildAt(0)).setChecked(true);
            // 默认加载 右侧 第一页面
            Categoty.ListEntity listEntity = list.get(0);
            // 加载右侧内容
            defaultShowOnePage(listEntity.getFlag());
            // 加载图片
            JYHttpRequest.loadImage(img_title_bannder,
                    listEntity.getImageurl(), R.drawable.loading_default,
                    R.drawable.loading_default);
        }
    }

    /**
     * Every request asks for page 1 with `total` 100.
     */
    private void defaultShowOnePage(String flag) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("flag", flag);
        map.put("page", Integer.toString(1));
        map.put("total", Integer.toString(100));

        httpNet(1, HttpUrl.GET_CATOGERY, map);
    }

    private void setRightExData(ChildCategory childCategory) {
        // Scrolls back to the top before the new category's items replace the old ones.
        scrollView.smoothScrollTo(0, 0);
        adapter.refreshElData(childCategory);
        // Uses the same index that passed the stale-response check, so the banner matches the list
        // shown.
        Categoty.ListEntity listEntity = mCategorys.get(currentCount);
        // 加载图片
        JYHttpRequest.loadImage(img_title_bannder,
                listEntity.getImageurl(),
                R.drawable.loading_default,
                R.drawable.loading_default);
        // Expands every group; group clicks are consumed by `setElClickNoUp`, so the groups stay
        // open.
        for (int x = 0; x < adapter.getGroupCount(); x++) {
            el.expandGroup(x);
        }
    }

    private void rgChangedListstener() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's position in the group is the list index (the generated
                // button ids need not start at 1).
                currentCount = group.indexOfChild(group.findViewById(checkedId));
                // Throws if the index is outside `mCategorys`; the buttons are created only from
                // that list, so positions normally match.
                Categoty.ListEntity listEntity = mCategorys
                        .get(currentCount);
                // 刷新右边
                String flag = listEntity.getFlag();
                defaultShowOnePage(flag);
            }
        });
    }

    /**
     * 禁止点击组 收缩
     */
    private void setElClickNoUp() {
        el.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so the list's default expand/collapse never
                // runs.
                return true;
            }
        });
    }
}
