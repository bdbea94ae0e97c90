/*
 * Shows a paged list of comments for one shop or one product, with a filter between all comments
 * and comments with images. The Intent extras choose the request URL and the id key, and they set
 * the rating display. Every first-page load (at start, on a filter change or on pull-to-refresh)
 * replaces the list. onLoadMore asks for the next page and appends it to the same data object that
 * the adapter holds. mPageNumber is shared by all of these paths: it is raised before a "more"
 * request and lowered again if that request fails.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKtvMoreCommentLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.KTVShopComment;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

/**
 * 文件描述：KTV商店--更多评论界面
 */
public class MenuShopsKTVMoreCommentAct extends BaseActivity implements RadioGroup.OnCheckedChangeListener, OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @ViewInject(R.id.rg)
    private RadioGroup rg;

    @ViewInject(R.id.rb_all_comment)
    private RadioButton rb_all_comment;

    @ViewInject(R.id.rb_photo_comment)
    private RadioButton rb_photo_comment;

    @ViewInject(R.id.rb_evaluate)
    private RatingBar rb_evaluate;//评价

    @ViewInject(R.id.tv_evaluate)
    private TextView tv_evaluate;//评分

    @ViewInject(R.id.lv)
    private LoadMoreListView lv;

    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout swipeRefresh;

    private MenuShopsKtvMoreCommentLvAdapter mAdapter;
    private KTVShopComment mData;

    private String ids;
    private String url;
    private String urlType;
    private final int GET_COMMENT_LIST = 101;//商家或商品评论列表
    private final int MORE_COMMENT_LIST = 102;//更多商家或商品评论列表

    /**
     * Starts at the int default of 0, so the first request asks for all comments.
     */
    private int mShowType;//展示类型--商铺，商品评论列表----0:全部评论，1:有图评论

    /**
     * The paging fields are declared below with no initializers, so the values set here are the
     * ones the first request uses: page 1 with 10 items per page.
     */
    public MenuShopsKTVMoreCommentAct() {
        mPageNumber = 1;
        mPageSize = 10;
    }

    private int mPageNumber;//当前页数
    private int mPageSize;//当前页数数据大小

    @Override
    protected View initSetContentView() {
        // Shown as soon as the content view is created; the first response, success or error,
        // dismisses it.
        showPG(0, "");
        tv_baseTitle.setText("用户评价");
        return UiUtils.inflate(R.layout.act_menu_shops_ktv_more_comment);
    }

    @Override
    protected void initActViews() {
        rg.setOnCheckedChangeListener(MenuShopsKTVMoreCommentAct.this);
        lv.setOnLoadMoreListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();//获取商家ids
        getShopsCommentFromNet(GET_COMMENT_LIST, mPageNumber);
    }

    /**
     * 发送请求网络，获取商家评论列表
     */
    private void httpNet(final int type, String url, Map<String, Object> map) {
        JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case GET_COMMENT_LIST://获取商家评论列表
                        setCommentListToLv(result);
                        break;
                    case MORE_COMMENT_LIST://更多商家评论列表
                        setMoreCommentListToLv(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case MORE_COMMENT_LIST://更多商家评论列表
                        // onLoadMore increments the page before sending, so a failure rolls it
                        // back; for example, if page 2 fails the counter returns to 1 and the next
                        // load asks for page 2 again.
                        --mPageNumber;
                        break;
                }
                swipeRefresh.setRefreshing(false);
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 获取Intent传过来的值
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        ids = bundle.getString("ids");
        int score = bundle.getInt("score", 0);//星级评分
        int type = bundle.getInt("type", -1);//0：商品评论  其他：商家评论
        rb_evaluate.setRating(score);
        // The integer score is shown as a double, so 4 appears as "4.0".
        tv_evaluate.setText(((double) score) + "");
        // Only type 0 selects product comments with the "proids" key; the default of -1 and any
        // other value select shop comments with "shopids".
        url = type == 0 ? HttpUrl.GET_PRODUCT_COMMENT : HttpUrl.GET_SHOP_COMMENT;
        urlType = type == 0 ? "proids" : "shopids";
    }

    /**
     * 监听单选按钮，展示来自网络的数据
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the all-comments button selects the image filter.
        if (checkedId == R.id.rb_all_comment) {
            mShowType = 0;
        } else {
            mShowType = 1;
        }
        // A filter change restarts paging, so the new list is loaded from page 1 and replaces the
        // old one.
        mPageNumber = 1;
        getShopsCommentFromNet(GET_COMMENT_LIST, mPageNumber);
    }

    /**
     * 获取商家或商品评论列表
     *
     * @param type       请求类型
     * @param pageNumber 页数
     */
    private void getShopsCommentFromNet(int type, int pageNumber) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("pageNumber", pageNumber);
            obj.put("pageSize", mPageSize);
            Map<String, Object> map = new HashMap<>();
            // The id travels under urlType's key, the paging values sit in a nested "splitPage"
            // object, and the filter is sent as "type".
            map.put(urlType, ids);
            map.put("splitPage", obj);
            map.put("type", mShowType);
            httpNet(type, url, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置商家评论列表，到Lv
     */
    private void setCommentListToLv(String result) {
        KTVShopComment bean = gson.fromJson(result, KTVShopComment.class);
        // The refresh indicator stops before the result code is checked, so a non-"10000" reply
        // also ends it.
        swipeRefresh.setRefreshing(false);
        if ("10000".equals(bean.getResultcode())) {
            mData = bean;
            if (mAdapter == null) {
                mAdapter = new MenuShopsKtvMoreCommentLvAdapter(MenuShopsKTVMoreCommentAct.this, mData);
                lv.setAdapter(mAdapter);
            } else {
                mAdapter.refreshData(mData);
            }
            // lv receives the first page's list here, while the load-more path passes only the
            // newly fetched page.
            lv.onLoadState(mData.getData());
            rb_all_comment.setText("全部 (" + mData.getCount().getAllcount() + ")");
            rb_photo_comment.setText("晒图 (" + mData.getCount().getImagescount() + ")");
        }
    }

    /**
     * 设置更多商家评论列表，到Lv
     */
    private void setMoreCommentListToLv(String result) {
        KTVShopComment bean = gson.fromJson(result, KTVShopComment.class);
        if ("10000".equals(bean.getResultcode())) {
            // New items are appended to the list inside mData, the same object the adapter holds.
            // This relies on an earlier first-page load having set mData and mAdapter.
            mData.getData().addAll(bean.getData());
            mAdapter.refreshData(mData);
            // Here the refresh indicator is stopped only when the result code is "10000".
            swipeRefresh.setRefreshing(false);
            lv.onLoadState(bean.getData());
        }
    }

    /**
     * 刷新监听
     */
    @Override
    public void onRefresh() {
        mPageNumber = 1;
        getShopsCommentFromNet(GET_COMMENT_LIST, mPageNumber);
    }

    /**
     * 加载更多监听
     */
    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so mPageNumber already holds the requested
        // page while it is in flight.
        getShopsCommentFromNet(MORE_COMMENT_LIST, ++mPageNumber);
    }
}
