/*
 * Loads a paged list of comments from HttpUrl.GET_COMMENT for the user id kept in SPUtils and
 * shows it in a SwipeMenuListView, with pull-to-refresh, load-more and a radio-group tab. Every
 * fetch goes through getEvaluation, which builds the request map, and then HttpNet, whose callback
 * routes the reply by request code: a full reload replaces the list and a load-more appends to it.
 * The shared page counter mPageNumder is raised before a load-more is sent and lowered again if it
 * fails, while refresh and the first tab reset it to 1. Replies are checked through
 * UiUtils.checkToken, and a 20002 result closes the screen.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.SwipeMenuListView;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyEvaluationAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyEvaluationBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyEvaluationAct extends BaseActivity implements View.OnClickListener, OnLoadMoreListener {
    /**
     * Request codes travel through sendHttp and are switched on in the callback, so they must stay
     * distinct and constant for the case labels to compile.
     */
    public final int REQUEST_EVALUATON_LIST_CODE = 1001;
    public final int REQUEST_EVALUATON_LISTMORE_CODE = 1002;
    @ViewInject(R.id.relative_head)
    private RelativeLayout relative_head;
    @ViewInject(R.id.img_Back)
    private ImageView img_Back;
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;
    @ViewInject(R.id.rg)
    private RadioGroup rg;
    @ViewInject(R.id.mlistview)
    private SwipeMenuListView mListView;
    private int mCollectType = 1;

    @Override
    protected View initSetContentView() {

        showPG(0, "");
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_my_evaluaion);
    }

    @Override
    protected void initActViews() {
        img_Back.setOnClickListener(this);
    }

    /**
     * 分页参数：当前页码与每页条数
     */
    private int mPageNumder = 1;
    private int mPageSize = 10;

    @Override
    protected void initActDatas() {
        mListView.setOnLoadMore(this);

        swipeRefreshPullToRefresh();
        // The first load uses the full-list code, so its reply creates the adapter that later
        // load-more replies add to.
        getEvaluation(REQUEST_EVALUATON_LIST_CODE, mPageNumder);


        rgCheckCheng();
    }

    /**
     * The page number is passed in rather than read from mPageNumder, so each caller decides which
     * page is fetched; with mPageSize 10, page 3 asks for the third block of ten.
     */
    private void getEvaluation(int typeCode, int pageNumder) {
        try {
            JSONObject json = new JSONObject();
            json.put("pageNumber", pageNumder);
            json.put("pageSize", mPageSize);
            Map map = new HashMap();
            // A missing stored id falls back to an empty string.
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("authInfo", GetTokenUtils.toToken());
            map.put("splitPage", json);
            HttpNet(typeCode, HttpUrl.GET_COMMENT, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param type 请求类型
     * @param url  接口
     * @param m    访问网络的参数
     */
    private void HttpNet(final int type, String url, Map m) {

        // type is captured by the anonymous callback, which is why the parameter is final.
        JYHttpRequest.sendHttp(type, url, m, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_EVALUATON_LIST_CODE:
                        //赋值,解析数据
                        setMyEvaluationList(result);
                        break;
                    case REQUEST_EVALUATON_LISTMORE_CODE:
                        //解析添加进来的数据
                        resultLoadMore(result);
                        break;
                }
                // The progress HUD is dismissed after either success or error.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                switch (type) {
                    case REQUEST_EVALUATON_LIST_CODE:
                        LogUtils.e("获取列表数据失败");
                        swipeRefresh.setRefreshing(false);
                        break;
                    case REQUEST_EVALUATON_LISTMORE_CODE:
                        LogUtils.e("加载更多失败");
                        // Undo the increment from onLoadMore: after page 2, a failed request for
                        // page 3 drops the counter back to 2, so the next scroll asks for page 3
                        // again.
                        mPageNumder--;
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }

        });
    }

    private MyEvaluationBean mBean;
    private MyEvaluationAdapter mAdapter;

    private void setMyEvaluationList(String result) {
        //解析数据,设置适配器
        String resultcode = UiUtils.checkToken(result, this);
        // Only 10000 is treated as data; any code other than 20002 leaves the list as it was but
        // still stops the refresh spinner below.
        if (resultcode.equals("10000")) {
            //解析
            mBean = gson.fromJson(result, MyEvaluationBean.class);
            List<MyEvaluationBean.MyCommentBean> myComment = mBean.getMyComment();

            // The adapter is created once with the first reply's list; later reloads hand the new
            // list to refreshData instead.
            if (mAdapter == null) {

                mAdapter = new MyEvaluationAdapter(this, myComment);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mBean.getMyComment());
            }
            mListView.onLoadState(mBean.getMyComment());
        } else if ("20002".equals(resultcode)) {
            finish();
        }
        swipeRefresh.setRefreshing(false);
    }

    private void resultLoadMore(String result) {
        //加载更多
        String resultcode = UiUtils.checkToken(result, this);
        // Unlike the full reload, this path appends rather than replaces, and it depends on mBean
        // already holding a list from an earlier full load.
        if (resultcode.equals("10000")) {
            MyEvaluationBean bean = gson.fromJson(result, MyEvaluationBean.class);
            List<MyEvaluationBean.MyCommentBean> list = bean.getMyComment();

            //设置到集合中去
            if (list != null && list.size() != 0) {
                // New items are added onto the current bean's list and shown with
                // notifyDataSetChanged; an empty or null page adds nothing but is still passed to
                // onLoadState.
                mBean.getMyComment().addAll(list);
                mAdapter.notifyDataSetChanged();

            }

            mListView.onLoadState(list);
        } else if ("20002".equals(resultcode)) {
            finish();
        } else {
            // For any other result code the page counter is rolled back, as in the network error
            // path.
            mPageNumder--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_Back:
                finish();
                break;
        }
    }

    private void rgCheckCheng() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    // Only the first tab triggers a reload, from the first page through the
                    // replacing branch.
                    case R.id.tab_rb_a:
                        mCollectType = 1;
                        // The assignment inside the argument resets mPageNumder to 1 before the
                        // request is built.
                        getEvaluation(REQUEST_EVALUATON_LIST_CODE, mPageNumder = 1
                        );
                        break;
                    default:
                        mCollectType = 2;
                        break;
                }
            }
        });
    }

    private void swipeRefreshPullToRefresh() {
        swipeRefresh.setColorSchemeColors(UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        // The end offset is 24 dp converted to pixels: at display density 2.0, applyDimension
        // gives 48.
        swipeRefresh.setProgressViewOffset(false, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                        UiUtils.getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // loadEnd(false) is called before resetting to page 1, and the full-list code
                // makes the reply replace the list.
                mListView.loadEnd(false);
                mPageNumder = 1;
                getEvaluation(REQUEST_EVALUATON_LIST_CODE, mPageNumder);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The counter is raised first so the request asks for the next page; the error and
        // bad-code paths lower it back.
        mPageNumder++;

        getEvaluation(REQUEST_EVALUATON_LISTMORE_CODE, mPageNumder);
    }
}
