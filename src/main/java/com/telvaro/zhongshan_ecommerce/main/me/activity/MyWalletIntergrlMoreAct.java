/*
 * Pages through the user's points journal in a load-more list with pull-to-refresh. Every page
 * goes through onIntegrlJournal, which puts the user id, a payment filter of "0", the page number
 * and a page size of 10 into a "splitPage" JSON object and posts it to GET_INTEGRALJOURNAL. The
 * request code picks the route: REQUEST_ACOUNT_JOURNAL replaces the list on first load and
 * refresh, while HTTP_LOAD_MORE appends to the list held in model. mPageNumder is the shared page
 * cursor. Pull-to-refresh resets it to 1, a load-more request raises it before sending, and an
 * empty or failed load-more lowers it again. Tapping a row opens MyWalletIntegrlDetailsAct with
 * that row's ids.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyPointsAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyPointBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能:积分更多
 */

public class MyWalletIntergrlMoreAct extends BaseActivity{
    //列表
    @ViewInject(R.id.recy_balance)
    private LoadMoreListView mListView;
    //适配器
    private MyPointsAdapter mAdapter;
    //网络请求数据对象
    private MyPointBean model;
    /**
     * Page last requested, starting at 1. Example: after page 1, two load-mores send 2 then 3. If
     * page 3 comes back empty, the cursor drops back to 2, so the next scroll asks for 3 again.
     */
    private int mPageNumder =1;
    //每页请求数量
    private int mPageSize =10;
    //线性布局
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    /**
     * Request codes passed through httpNet. They decide which parser handles a success and which
     * error branch runs.
     */
    private static final int REQUEST_ACOUNT_JOURNAL=10001;
    private static final int HTTP_LOAD_MORE=10002;
    //刷新控件
    @ViewInject(R.id.swipeMenuLv)
    private SwipeRefreshLayout swipeMenuLv;
    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;


    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("积分列表");
        return UiUtils.inflate(R.layout.act_wallet_change_more);
    }

    @Override
    protected void initActViews() {
        linear_root.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initActDatas() {
        // Sends page 1. The refresh listener is attached afterwards, but its handler only runs
        // when the user pulls.
        onIntegrlJournal(REQUEST_ACOUNT_JOURNAL,mPageNumder);
        swipeRefreshPullToRefresh();
    }

    /**
     * 描述:请求网络
     */
    private void httpNet(final int type, String url, Map map){
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case REQUEST_ACOUNT_JOURNAL:
                        gsonIntegrlJoural(result);
                        break;
                    case HTTP_LOAD_MORE:
                        setLoadMoreData(result);
                        break;

                }
                // Dismissed after parsing on both routes.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only load-more failures show a toast. A failed first page or refresh stops the
                // refresh spinner and dismisses the HUD.
                switch (type){
                    case REQUEST_ACOUNT_JOURNAL:
                        swipeMenuLv.setRefreshing(false);
                        linear_root.setVisibility(View.VISIBLE);
                        break;
                    case HTTP_LOAD_MORE:
                        // Undoes the increment made in onLoadMore, so a retry requests the same
                        // page again.
                        mPageNumder--;
                        UiUtils.showToast(0,"更多好友加载失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * 描述:积分接口
     */
    private void onIntegrlJournal(final int type, int mPageNumder) {
        // The parameter mPageNumder shadows the field. Every caller passes the field, so both hold
        // the same value.
        Map map = new HashMap();
        try {
        JSONObject json = new JSONObject();
            json.put("_query.userinfoids", (String) SPUtils.get("userinfoids", ""));
            json.put("_query.payment","0");
            json.put("pageNumber",mPageNumder);
            json.put("pageSize",mPageSize);
                // The whole paging block goes into the map as one JSONObject value; how it is
                // serialised is left to JYHttpRequest.
                map.put("splitPage", json);
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(type, HttpUrl.GET_INTEGRALJOURNAL, map);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    /**
     * 描述:积分
     */
    private void gsonIntegrlJoural(String result) {
        String checkToken=UiUtils.checkToken(result,this);
        // Any code other than 10000 stops the refresh spinner and shows the layout; 20002 closes
        // the screen.
        if(checkToken.equals("10000")){
            // model is replaced on every first-page or refresh response. Later load-more pages are
            // appended to its list, and item clicks read ids from it by position.
            model = gson.fromJson(result, MyPointBean.class);
            /************************积分列表***************************/
            if (mAdapter == null){
                // The adapter is created once. Later first-page responses hand it the new list
                // through refreshData instead of building a new adapter.
                mAdapter=new MyPointsAdapter(this,model.getList(),2);
                mListView.setAdapter(mAdapter);
            }else{

                mAdapter.refreshData(model.getList());
            }
            /***************加载更多************/
            mListView.onLoadState(model.getList());
            /*******************如果列表为空********************/
            if(model.getList().size()==0){
                tv_nodata.setVisibility(View.VISIBLE);
            }else{
                tv_nodata.setVisibility(View.GONE);
            }
            /************************下拉刷新结束*******************************/
            swipeMenuLv.setRefreshing(false);
            /************************加载更多*******************************/
            mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Incremented before the request. If the next page comes back empty,
                    // setLoadMoreData steps it back.
                    mPageNumder += 1;
                    onIntegrlJournal(HTTP_LOAD_MORE,mPageNumder);
                }

            });
            // On success the layout is revealed only here, after the list and its listeners are in
            // place.
            linear_root.setVisibility(View.VISIBLE);
            // Both listeners are set again on every successful first-page response, each replacing
            // the previous one.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent =new Intent(MyWalletIntergrlMoreAct.this,MyWalletIntegrlDetailsAct.class);
                    Bundle bundle =new Bundle();
                    // position indexes model's current list, which includes rows appended by
                    // load-more.
                    String integraljournalids = model.getList().get(position).getIds();
                    bundle.putString("integraljournalids",integraljournalids);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                }
            });
        }else{
            swipeMenuLv.setRefreshing(false);
            linear_root.setVisibility(View.VISIBLE);
            if("20002".equals(checkToken)){
                finish();
            }
        }
    }

    /**
     * 描述:积分加载更多
     */
    private void setLoadMoreData(String result) {
        String checkToken=UiUtils.checkToken(result,this);
        if("10000".equals(checkToken)){
            MyPointBean loadmodel = gson.fromJson(result, MyPointBean.class);
            List<MyPointBean.ListBean> list = loadmodel.getList();
            // A null or empty page means no more rows, so the cursor steps back; onLoadState still
            // receives the list so the footer can react. Example: an empty reply for page 3 sets
            // mPageNumder back to 2.
            if(list ==null || list.size() ==0){
                mPageNumder--;
            }else{
                // Needs a first page to have succeeded, since model and mAdapter are set only in
                // gsonIntegrlJoural, which is also the only place the load-more listener is
                // attached.
                model.getList().addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            mListView.onLoadState(list);
        }else if("20002".equals(checkToken)){
            finish();
        }
    }

    /**
     * 描述:刷新控件
     */
    private void swipeRefreshPullToRefresh() {
        /**********设置刷新圈的进度条颜色 **************/
        swipeMenuLv.setColorSchemeColors(
                UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a)

        );
        /**********设置刷新动画的位置，第二个参数起始位置，第三个参数结束位置（24dp转换成像素）**********/
        swipeMenuLv.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        24.0f,
                        UiUtils.getResources().getDisplayMetrics()));
        // The reply comes back under REQUEST_ACOUNT_JOURNAL, so gsonIntegrlJoural replaces the
        // list and stops the spinner instead of appending.
        swipeMenuLv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //修改加载更多控件为加载中状态
                mListView.loadEnd(false);
                //刷新时修改页码为第一页
                mPageNumder =1;
                //重新请求数据
                onIntegrlJournal(REQUEST_ACOUNT_JOURNAL, mPageNumder);
            }
        });
    }
}
