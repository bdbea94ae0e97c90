/*
 * Shows a paged list of hot-selling products for the shop ids and flag passed in the launching
 * intent. initActDatas reads the extras, requests page 1 and sets up pull-to-refresh. Every
 * request goes through httpNet, whose type code sends the response either to setProductListToLv,
 * which replaces the list, or to setMoreProductToLv, which appends a page. Both parse through
 * resultJsonToList into the shared mProducts list that the adapter and item clicks read.
 * mPageNumber is the shared paging cursor: load-more raises it before sending, a failed load-more
 * lowers it, and a refresh resets it to 1.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsKtvCommodityLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopsKTV;
import com.telvaro.zhongshan_ecommerce.main.home.interfacess.OnLoadMoreListener;
import com.telvaro.zhongshan_ecommerce.main.home.view.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * Description：全部热卖商品列表界面
 *
 */

public class MenuShopsKTVMoreProductAct extends BaseActivity {

    @ViewInject(R.id.lv)
    private LoadMoreListView              lv;                     //全部热卖商品所用listview
    @ViewInject(R.id.swipeRefresh)
    private SwipeRefreshLayout            swipeRefresh;
    private MenuShopsKtvCommodityLvAdapter mAdapter;               //全部热卖商品所用adapter
    /**
     * Request type codes passed to httpNet and switched on in its callbacks to decide whether a
     * response replaces or extends the list.
     */
    private final int                     GET_PRODUCT_LIST = 1001; //获取商品列表
    private final int                     MORE_PRODUCT_LIST = 1002;   //获取更多商品列表
    /**
     * Page requested most recently; it starts at 1 and is sent as pageNumber, while mPageSize asks
     * for 10 items per page.
     */
    private int                           mPageNumber = 1;         //上拉加载的页码
    private int mPageSize = 10;
    private String ids;
    private String roottypeflag;
    /**
     * Backing list shared with the adapter and the item click handler; it is set by the first page
     * and grown by later pages.
     */
    private List<MenuShopsKTV.DataBean.ProductBean> mProducts;
    private Bundle bundle;

    @Override
    protected View initSetContentView() {
        showPG(0,"");
        tv_baseTitle.setText("全部热卖");
        return UiUtils.inflate(R.layout.act_menu_shops_ktv_more_product);
    }

    @Override
    protected void initActViews() {
        // The list stays hidden until the first page has been set in setProductListToLv or its
        // request fails. This avoids showing an empty list behind the progress dialog.
        swipeRefresh.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initActDatas() {
        // The extras must be read before the request because its body is built from ids and
        // roottypeflag.
        getIntentExtras();
        getProductListFromNet(GET_PRODUCT_LIST, mPageNumber);
        swipeRefreshPullToRefresh();
    }
    private void getIntentExtras(){
        bundle = getIntent().getExtras();
        // Missing keys fall back to empty strings, which are then sent as they are in the request
        // map.
        ids = bundle.getString("ids", "");
        roottypeflag = bundle.getString("roottypeflag", "");
    }

    private void httpNet(final int type, String url, Map<String, Object> map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // type is the code the caller passed, so one callback serves both first-page and
                // load-more requests.
                switch (type) {
                    case GET_PRODUCT_LIST:
                        setProductListToLv(result);
                        break;

                    case MORE_PRODUCT_LIST:
                        setMoreProductToLv(result);
                        break;
                    default:
                        break;
                }
                // The progress dialog is dismissed after either handler runs, and the error path
                // below does the same.
                mSVProgressHUD.dismiss();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                switch (type) {
                    case GET_PRODUCT_LIST:
                        UiUtils.showToast(0,"获取更多商品失败");
                        // The list is shown even on failure so the user can pull to refresh and
                        // retry, and the refresh spinner is stopped.
                        swipeRefresh.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                        break;

                    case MORE_PRODUCT_LIST:
                        // Undoes the increment made in onLoadMore so the next load-more asks for
                        // the same page again; e.g. a request for page 3 fails, mPageNumber goes
                        // back to 2, and the retry sends 3 again.
                        mPageNumber = mPageNumber - 1;
                        break;
                    default:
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

    /**
     * 获取全部商品列表
     */
    private void getProductListFromNet(int type, int pageSize) {
        try {
            JSONObject obj = new JSONObject();
            // The second argument goes out as pageNumber; e.g. a load-more from page 1 sends
            // splitPage {pageNumber: 2, pageSize: 10} along with shopids and flag.
            obj.put("pageNumber", pageSize);
            obj.put("pageSize", mPageSize);
            Map<String, Object> map = new HashMap<>();
            map.put("shopids", ids);
            map.put("flag", roottypeflag);
            map.put("splitPage", obj);
            httpNet(type, HttpUrl.GET_PRODUCT_LIST, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
     /**
     * 设置全部热卖商品到listview
     *
     * @param result 获取到的商品json数据
     */
    private void setProductListToLv(String result) {
        mProducts = resultJsonToList(result);
        // resultJsonToList returns null on a parse error; substituting an empty list keeps the
        // adapter and click handler working on a non-null list.
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
        // The adapter is built only once; later first-page loads from a refresh reload its data
        // instead of replacing it.
        if (mAdapter == null) {
            mAdapter = new MenuShopsKtvCommodityLvAdapter(this, mProducts, true);
            lv.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(mProducts);
        }
        swipeRefresh.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);
        lv.onLoadState(mProducts);
        // The load-more listener pre-increments mPageNumber so the request asks for the page after
        // the last one loaded.
        lv.setOnLoadMoreListener( new OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                getProductListFromNet(MORE_PRODUCT_LIST, ++mPageNumber);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets a MenuShopsKTV carrying the whole product list plus the
                // clicked position. Its shop holds only the clicked product's snames, with a blank
                // address, zone 0 and empty coordinates.
                String snames = mProducts.get(position).getSnames();
                MenuShopsKTV mMenuShopsKTV = new MenuShopsKTV();
                MenuShopsKTV.DataBean dataEntity = new MenuShopsKTV.DataBean();
                MenuShopsKTV.DataBean.ShopBean shop = new MenuShopsKTV.DataBean.ShopBean();
                shop.setNames(snames);
                shop.setShopaddress("");
                shop.setZone(0);
                dataEntity.setShop(shop);
                dataEntity.setProduct(mProducts);
                mMenuShopsKTV.setData(dataEntity);

                Intent intent = new Intent(MenuShopsKTVMoreProductAct.this, MenuShopsKTVProductDetailsAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mMenuShopsKTV", mMenuShopsKTV);
                bundle.putInt("position", position);
                bundle.putString("roottypeflag", roottypeflag);
                bundle.putString("lat", "");
                bundle.putString("lng", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }
    //json字符串转化为列表
    private List<MenuShopsKTV.DataBean.ProductBean> resultJsonToList(String result) {
        List<MenuShopsKTV.DataBean.ProductBean> list = new ArrayList<>();
        try {
            JSONObject obj = new JSONObject(result);
            // Only resultcode "10000" yields products; any other code gives an empty list, while a
            // JSON parse error gives null.
            String resultcode = obj.optString("resultcode");
            if ("10000".equals(resultcode)) {
                JSONArray array= obj.optJSONArray("data");
                    for(int x=0;x<array.length();x++){
                        MenuShopsKTV.DataBean.ProductBean productEntity = new MenuShopsKTV.DataBean.ProductBean();
                        JSONObject dataObj  = array.optJSONObject(x);
                        // optInt and optString give 0 or an empty string for missing fields, so an
                        // incomplete item still becomes a product.
                        int alreadysold = dataObj.optInt("alreadysold");
                        int currentprice = dataObj.optInt("currentprice");
                        String imagetitle = dataObj.optString("imagetitle");
                        int originalcost = dataObj.optInt("originalcost");
                        String sdesc = dataObj.optString("sdesc");
                        String snames = dataObj.optString("snames");
                        String userinfoids = dataObj.optString("userinfoids");
                        String ids = dataObj.optString("ids");
                        String treeflag = dataObj.optString("treeflag");

                        productEntity.setAlreadysold(alreadysold);
                        productEntity.setCurrentprice(currentprice);
                        productEntity.setImagetitle(imagetitle);
                        productEntity.setOriginalcost(originalcost);
                        productEntity.setSdesc(sdesc);
                        productEntity.setSnames(snames);
                        productEntity.setUserinfoids(userinfoids);
                        productEntity.setIds(ids);
                        productEntity.setTreeflag(treeflag);

                        list.add(productEntity);
                    }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
    /**
     * 设置加载更多的数据到列表
     *
     * @param result 获取到的更多商品列表json数据
     */
    private void setMoreProductToLv(String result) {
        List<MenuShopsKTV.DataBean.ProductBean> newList =  resultJsonToList(result);
        //返回的结果集不为空的时候添加结果到集合
        if (newList != null && newList.size() != 0) {
            mProducts.addAll(newList);
        }
        // The adapter is refreshed even when the page was empty or could not be parsed.
        // onLoadState receives the new page itself, which may be null or empty, rather than the
        // whole list.
        mAdapter.refreshData(mProducts);
        lv.onLoadState(newList);

    }

    /**
     * 下拉刷新
     */
    private void swipeRefreshPullToRefresh() {
        swipeRefresh.setColorSchemeColors(
                UiUtils.getColor(R.color.main_color),
                UiUtils.getColor(R.color.actionsheet_blue),
                UiUtils.getColor(R.color.actionsheet_red),
                UiUtils.getColor(R.color.gray_custom_a));
        // Moves the end position of the refresh spinner to 24dp, converted to pixels with the
        // display metrics.
        swipeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, UiUtils.getResources().getDisplayMetrics()));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts from page 1 and calls loadEnd(false) before requesting; the
                // GET_PRODUCT_LIST response then replaces mProducts.
                mPageNumber = 1;
                lv.loadEnd(false);
                getProductListFromNet(GET_PRODUCT_LIST, mPageNumber);
            }
        });
    }
    }
