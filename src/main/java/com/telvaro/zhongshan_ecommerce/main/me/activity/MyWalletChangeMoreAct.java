/*
 * Shows the signed-in user's wallet income and expense records as a paged list with
 * pull-to-refresh and load-more. The first page and each refresh go through onAcountJournal and
 * getAcountJoural, and the result is handed to jsonAcountJoural, which creates the adapter or
 * refreshes its data. Load-more uses the same request with a different type code, and
 * setLoadMoreData appends the new records to model's list. The page counter mPageNumder is shared:
 * refresh resets it to 1, load-more raises it, and a failed load-more lowers it again. Tapping a
 * row opens the detail screen with that record's ids.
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
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyWalletChangeAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AcountJouralBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包变动记录 => 更多收支
 */
public class MyWalletChangeMoreAct extends BaseActivity implements OnLoadMoreListener, AdapterView.OnItemClickListener {

    // 获取收支记录列表
    private static final int REQUEST_ACOUNT_JOURNAL = 1001;
    /**
     * Request type code for the load-more path; both codes travel through sendHttp and back to the
     * callback, which uses them to pick the parser.
     */
    private static final int HTTP_LOAD_MORE = 1002;

    /**
     * Page being requested, starting at 1; onLoadMore raises it before sending its request.
     */
    private int mPageNumder = 1;
    private int mPageSize = 10;

    // 收支记录列表
    @ViewInject(R.id.recy_balance)
    private LoadMoreListView mListview;

    @ViewInject(R.id.tv_nodata)
    private TextView tv_nodata;

    /**
     * Last first-page response; load-more appends into its list, and row clicks look up records in
     * it by position.
     */
    private AcountJouralBean model;
    private MyWalletChangeAdapter mAdapter;

    @ViewInject(R.id.swipeMenuLv)
    private SwipeRefreshLayout swipeMenuLv;

    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;

    @Override
    protected View initSetContentView() {
        showPG(0, "");
        tv_baseTitle.setText("收支列表");
        return UiUtils.inflate(R.layout.act_wallet_change_more);
    }

    @Override
    protected void initActViews() {
        // Kept hidden until the first request answers; both the success and error paths make it
        // visible.
        linear_root.setVisibility(View.INVISIBLE);

        mListview.setOnItemClickListener(this);
        mListview.setOnLoadMoreListener(this);
    }

    @Override
    protected void initActDatas() {
        // 获取收支记录列表
        onAcountJournal(REQUEST_ACOUNT_JOURNAL, mPageNumder);
        swipeRefreshPullToRefresh();
    }

    /************** 网络请求及回调 **********************/
    private void getAcountJoural(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The callback reads the final parameter type to tell which request this response
                // answers.
                switch (type) {
                    // 获取收支记录列表
                    case REQUEST_ACOUNT_JOURNAL:
                        jsonAcountJoural(result);
                        break;

                    case HTTP_LOAD_MORE:
                        setLoadMoreData(result);
                        break;
                }

                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {
                    case REQUEST_ACOUNT_JOURNAL:
                        linear_root.setVisibility(View.VISIBLE);
                        break;
                    case HTTP_LOAD_MORE:
                        // Undo the increment from onLoadMore, so a failed page 3 sets the counter
                        // back to 2 and the next load-more asks for page 3 again.
                        mPageNumder--;
                        break;
                }

                mSVProgressHUD.dismiss();
                swipeMenuLv.setRefreshing(false);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }



    // 获取收支记录列表
    private void onAcountJournal(int type, int mPageIndex){
        JSONObject jsObj;
        try {
            Map map = new HashMap();

            // splitPage
            jsObj = new JSONObject();
            // The user's ids come from SPUtils, falling back to an empty string when nothing is
            // stored; the payment value is sent unchanged.
            jsObj.put("_query.userinfoids", (String) SPUtils.get("userinfoids", ""));
            jsObj.put("_query.payment", "0");
            jsObj.put("pageNumber", mPageIndex);
            jsObj.put("pageSize", mPageSize);
            // The paging and filter object is sent under splitPage, and the token under authInfo.
            map.put("splitPage", jsObj);
            map.put("authInfo", GetTokenUtils.toToken());
            getAcountJoural(type, HttpUrl.GET_ACOUNT_JOURNAL, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 获取收支记录列表 -- 解析
    private void jsonAcountJoural(String listStr) {
        String resultcode = UiUtils.checkToken(listStr, this);
        // Code "10000" is handled as success and "20002" closes the screen; any other code leaves
        // the list as it was, but refreshing still stops and the root still shows.
        if(resultcode.equals("10000")){
            model = gson.fromJson(listStr, AcountJouralBean.class);

            // The adapter is built only on the first success; later refreshes pass the new list
            // through refreshData.
            if(mAdapter == null) {
                mAdapter = new MyWalletChangeAdapter(this, model.getList(), 2);
                mListview.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(model.getList());
            }

            mListview.onLoadState(model.getList());
        } else if ("20002".equals(resultcode)) {
            finish();
        }

        swipeMenuLv.setRefreshing(false);

        // The empty-state text shows when no response has been parsed yet (model is null) or the
        // parsed list is empty.
        if(model == null || model.getList().size() == 0){
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
        }

        linear_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(new Intent(this, MyWalletChangeDetailsAct.class));
        Bundle bundle = new Bundle();
        // Position indexes model's list, which holds the first page plus every appended page.
        String ids = model.getList().get(position).getIds();
        bundle.putString("accountjournalids", ids);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    /**
     * 下拉刷新控件swipe 的方法
     **/
    private void swipeRefreshPullToRefresh() {
        // 设置进度条颜色
        swipeMenuLv.setColorSchemeColors(UiUtils.getColor(R.color.main_color), UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red), UiUtils.getColor(R.color.gray_custom_a));

        // Converts 24dp to pixels, for example 48 at a density of 2.0; this becomes the end offset
        // of the refresh spinner.
        int mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                UiUtils.getResources().getDisplayMetrics());
        swipeMenuLv.setProgressViewOffset(false, 0, mHeaderHeight);
        swipeMenuLv.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Calls loadEnd(false) on the list, then restarts at page 1 with the first-page
                // type, so the result replaces the data instead of appending to it.
                mListview.loadEnd(false);
                mPageNumder = 1;
                // 获取收支记录列表
                onAcountJournal(REQUEST_ACOUNT_JOURNAL, mPageNumder);
            }
        });
    }

    @Override
    public void onLoadMore() {
        mPageNumder++;
        onAcountJournal(HTTP_LOAD_MORE, mPageNumder);
    }

    // 设置加载更多收支记录
    private void setLoadMoreData(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {

            // A null or empty page appends nothing, but it is still passed to onLoadState below.
            AcountJouralBean bean = gson.fromJson(result, AcountJouralBean.class);

            List<AcountJouralBean.ListBean> list = bean.getList();

            if (list != null && list.size() != 0) {
                model.getList().addAll(list);

                mAdapter.notifyDataSetChanged();
            }

            mListview.onLoadState(list);

        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }
}
