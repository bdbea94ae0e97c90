/*
 * Shows the detail page for one clothing product. On start it sends several requests, keyed by the
 * ids in the launching intent: images, base info, colours and sizes, comments, parameters and shop
 * info, plus a favourite check when the user is logged in. httpNet sends the responses back by
 * request code to set* methods, which fill views and shared fields. A bottom popup lets the user
 * pick a colour and size. Each pick asks for that spec's price and stock, and the answer turns the
 * quantity and confirm buttons on or off. Confirm packs the fields into a Bundle for the order
 * screen. setPopupWindowView must run first, because it sets the popup view fields and the isAttr
 * flags that the price and selection code read.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsCDAltImageAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsCDAttrsAdpter;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsCDStoreCommentAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.ClothingServiceInfo;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDAltImageBean;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDAttrsBean;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDBean;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDProContentBean;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDProductPriceBean;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCDProductSpecBean;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能：显示服饰的详情页面
 */
public class MenuShopsClothesDetailsAct extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes. httpNet hands each code back in its onSuccess switch to pick the parser, so
     * each code must stay distinct from the others.
     */
    private final int MENU_SHOPS_CLOTHES_DETAILS_CODE = 1001;        //服饰影院,商品详情的请求码
    private final int MENU_SHOPS_CLOTHES_GET_IMAGE_CODE = 1004;        //服饰影院,商品介绍图的请求吗
    private final int MENU_SHOPS_CLOTHES_GET_PRODUCT_SPEC_CODE = 1005;    //服饰影院,商品颜色、尺寸的请求码
    private final int MENU_SHOPS_CLOTHES_GET_COMMENT_CODE = 1006;     //服饰影院,用户评论的请求码
    private final int MENU_SHOPS_CLOTHES_GET_ATTRS_CODE = 1007;       //服饰影院,商品参数的请求码
    private final int MENU_SHOPS_CLOTHES_GET_SPECPRICE_CODE = 1008;   //服饰影院，根据颜色尺寸获取商品价格
    private final int GET_SHOP_IN_FO = 1009;                          //获取商品邮费、售后距离、详情地址接口
    /**
     * Both the check request and the add-favourite request below go to setUserIsCollectProduct, so
     * both responses just redraw the favourite icon from their "collect" field.
     */
    private final int GET_IS_COLLECT_PRODUCT = 1010;                  // 获取用户是否已经收藏该商品
    private final int GET_COLLECT_COMMODITY = 1011;                   //收藏商品
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;                  //详情页根控件
    @ViewInject(R.id.scroll)
    private ScrollView scroll;
    @ViewInject(R.id.vp_title_img)
    private ViewPager vp_title_img;                        //显示的图片
    @ViewInject(R.id.tv_current_position)
    private TextView tv_current_position;                 //图片中的位置
    @ViewInject(R.id.tv_commodity_name)
    private TextView tv_commodity_name;                //商品名称
    @ViewInject(R.id.tv_commodity_price)
    private TextView tv_commodity_price;               //商品价格
    @ViewInject(R.id.tv_is_collect)
    private TextView tv_is_collect;                        //是否收藏商品
    @ViewInject(R.id.tv_sell_count)
    private TextView tv_sell_count;                        //商品库存
    @ViewInject(R.id.relative_select_size)
    private RelativeLayout relative_select_size;       //商品属性布局
    @ViewInject(R.id.tv_details)
    private TextView tv_details;                           //商品详情
    @ViewInject(R.id.tv_params)
    private TextView tv_params;                            //商品参数
    @ViewInject(R.id.tv_evaluate)
    private TextView tv_evaluate;                          //用户评价
    @ViewInject(R.id.linear_params)
    private LinearLayout linear_params;                    //商品参数的布局
    @ViewInject(R.id.web_show_details)
    private WebView web_show_details;                      //显示商品属性的webview
    @ViewInject(R.id.scroll_listView)
    private ScrollListView scroll_listView;                //显示用户评价的
    @ViewInject(R.id.tv_bug_now)
    private TextView tv_bug_now;                           //商品立即购买
    @ViewInject(R.id.tv_line1)
    private TextView tv_line1;                             //商品详情下面的线
    @ViewInject(R.id.tv_line2)
    private TextView tv_line2;                             //商品参数下面的线
    @ViewInject(R.id.tv_line3)
    private TextView tv_line3;                             //用户评价下面的线
    @ViewInject(R.id.tv_service)
    private TextView tv_service;                           //服务布局
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;                           //运费
    @ViewInject(R.id.tv_address)
    private TextView tv_address;                           //详细地址
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;                              //售后联系电话
    /**
     * Created again on every successful comment response and set on scroll_listView.
     */
    private MenuShopsCDStoreCommentAdapter mStoreCommentAdapter;      //商品评论的适配器
    //适配器数据解析
    private MenuShopCDBean mData;                            //商品详情的数据解析
    /**
     * Kept after parsing: setPopupWindowView reads mImageData for a fallback header image when
     * there are no colours, and putBundleNext reads mData for the postage.
     */
    private MenuShopCDAltImageBean mImageData;               //商品介绍图的数据解析
    private MenuShopCDProductSpecBean mProductSpecBean;      //服饰影院,商品颜色、尺寸
    private MenuShopCDProContentBean mProContentData;        //用户评论的数据解析
    private MenuShopCDAttrsBean mAttrsData;                  //商品参数的数据解析
    private MenuShopCDProductPriceBean mProductPriceBean;    //商品价格的数据解析
    /**
     * Sent with the comment request. Only page 1 with 10 rows is ever requested, since nothing
     * here changes these values.
     */
    private int mPageNumder = 1;                                     //pageNumber：页码
    private int mPageSize = 10;                                   //pageSize：笔数
    //外部获取数据
    private String productids;                                //商品id
    private String treeflag;                                  //一级权限
    private String shopids;                                   //店铺id
    private String shopname;                                   //店铺名称
    private String sellerids;                                 //商家id
    private String names;                                     //商品名称
    private String price;                                     //商品价格
    private String address;                                   //详细地址
    private String retreat;                                   //售后电话
    private String service;                                   //客服电话
    private String postage;                                   //邮费
    private String imglogo;                                   //店铺的logo
    /**
     * Chosen colour and size texts. Both are cleared each time the popup is opened and filled by
     * the adapter click callbacks. getProductPrice and selectCommodityInfo branch on whether they
     * are empty.
     */
    private String color;                                     //购买的颜色
    private String size;                                      //购买的尺寸
    /**
     * Set to the chosen colour's image, or to the first carousel image when there are no colours,
     * and passed to the order screen as "imagetitle".
     */
    private String exchangeCommodityImgUrl;                   //更换后的商品图片
    private String roottypeflag;                              //底盘的类别
    /**
     * Filled by the spec response and null until it arrives. If the popup opens first, both lists
     * count as absent.
     */
    private List<MenuShopCDProductSpecBean.ConditionsBean.Attr1Bean> attr1;          //商品的颜色
    private List<MenuShopCDProductSpecBean.ConditionsBean.Attr2Bean> attr2;          //商品的尺寸
    /**
     * True when the popup was built with a non-empty colour or size list. Set only in
     * setPopupWindowView, so both are false until the popup has been opened once.
     */
    private boolean isAttr1Null;                              //是否包含颜色
    private boolean isAttr2Null;                              //是否包含尺寸
    /**
     * These popup views are assigned in setPopupWindowView and stay null until the first popup is
     * built. setProductPrice and selectCommodityInfo write to them, so they may only run after
     * that.
     */
    private TextView popup_tv_price;                          //声明变量，记录原价
    private TextView popup_tv_integral;                       //声明变量，记录销售价格
    private TextView popup_tv_select_count;                   //声明变量,记录选中的数量
    private TextView popup_tv_stock;                          //该规格的剩余库存
    private TextView popup_tv_commodity_size_color;           //商品规格选中信息
    private ImageView popup_img_plus;                         //加号按钮
    private ImageView popup_img_sub;                          //减号按钮
    private PopupWindow popupWindow;                          //显示PopupWindow
    /**
     * A Handler with no looper argument uses the thread that constructs the activity. Here it is
     * used only to post scroll runnables, and handleMessage adds nothing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Quantity shown in the popup and sent as "proqty". setProductPrice resets it to 1, or to 0
     * when out of stock, and the plus and minus buttons keep it between 1 and size_stock. It keeps
     * its value when the popup is reopened.
     */
    private int mCurrentSelectCount = 1;                          //选择数量的默认值
    private TextView popup_tv_commit;                         //PopupWindow的确定按钮
    /**
     * Indices into attr1 and attr2 of the last clicked colour and size. They start at -1 and are
     * not reset when the popup is reopened, unlike color and size.
     */
    private int rv_one = -1;                                  //颜色被选中的位置
    private int rv_two = -1;                                  //尺寸被选中的位置
    /**
     * Stock for the current spec. The value -1 means no stock is known yet, and the plus and minus
     * buttons then only show the selection prompt as a toast. Set by setProductInfo and by each
     * price response.
     */
    private int size_stock = -1;                              //记录库存数量
    private String isCollect;                                   //记录是否收藏商品

    @Override
    protected View initSetContentView() {
        // The progress indicator started here is dismissed in httpNet by the first response or
        // error to arrive.
        showPG(0, "");
        tv_baseTitle.setText("商品详情");
        return UiUtils.inflate(R.layout.act_menu_shops_clothes_details);
    }

    @Override
    protected void initActViews() {
        // The page stays hidden until any request callback in httpNet succeeds or fails and makes
        // the root visible again.
        relative_root.setVisibility(View.GONE);
        relative_select_size.setOnClickListener(this);
        tv_bug_now.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        tv_params.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
        tv_is_collect.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Intent extras must be read first, since every request below reads productids, shopids or
        // treeflag. WebView settings are applied before setProductInfo calls loadUrl. The
        // responses are sent on by request code, so the order they arrive in does not change which
        // handler runs.
        getIntentExtras();
        setWebViewSettings();
        getAltImages();
        getProductInfo();
        getProductSpec();
        getStoreComment();
        getAttrs();
        getShopInfo();
        getUserIsCollectProduct();
    }

    /**
     * 接受外部传进来的数据
     */
    private void getIntentExtras() {
        //获得意图中携带的商品id
        Bundle mBundle = getIntent().getExtras();
        // The ids sent to the server and passed on to the order screen come from these keys, and
        // getExtras is dereferenced directly, so the launching intent must carry a Bundle.
        productids = mBundle.getString("ids");
        treeflag = mBundle.getString("treeflag");
        shopids = mBundle.getString("shopids");
        shopname = mBundle.getString("shopname");
        roottypeflag = mBundle.getString("roottypeflag");
        sellerids = mBundle.getString("sellerids");//商家的id
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_is_collect://收藏某个商品
                // The login flag comes from stored preferences and defaults to false, so a missing
                // entry counts as logged out.
                if ((boolean) SPUtils.get("login_state", false)) {
                    getCollectCommodity();
                } else {
                    UiUtils.showToast(Toast.LENGTH_SHORT, "请先登录");
                    Intent intent = new Intent(this, LoginAct.class);
                    UiUtils.startActivity(intent);
                }
                break;
            case R.id.relative_select_size://调用PopupWindow进行选择相关属性
                // Clearing color and size makes the new popup start with nothing chosen. The
                // rv_one and rv_two indices keep their earlier values.
                color = "";
                size = "";
                // A new popup is built unless the current one is still showing, so a second tap
                // while it is open does nothing. Each build creates a fresh PopupWindow and view.
                if (popupWindow == null) {
                    setCommoditySize();
                } else {
                    if (popupWindow.isShowing()) {
                        //如果当前显示的话
                    } else {
                        setCommoditySize();
                    }
                }
                break;
            case R.id.tv_details: //商品详情
                // Switches the visible section, then posts the scroll so fullScroll runs after
                // this click handler returns and sees the new visibility.
                isClickTv(0);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.tv_params://商品参数
                isClickTv(1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.tv_evaluate://用户评价
                isClickTv(2);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        scroll.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
                break;
            case R.id.tv_bug_now://立即购买
                // Buying needs a logged-in user. Unlike the favourite button, this path opens the
                // login screen without a toast.
                if ((boolean) SPUtils.get("login_state", false)) {
                    color = "";
                    size = "";
                    if (popupWindow == null) {
                        setCommoditySize();
                    } else {
                        if (popupWindow.isShowing()) {
                            //如果当前显示的话
                        } else {
                            setCommoditySize();
                        }
                    }
                } else {
                    Intent intent = new Intent(this, LoginAct.class);
                    UiUtils.startActivity(intent);
                }
                break;
        }
    }

    /**
     * xUtils
     * 中间方法，用来封装网络请求
     *
     * @param type 某个网络请求的特有类型标识符
     * @param url  网络请求的地址
     * @param map  请求参数
     */
    private void httpNet(final int type, final String url, Map map) {
        // type is final so the anonymous callback can switch on it. A response whose code matches
        // no case still dismisses the progress indicator and shows the page.
        JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case MENU_SHOPS_CLOTHES_DETAILS_CODE:
                        setProductInfo(result); //设置商品详情的相关信息
                        break;
                    case MENU_SHOPS_CLOTHES_GET_IMAGE_CODE: //获取该商品的介绍图
                        setAltImage(result);
                        break;
                    case MENU_SHOPS_CLOTHES_GET_PRODUCT_SPEC_CODE:
                        setProductSpec(result);//设置商品尺寸、颜色
                        break;
                    case MENU_SHOPS_CLOTHES_GET_COMMENT_CODE:
                        setStoreComment(result);//设置某商品的评论
                        break;
                    case MENU_SHOPS_CLOTHES_GET_ATTRS_CODE://获取某商品属性
                        setAttrs(result);
                        break;
                    case MENU_SHOPS_CLOTHES_GET_SPECPRICE_CODE://根据颜色和尺寸获得商品价格
                        setProductPrice(result);//设置商品价格
                        break;
                    case GET_SHOP_IN_FO:
                        setShopInfo(result);//获取详细地址、邮费、售后电话
                        break;
                    case GET_IS_COLLECT_PRODUCT:
                        setUserIsCollectProduct(result);//获取用户是否收藏了某商品
                        break;
                    case GET_COLLECT_COMMODITY:
                        setUserIsCollectProduct(result);//获取用户是否收藏了某商品
                        break;
                }
                // Any success or error dismisses the indicator and reveals the page. onCancelled
                // and onFinished do nothing, so a cancelled request leaves both as they were.
                mSVProgressHUD.dismiss();
                relative_root.setVisibility(View.VISIBLE);//显示
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSVProgressHUD.dismiss();
                relative_root.setVisibility(View.VISIBLE);//显示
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
     * 获取商品图片
     */
    private void getAltImages() {
        // Carousel images for the product; the response goes to setAltImage.
        Map map = new HashMap();
        map.put("productids", productids);//商品id
        httpNet(MENU_SHOPS_CLOTHES_GET_IMAGE_CODE, HttpUrl.DRESS_GET_ALTIMAGE, map);
    }

    /**
     * 获取商品的详情,此处包含了商品的参数，或者详情的webview结构
     */
    private void getProductInfo() {
        // The base info response gives the name, price, stock and the URL loaded into the WebView.
        Map map = new HashMap();
        map.put("productids", productids);//商品id
        httpNet(MENU_SHOPS_CLOTHES_DETAILS_CODE, HttpUrl.DRESS_GETPRODUCTINFO, map);
    }

    /**
     * 服饰的详情页，获取颜色和尺寸
     */
    private void getProductSpec(){
        // The response only stores the colour and size lists, which the popup reads when it opens.
        Map map = new HashMap();
        map.put("productids", productids);//商品id
        httpNet(MENU_SHOPS_CLOTHES_GET_PRODUCT_SPEC_CODE, HttpUrl.DRESS_GET_PRODUCT_SPEC, map);
    }

    /**
     * 获取某商品用户的评论
     */
    private void getStoreComment() {
        // Paging goes in a nested JSON object sent under the "splitPage" key. If building it
        // throws JSONException, the comment request is simply not sent.
        JSONObject object = new JSONObject();
        try {
            object.put("_query.ids", productids);//商品id
            object.put("pageNumber", mPageNumder);//页码
            object.put("pageSize", mPageSize);//笔数
            Map map = new HashMap();
            map.put("splitPage", object);
            httpNet(MENU_SHOPS_CLOTHES_GET_COMMENT_CODE, HttpUrl.DRESS_GET_COMMEN, map);
        } catch (JSONException e) {

        }
    }

    /**
     * 获取某商品的属性
     */
    private void getAttrs() {
        // Parameter name and value pairs, shown as rows by setAttrs.
        Map map = new HashMap();
        map.put("productids", productids);//商品id
        httpNet(MENU_SHOPS_CLOTHES_GET_ATTRS_CODE, HttpUrl.DRESS_GET_ATTRS, map);
    }

    /**
     * 根据颜色和尺寸获得对应商品的价格
     */
    private void getProductPrice(int attr_type) {
        // Asks for price and stock only once every spec present in the popup has a value. With
        // colours only, color is needed and attr2 is sent empty; with sizes only, the mirror case.
        // In the else branch both must be set, so with both lists and only a colour picked nothing
        // is sent until a size is also picked. When neither list exists both texts are empty and
        // nothing is sent. attr_type becomes the request code that httpNet dispatches on.
        Map map = new HashMap();
        map.put("productids", productids);//商品id
        if (isAttr1Null && !isAttr2Null) {
            if (!TextUtils.isEmpty(color)) {
                map.put("attr1", color);
                map.put("attr2", "");
                httpNet(attr_type, HttpUrl.DRESS_GET_SPECPRICE, map);
            }
        } else if (!isAttr1Null && isAttr2Null) {
            if (!TextUtils.isEmpty(size)) {
                map.put("attr1", "");
                map.put("attr2", size);
                httpNet(attr_type, HttpUrl.DRESS_GET_SPECPRICE, map);
            }
        } else {
            if (!TextUtils.isEmpty(color) && !TextUtils.isEmpty(size)) {
                map.put("attr1", color);
                map.put("attr2", size);
                httpNet(attr_type, HttpUrl.DRESS_GET_SPECPRICE, map);
            }
        }
    }

    /**
     * 设置webView的属性
     */
    private void setWebViewSettings() {
        //设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = web_show_details.getSettings();
        // Wide viewport and zoom let the server page fit and scale inside the WebView. JavaScript
        // is enabled so the loaded detail page can run scripts.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);   //设置出现缩放工具
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * 设置商品介绍图
     *
     * @param result
     */
    private void setAltImage(String result) {
        // A success code of "10000" is the only one acted on. One ImageView is made per URL and
        // handed to the pager adapter with the list.
        mImageData = gson.fromJson(result, MenuShopCDAltImageBean.class);
        if (mImageData.getResultcode().equals("10000")) {
            final List<MenuShopCDAltImageBean.ListBean> list = mImageData.getList();
            List<ImageView> mImags = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ImageView image = new ImageView(this);
                JYHttpRequest.loadImage(image, list.get(i).getUrl(), R.drawable.loading_default, R.drawable.loading_default);
                mImags.add(image);
            }
            // The counter starts at "1/N", or "0/0" when the list is empty. The page listener
            // shows position plus one, so pager index 2 of 5 images shows "3/5".
            if (list.size() != 0) {
                tv_current_position.setText("1/" + list.size());
            } else {
                tv_current_position.setText("0/" + list.size());
            }
            vp_title_img.setAdapter(new MenuShopsCDAltImageAdapter(this, list, mImags));
            vp_title_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    tv_current_position.setText((position + 1) + "/" + list.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * 设置商品的详情，显示商品的基本属性，并且加载webView
     *
     * @param result
     */
    private void setProductInfo(final String result) {
        // Name and price go into fields too, because the popup and the order Bundle read them
        // later. The stock value also seeds size_stock before any spec is chosen.
        mData = gson.fromJson(result, MenuShopCDBean.class);
        if (mData.getResultcode().equals("10000")) {
            names = mData.getInfo().getNames();//商品名称
            price = mData.getInfo().getPrice();//商品价格
            String stock = mData.getInfo().getStock();//库存数量
            if (!UiUtils.isEmpty(stock)) {
                size_stock = 0;//库存
            } else {
                size_stock = Integer.valueOf(stock);//库存
            }
            tv_commodity_name.setText(names);//显示商品的名称
            tv_commodity_price.setText("￥" + price);//显示商品的价格
            tv_sell_count.setText("库存" + stock + "件");//库存
            // Scrolls back to the top before loading the detail URL into the WebView and showing
            // the scroll view.
            scroll.smoothScrollTo(0, 0);//滚动到顶部
            String getProductInfoUrl = mData.getGetProductInfoUrl();//获取webView加载的地址
            web_show_details.loadUrl(getProductInfoUrl);
            scroll.setVisibility(View.VISIBLE);
        }
    }

    private void setProductSpec(final String result) {
        // Only stores the lists. The popup reads attr1 and attr2 each time it is built, so a
        // response that lands after opening shows up on the next opening.
        mProductSpecBean = gson.fromJson(result, MenuShopCDProductSpecBean.class);
        if (mProductSpecBean.getResultcode().equals("10000")) {
            attr1 = mProductSpecBean.getConditions().getAttr1();
            attr2 = mProductSpecBean.getConditions().getAttr2();
        }
    }

    /**
     * 设置商品的评论
     * @param result
     */
    private void setStoreComment(String result) {
        // Replaces the comment list's adapter with one built from the returned page.
        mProContentData = gson.fromJson(result, MenuShopCDProContentBean.class);
        if (mProContentData.getResultcode().equals("10000")) {
            mStoreCommentAdapter = new MenuShopsCDStoreCommentAdapter(this, mProContentData.getList());
            scroll_listView.setAdapter(mStoreCommentAdapter);
        }
    }

    /**
     * 动态设置商品的参数界面
     *
     * @param result
     */
    private void setAttrs(String result) {
        // Each parameter becomes its own TextView with name and value split by spaces, appended to
        // linear_params. Rows are added, never removed.
        mAttrsData = gson.fromJson(result, MenuShopCDAttrsBean.class);
        if (mAttrsData.getResultcode().equals("10000")) {
            List<MenuShopCDAttrsBean.ListBean> list = mAttrsData.getList();
            for (int i=0 ; i<list.size() ; i++){
                TextView tv = new TextView(this);
                tv.setText(list.get(i).getAttrnames()+"     "+list.get(i).getAttrvalue());
                tv.setTextColor(UiUtils.getColor(R.color.gray_custom_a));
                tv.setPadding(30,10,10,10);
                linear_params.addView(tv);
            }
        }
    }

    /**
     * 获取商品邮费、售后距离、详情地址接口
     */
    private void getShopInfo() {
        Map map = new HashMap();
        map.put("shopids", shopids);   //店铺id
        map.put("productids", productids);   //商品id
        httpNet(GET_SHOP_IN_FO, HttpUrl.GET_SHOP_IN_FO, map);
    }

    /**
     * 解析获取商品邮费、售后距离、详情地址返回的结果
     * @param result
     */
    private void setShopInfo(String result) {
        // The address joins province, city and street with no separator. It is stored for the
        // order Bundle along with the logo, and the phones and postage are also shown on screen.
        ClothingServiceInfo bean = gson.fromJson(result, ClothingServiceInfo.class);
        if ("10000".equals(bean.getResultcode())) {
            ClothingServiceInfo.ShopBean shop = bean.getShop();
            address = shop.getProvincename() + shop.getCityname() + shop.getShopaddress();//详细地址
            retreat = shop.getRetreat();                                                  //售后电话
            service = shop.getService();                                                  //客服电话
            postage = shop.getPostage();                                                  //邮费
            imglogo = shop.getLogo();                                                     //店铺的logo图标
            tv_address.setText(address);
            tv_freight.setText(postage);
            tv_service.setText(service);
            tv_hint.setText(retreat);
        }
    }

    /**
     * 根据颜色和尺寸获得商品的价格和库存量
     *
     * @param result
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setProductPrice(final String result) {
        // Only the first entry of conditions is used. Its price replaces the price field, so the
        // popup labels and the order Bundle both carry the chosen spec's price.
        mProductPriceBean = gson.fromJson(result, MenuShopCDProductPriceBean.class);
        if (mProductPriceBean.getResultcode().equals("10000")) {
            final MenuShopCDProductPriceBean.ConditionsBean conditionsBean = mProductPriceBean.getConditions().get(0);
            price = conditionsBean.getPrice();//销售价格
            String stock = conditionsBean.getStock();//对应颜色和尺码的库存
            size_stock = Integer.valueOf(stock);//库存
            popup_tv_integral.setText("¥" + price);
            popup_tv_price.setText("¥" + price);
            popup_tv_stock.setText("库存" + size_stock + "件");
            //如果库存为0，确定按钮不可点击，并变为灰色
            if (size_stock == 0) {
                mCurrentSelectCount = 0;
                size_stock = 0;//如果我点击的尺码，所以无货，下方的加减无法点击
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
                popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                popup_img_sub.setImageResource( R.mipmap.icon_sub_no);
            } else {
                // Any in-stock response resets the quantity to 1, so a count picked for an earlier
                // spec never exceeds the new stock. For example, stock "3" gives count 1, and plus
                // can then raise it to 3.
                mCurrentSelectCount = 1;
                popup_tv_commit.setBackground(UiUtils.getDrawable(R.drawable.selector_bg_main));
                popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.black));
                popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                //确定按钮添加点击事件
                popup_tv_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        putBundleNext();
                        popupWindow.dismiss();//关闭PopupWindow的弹框
                    }
                });
            }
        } else {
            size_stock = 0;//0件，如果我点击的尺码，所以无货，下方的加减无法点击
            mCurrentSelectCount = 0;
            popup_tv_stock.setText("库存0件");
            popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
            popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.gray_custom_c));
            popup_tv_commit.setOnClickListener(null);
            popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
            popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
        }
        // Runs after every branch, so the quantity shown always matches mCurrentSelectCount after
        // a response.
        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));

    }

    /**
     * 通过bundle传递相关的数据
     */
    private void putBundleNext() {
        // Passes the field state to the order screen under these keys; treeflag goes under "flat"
        // and the quantity under "proqty".
        Intent intent = new Intent(this, MenuShopsReferOrderAct.class);
        Bundle bundle = new Bundle();
        bundle.putInt("proqty", mCurrentSelectCount);
        bundle.putString("flat", treeflag);
        bundle.putString("shopids", shopids);
        bundle.putString("proname", names);//商品名称
        bundle.putString("sellerids", sellerids);//商家的id
        bundle.putString("shopname", shopname);//店铺的名称

        bundle.putString("proids", productids);//商品id
        bundle.putString("currentprice", price);//当前价格
        bundle.putString("address", address); // 详细地址
        bundle.putString("imglogo", imglogo); // 店铺的logo

        // Colour values are sent only when the popup found colours; otherwise empty strings are
        // sent.
        if (isAttr1Null && attr1 != null && attr1.size() != 0) { // 存在颜色
            // rv_one stays -1 until a colour is clicked. Confirm is enabled only by a price
            // response after the required choices, or when no spec exists. So whenever the popup
            // was built with a non-empty list, its index is expected to be set.
            bundle.putString("attr1", attr1.get(rv_one).getAttr1names());
            bundle.putString("value1", attr1.get(rv_one).getAttr1value());
        } else {
            bundle.putString("attr1", "");
            bundle.putString("value1", "");
        }
        // Size values come from attr2 at rv_two, read through that bean's getAttr1names and
        // getAttr1value accessors.
        if (isAttr2Null && attr2 != null && attr2.size() != 0) {
            bundle.putString("attr2", attr2.get(rv_two).getAttr1names());
            bundle.putString("value2", attr2.get(rv_two).getAttr1value());
        } else {
            bundle.putString("attr2", "");
            bundle.putString("value2", "");
        }
        bundle.putString("imagetitle", exchangeCommodityImgUrl);
        bundle.putString("protable", roottypeflag);
        bundle.putString("brand", "");
        // This local hides the postage field filled by setShopInfo, so the order screen gets the
        // product-info postage, or "0.0" when that response was never parsed.
        String postage = "";
        if (mData != null && mData.getInfo() != null) {
            postage = mData.getInfo().getPostage();
        } else {
            postage = "0.0";
        }//邮费
        bundle.putString("postage", postage);
        intent.putExtras(bundle);
        UiUtils.startActivity(intent);
    }

    /**
     * 选择是哪个TextView，商品详情、商品参数、用户评价
     *
     * @param id 根据获取到的值来设置是哪个控件被选中
     */
    private void isClickTv(int id) {
        // Shows exactly one content view and its underline. Unselected underlines are INVISIBLE,
        // so the tab row keeps its spacing, while unselected content is GONE and takes no space.
        // Any other id changes nothing.
        switch (id) {
            case 0://商品详情
                tv_line1.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                tv_line3.setVisibility(View.INVISIBLE);
                web_show_details.setVisibility(View.VISIBLE);
                linear_params.setVisibility(View.GONE);
                scroll_listView.setVisibility(View.GONE);
                break;
            case 1://商品参数
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                tv_line3.setVisibility(View.INVISIBLE);
                web_show_details.setVisibility(View.GONE);
                linear_params.setVisibility(View.VISIBLE);
                scroll_listView.setVisibility(View.GONE);
                break;
            case 2://用户评论
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                tv_line3.setVisibility(View.VISIBLE);
                web_show_details.setVisibility(View.GONE);
                linear_params.setVisibility(View.GONE);
                scroll_listView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 商品规格选择弹窗的监听事件
     */
    private void setCommoditySize() {
        // Builds the popup from scratch, focusable, full width and wrapping its height. It is
        // shown at the bottom of the root view before its content is filled.
        View view = UiUtils.inflate(R.layout.pupop_cd_add_size_item);
        //参数：需要显示的视图view、宽度、高度、是否可获取焦点
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.PopupWindowBottomStyle);       //设置加载动画
        popupWindow.setBackgroundDrawable(new PaintDrawable(Color.WHITE));   //设置颜色
        View parent = findViewById(R.id.relative_root);     //获取根节点
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);     //设置layout位置
        //popupwindow在弹出时，默认让window背景变成半透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // lp is the window's attributes object. Alpha 0.5 dims the page behind the popup, and the
        // dismiss listener sets the same object back to 1 so the page is restored however the
        // popup closes.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);//会促使我们的背景处于一个半透明的状态(主要通过view改变)
        setPopupWindowView(view, attr1, attr2);   //设置PopupWindow的界面内容
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {//设置PopupWindow的监听
            @Override
            public void onDismiss() {
                //弹框消失时，需要把背景重新设置成不透明（设置回去）
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 设置PopupWindow的界面信息
     *
     * @param view  颜色和尺寸的展示
     * @param attr1 服饰颜色的集合
     * @param attr2 服饰尺寸的集合
     */
    private void setPopupWindowView(View view, final List<MenuShopCDProductSpecBean.ConditionsBean.Attr1Bean> attr1,
                                    final List<MenuShopCDProductSpecBean.ConditionsBean.Attr2Bean> attr2) {
        // Assigns the popup view fields that setProductPrice and selectCommodityInfo write to
        // later. Views only used here stay local.
        ImageView popup_img_close = (ImageView) view.findViewById(R.id.popup_img_close);          //关闭按钮
        final ImageView popup_img_head = (ImageView) view.findViewById(R.id.popup_img_head);          //显示的服饰图片
        popup_img_sub = (ImageView) view.findViewById(R.id.popup_img_sub);                    //减号按钮
        popup_img_plus = (ImageView) view.findViewById(R.id.popup_img_plus);                  //加号按钮
        TextView popup_tv_content = (TextView) view.findViewById(R.id.popup_tv_content);      //描述
        popup_tv_integral = (TextView) view.findViewById(R.id.popup_tv_integral);             //销售价格
        popup_tv_price = (TextView) view.findViewById(R.id.popup_tv_price);                   //原价
        final TextView popup_tv_type_one = (TextView) view.findViewById(R.id.popup_tv_type_one);//颜色分类
        TextView popup_tv_type_two = (TextView) view.findViewById(R.id.popup_tv_type_two);    //尺寸分类
        popup_tv_select_count = (TextView) view.findViewById(R.id.popup_tv_select_count);    //数量
        popup_tv_stock = (TextView) view.findViewById(R.id.popup_tv_stock);                   //库存多少件
        popup_tv_commodity_size_color = (TextView) view.findViewById(R.id.popup_tv_commodity_size_color);                        //选中信息
        final TextView popup_tv_commodity_hint = (TextView) view.findViewById(R.id.popup_tv_commodity_hint);                      //请选择提示信息
        popup_tv_commit = (TextView) view.findViewById(R.id.popup_tv_commit);                 //确定按钮
        final RecyclerView popup_rv_one = (RecyclerView) view.findViewById(R.id.popup_rv_one);//颜色分类的遍历
        final RecyclerView popup_rv_two = (RecyclerView) view.findViewById(R.id.popup_rv_two);//尺寸分类的遍历
        //设置其基础数据
        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));
        popup_tv_integral.setText("¥" + price);
        popup_tv_stock.setText("库存" + size_stock + "件");
        listenerUserSubPlus(popup_img_sub, popup_img_plus);             //点击加减的监听
        // With colours, the header image and the type label come from the first colour. Each
        // colour click stores the image URL and colour, asks for price and stock, refreshes the
        // prompt text, shows that colour's image and records its index.
        if (attr1 != null && attr1.size() != 0) {//显示颜色选择
            final MenuShopCDProductSpecBean.ConditionsBean.Attr1Bean attr1Bean = attr1.get(0);
            JYHttpRequest.loadImage(popup_img_head, attr1Bean.getImageurl(), R.drawable.loading_default, R.drawable.loading_default);
            String attr1names = attr1Bean.getAttr1names();
            popup_tv_type_one.setText(attr1names);//设置颜色分类
            final MenuShopsCDAttrsAdpter adapter_one = new MenuShopsCDAttrsAdpter(this, 0, popup_rv_one, attr1, null);
            popup_rv_one.setAdapter(adapter_one);
            adapter_one.onClickListener(new MenuShopsCDAttrsAdpter.OnClickListener() {
                @Override
                public void onClick(String sizeColor, int position) {
                    String imageurl = attr1.get(position).getImageurl();
                    exchangeCommodityImgUrl = imageurl;//更换后的url
                    color = sizeColor;//记录颜色
                    getProductPrice(MENU_SHOPS_CLOTHES_GET_SPECPRICE_CODE);//获取相关的库存
                    selectCommodityInfo(popup_tv_commodity_size_color, popup_tv_commodity_hint);//判断选择属性的状态
                    JYHttpRequest.loadImage(popup_img_head, imageurl, R.drawable.loading_default, R.drawable.loading_default);
                    rv_one = position;//颜色的position
                }
            });
            // Set only after the adapter is in place. It tells getProductPrice,
            // selectCommodityInfo and putBundleNext that a colour is required.
            isAttr1Null = true;
        } else {
            // With no colours, the header falls back to the first carousel image if that response
            // has arrived; otherwise it keeps whatever the layout shows.
            if (mImageData != null) {
                List<MenuShopCDAltImageBean.ListBean> list = mImageData.getList();
                if (list != null && list.size() != 0) {
                    String url = list.get(0).getUrl();
                    exchangeCommodityImgUrl = url;//更换后的url
                    if (list != null && list.size() != 0) {
                        JYHttpRequest.loadImage(popup_img_head, url, R.drawable.loading_default, R.drawable.loading_default);
                    }
                }
            }
            popup_tv_type_one.setVisibility(View.INVISIBLE);//颜色分类
            popup_rv_one.setVisibility(View.INVISIBLE);//颜色分类的遍历
            isAttr1Null = false;
        }
        // Sizes work the same way with adapter type 1, except a size click does not change the
        // header image.
        if (attr2 != null && attr2.size() != 0) {//显示尺寸选择
            MenuShopCDProductSpecBean.ConditionsBean.Attr2Bean attr2Bean = attr2.get(0);
            String attr1names = attr2Bean.getAttr1names();//这里记录下服饰尺寸
            popup_tv_type_two.setText(attr1names);//设置尺寸分类
            final MenuShopsCDAttrsAdpter adapter_two = new MenuShopsCDAttrsAdpter(this, 1, popup_rv_two, null, attr2);
            popup_rv_two.setAdapter(adapter_two);
            adapter_two.onClickListener(new MenuShopsCDAttrsAdpter.OnClickListener() {
                @Override
                public void onClick(String sizeColor, int position) {
                    size = sizeColor;//记录下尺寸
                    getProductPrice(MENU_SHOPS_CLOTHES_GET_SPECPRICE_CODE);//获取相关的库存
                    selectCommodityInfo(popup_tv_commodity_size_color, popup_tv_commodity_hint);//判断选择属性的状态
                    rv_two = position;//尺寸的position
                }
            });
            isAttr2Null = true;
        } else {
            popup_tv_type_two.setVisibility(View.INVISIBLE);//尺寸分类
            popup_rv_two.setVisibility(View.INVISIBLE);//尺寸分类
            isAttr2Null = false;
        }
        popup_tv_content.setText(names);//设置描述
        // Must run after both flags are set, because it picks its branch from them. It either
        // shows the first prompt or, when no spec exists, enables confirm at once.
        selectCommodityInfo(popup_tv_commodity_size_color, popup_tv_commodity_hint);//判断选择属性的状态
        popup_img_close.setOnClickListener(new View.OnClickListener() {//设置关闭按钮
            @Override
            public void onClick(View v) {
                // Any dismissal, this one included, runs the listener that restores the window
                // alpha.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 点击加减的监听
     *
     * @param popup_img_sub  减号按钮
     * @param popup_img_plus 加号按钮
     */
    private void listenerUserSubPlus(final ImageView popup_img_sub, final ImageView popup_img_plus) {
        // Minus: with no known stock it only shows the prompt text as a toast. At 1 the count
        // stays 1, at 0 nothing happens, and otherwise it drops by one, so 3 becomes 2.
        popup_img_sub.setOnClickListener(new View.OnClickListener() {//减号按钮的点击事件
            @Override
            public void onClick(View v) {
                if (size_stock == -1) {
                    UiUtils.showToast(Toast.LENGTH_SHORT, popup_tv_commodity_size_color.getText().toString().trim());
                    popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                    popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                } else {
                    if (mCurrentSelectCount == 1) {//如果是默认数量
                        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                    } else if (mCurrentSelectCount != 0) {
                        popup_tv_select_count.setText(Integer.toString(--mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_yes);
                    }
                }
            }
        });
        // Plus rises by one until it equals size_stock. With stock 3 and count 3, it stays 3 and
        // the plus icon turns grey. With stock 0 and count 0 the counts are equal, so plus cannot
        // go past 0.
        popup_img_plus.setOnClickListener(new View.OnClickListener() {//加号按钮的点击事件
            @Override
            public void onClick(View v) {
                if (size_stock == -1) {
                    UiUtils.showToast(Toast.LENGTH_SHORT, popup_tv_commodity_size_color.getText().toString().trim());
                    popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                    popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                } else {
                    if (mCurrentSelectCount == size_stock) {//已达到库存数量
                        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_yes);
                    } else {
                        popup_tv_select_count.setText(Integer.toString(++mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_yes);
                    }
                }
            }
        });
    }

    /**
     * 选择的商品属性为
     *
     * @param tv1  前方显示请选择状态的
     * @param tv2  后方显示选中的尺寸
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void selectCommodityInfo(TextView tv1, TextView tv2) {
        // With colours only, an empty colour shows "请选择" plus the first colour entry's names text
        // and disables confirm. A chosen colour only updates the labels, because confirm is turned
        // on later by the price response. The sizes-only case is the mirror.
        if (isAttr1Null && !isAttr2Null) {
            if (TextUtils.isEmpty(color)) {
                tv1.setText("请选择: " + attr1.get(0).getAttr1names());
                tv2.setText("");
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
            } else {
                tv1.setText("已选择: ");
                tv2.setText("\"" + color + "\"   ");
            }
        } else if (!isAttr1Null && isAttr2Null) {
            if (TextUtils.isEmpty(size)) {
                tv1.setText("请选择: " + attr2.get(0).getAttr1names());
                tv2.setText("");
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
            } else {
                tv1.setText("已选择: ");
                tv2.setText("\"" + size + "\"   ");
            }
        } else if (!isAttr1Null && !isAttr2Null) {
            tv1.setText("暂未选择商品规格");
            popup_tv_commit.setBackground(UiUtils.getDrawable(R.drawable.selector_bg_main));
            popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.black));
            popup_tv_integral.setText("¥" + price);
            popup_tv_price.setText("¥" + price);
            popup_tv_stock.setText("库存" + size_stock + "件");
            popup_tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    putBundleNext();
                    popupWindow.dismiss();//关闭PopupWindow的弹框
                }
            });
        } else if (TextUtils.isEmpty(color) && TextUtils.isEmpty(size)) {
            tv1.setText("请选择: " + attr1.get(0).getAttr1names() + " " + attr2.get(0).getAttr1names());
            tv2.setText("");
            popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
            popup_tv_commit.setOnClickListener(null);
        } else if (TextUtils.isEmpty(size)) {
            tv1.setText("请选择: " + attr2.get(0).getAttr1names());
            tv2.setText("");
            popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
            popup_tv_commit.setOnClickListener(null);
        } else if (TextUtils.isEmpty(color)) {
            tv1.setText("请选择: " + attr1.get(0).getAttr1names());
            tv2.setText("");
            popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
            popup_tv_commit.setOnClickListener(null);
        } else {
            tv1.setText("已选择: ");
            tv2.setText("\"" + color + "\"   " + "\"" + size + "\"");
        }
    }

    /**
     * 获取用户是否已经收藏该商品
     */
    private void getUserIsCollectProduct() {
        // Runs only when logged in. The user id comes from stored preferences and defaults to an
        // empty string.
        if ((boolean) SPUtils.get("login_state", false)) {
            Map map = new HashMap();
            map.put("flag", treeflag);//标记
            map.put("proids", productids);//商品id
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));//用户id
            httpNet(GET_IS_COLLECT_PRODUCT, HttpUrl.CHECK_COLLECTION, map);
        }
    }

    /**
     * 收藏商品
     */
    private void getCollectCommodity() {
        // Same fields as the check request, plus a token from GetTokenUtils under "authInfo". The
        // response is handled by setUserIsCollectProduct.
        Map map = new HashMap();
        map.put("flag", treeflag);   //一级菜单权
        map.put("proids", productids);  //商品id
        map.put("userinfoids", SPUtils.get("userinfoids", ""));  //用户id
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(GET_COLLECT_COMMODITY, HttpUrl.GET_IS_COLLECTION, map);
    }

    /**
     * 设置用户的收藏标志
     * @param result
     */
    private void setUserIsCollectProduct(String result) {
        // The code comes from UiUtils.checkToken. Only "10000" redraws the icon; any other code
        // leaves it as it was.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(result);
                String collect = jsonObject.optString("collect");
                // A "collect" value of exactly "true" shows the filled icon. Any other value,
                // including a missing field that optString turns into an empty string, shows the
                // empty icon.
                if ("true".equals(collect)) {//已收藏
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_details_collect_yes);
                    // setCompoundDrawables draws using the drawable's own bounds, so they are set
                    // to its minimum size first or the icon would not appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_is_collect.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_details_collect_no);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_is_collect.setCompoundDrawables(drawable, null, null, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
