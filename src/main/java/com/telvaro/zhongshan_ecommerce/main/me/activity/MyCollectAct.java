/*
 * Shows the user's favourites in a swipe-to-delete list with two tabs, type 1 and type 2, each
 * backed by its own model, Collect or CollectShop. getCollectList posts the current tab type and
 * bumps a request counter; httpNet captures that counter, so only the newest list reply reaches
 * setCollectList, which swaps in the parsed model and refreshes the adapter with both models.
 * Swiping an item reveals a delete button whose click remembers the row position and sends that
 * item's collectids; resultDeleteCollect then removes that row locally on success. Tab changes and
 * pull-to-refresh both reload through getCollectList.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenu;
import com.telvaro.zhongshan_ecommerce.common.bean.SwipeMenuItem;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.SwipeMenuCreator;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.SwipeMenuListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.SwipeMenuLvCollectAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.Collect;
import com.telvaro.zhongshan_ecommerce.main.me.bean.CollectShop;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 我的收藏
 */

public class MyCollectAct extends BaseActivity {
    @ViewInject(R.id.tv_data_null)
    private TextView tv_data_null;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;      //  下拉刷新
    @ViewInject(R.id.swipeMenuLv)
    private SwipeMenuListView swipeMenuLv;
    /**
     * Row index captured when the delete button is tapped; resultDeleteCollect removes this index
     * from the current tab's list once the server confirms.
     */
    private int mdeletePos;

    /**
     * Request types passed to sendHttp and switched on in the callbacks to choose the handler.
     */
    private final int GET_COLLECT_LIST = 10000;
    private final int HTTP_DELETE_COLLECT = 10001;//删除收藏
    /**
     * 1 selects the Collect list and any other checked tab sets 2 for CollectShop; it decides the
     * request's type parameter, the model a reply is parsed into and the list a delete acts on.
     */
    private int mCollectType = 1;
    /** 列表请求序号，只处理最新一次列表请求的结果 */
    private int mListRequestSeq;
    /**
     * Both models are kept so the adapter is handed both on every refresh; setCollectList replaces
     * only the one matching the current tab.
     */
    private Collect mCollect;
    private CollectShop mCollectShop;
    private SwipeMenuLvCollectAdapter adapter;

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("我的收藏");
        return UiUtils.inflate(R.layout.act_my_collect);
    }

    @Override
    protected void initActViews() {

    }

    @Override
    protected void initActDatas() {
        // The adapter is built first because setCollectList calls adapter.refreshData on it.
        initSwipeMenuLvView();
    //  请求服务器数据
        getCollectList();
        setPullToRefresh();
        rgCheckCheng();
    }

    private void rgCheckCheng() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,
                                         int checkedId) {
                // Any checked id other than tab_rb_a counts as type 2, and the list is then
                // reloaded for the new tab.
                if (checkedId == R.id.tab_rb_a) {
                    mCollectType = 1;
                } else {
                    mCollectType = 2;
                }
                getCollectList();
            }
        });
    }

    private void initSwipeMenuLvView() {
        // Freshly constructed models give the adapter objects to read before the first reply
        // arrives.
        mCollect = new Collect();
        mCollectShop = new CollectShop();

        adapter = new SwipeMenuLvCollectAdapter(this, mCollect,mCollectShop, mCollectType);
        swipeMenuLv.setAdapter(adapter);
        swipeMenuLv.loadEnd(true);

        // step 1. create a MenuCreator 创建滑动菜单
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(UiUtils.dp2px(90));
                // set a icon
                deleteItem.setIcon(R.mipmap.ic_delete);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        swipeMenuLv.setMenuCreator(creator);

        // step 2. listener menu item click event 删除收藏
        swipeMenuLv.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                showPG(0,"");
                switch (index) {
                    case 0:// 删除收藏
                        // The tapped position indexes the current tab's list; the same index is
                        // used again when the delete reply comes back.
                        mdeletePos = position;
                        String collectids;
                        if (mCollectType == 1) {
                            // collectids is read from whichever model matches the open tab, e.g.
                            // type 2 with position 3 takes the fourth CollectShop entry.
                            collectids  = mCollect.getList().get(position).getCollectids();
                        }else {
                            collectids  = mCollectShop.getList().get(position).getCollectids();
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("ids", collectids);
                        map.put("authInfo", GetTokenUtils.toToken());
                        httpNet(HTTP_DELETE_COLLECT, HttpUrl.DEL_COLLECT_PRO, map);
                        break;
                }
                return false;
            }
        });

        // set SwipeListener 打开或关闭滑动列表项监听
        swipeMenuLv.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
                swipeRefresh.setEnabled(false);
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
                swipeRefresh.setEnabled(true);
            }
        });
    }
    private void setPullToRefresh() {
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue),UiUtils.getColor(R.color.actionsheet_red),UiUtils.getColor(R.color.gray_custom_a));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 下拉刷新操作（重新请求服务器数据）
                getCollectList();
            }
        });
    }


    private void httpNet(final int type, String url, Map<String, Object> map) {
        // Captures the list counter at send time; delete requests capture it too but never compare
        // it.
        final int seq = mListRequestSeq;
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case GET_COLLECT_LIST://收藏列表
                        // A list reply is applied only if no newer list request was sent since:
                        // switching tabs twice gives seq 1 and 2, and a late reply for seq 1 is
                        // dropped because the counter is already 2.
                        if (seq == mListRequestSeq) {
                            setCollectList(result);
                            swipeRefresh.setRefreshing(false);
                        }
                        break;
                    case HTTP_DELETE_COLLECT: //删除收藏
                        resultDeleteCollect(result);
                        break;
                }
                // Runs for both request types, including list replies that were dropped as stale.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case GET_COLLECT_LIST:
                        // The failure toast shows for every list request; only the spinner
                        // handling is limited to the newest one.
                        UiUtils.showToast(0,"收藏列表获取失败");
                        if (seq == mListRequestSeq) {
                            swipeRefresh.setRefreshing(false);
                        }
                        break;
                    case HTTP_DELETE_COLLECT: //删除收藏
                        UiUtils.showToast(0,"删除失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException throwable) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取收藏列表数据
     */
    private void getCollectList() {
        Map<String, Object> map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        // type carries the tab value at send time, so the server returns the list for the tab
        // chosen when this request went out.
        map.put("type", mCollectType);
        map.put("authInfo", GetTokenUtils.toToken());
        // Incremented before httpNet so the callback captures the new value as its seq.
        mListRequestSeq++;
        httpNet(GET_COLLECT_LIST, HttpUrl.GET_COLLECT_LIST, map);
    }

    /**
     * 删除收藏列表项
     */
    private void resultDeleteCollect(String result) {
        // checkToken yields the reply's result code; only "10000" changes the list.
        String resultcode = UiUtils.checkToken(result, this);

        if ("10000".equals(resultcode)) {
            switch (mCollectType){
                case 1:
                    // Removal happens in the model the adapter reads, and notifyDataSetChanged
                    // then redraws it.
                    mCollect.getList().remove(mdeletePos);
                    break;
                case 2:
                    mCollectShop.getList().remove(mdeletePos);
                    break;
            }
            UiUtils.showToast(0,"删除成功");
            adapter.notifyDataSetChanged();
            // 当前标签页的列表
            List<?> currentList = mCollectType == 1 ? mCollect.getList() : mCollectShop.getList();
            // The empty hint appears when this deletion leaves the open tab's list with no rows.
            if (currentList.size() == 0) {
                tv_data_null.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置收藏列表
     */
    private void setCollectList(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            switch (mCollectType){
                case 1:
                    Collect collect = gson.fromJson(result, Collect.class);
                    List<Collect.ListEntity> list = collect.getList();
                    // The parsed object replaces mCollect wholesale, and the empty hint follows
                    // the new list's size.
                    mCollect = collect;
                    if (list.size() == 0) {
                        tv_data_null.setVisibility(View.VISIBLE);
                    }else {
                        tv_data_null.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    CollectShop collectShop = gson.fromJson(result, CollectShop.class);
                    List<CollectShop.ListEntity> list1 = collectShop.getList();
                    mCollectShop = collectShop;
                    if (list1.size() == 0) {
                        tv_data_null.setVisibility(View.VISIBLE);
                    }else {
                        tv_data_null.setVisibility(View.GONE);
                    }
                    swipeMenuLv.setFocusable(true);
                    break;
            }

            // Passes both models and the current type, so the adapter receives the fresh list for
            // whichever tab is active.
            adapter.refreshData(mCollect, mCollectShop,mCollectType);
            // The refresh spinner stops here on "10000"; httpNet also stops it for other results.
            // The "20002" branch closes the screen.
            if (swipeRefresh.isRefreshing()) {
                swipeRefresh.setRefreshing(false);
            }
        }else if("20002".equals(resultcode)) {
            finish();
        }
    }
}
