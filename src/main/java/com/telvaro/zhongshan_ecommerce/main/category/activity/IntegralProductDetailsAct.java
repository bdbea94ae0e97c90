/*
 * Shows one points-mall product and lets the user pick its specifications, then either add it to
 * the cart or redeem it with points. On start, initActDatas reads the product id and type from the
 * launching intent and sends separate requests for details, specification lists and favourite
 * state. Every response comes back through httpNet, which routes it by request code to a handler
 * that fills views or fields. A bottom popup, rebuilt on each open, collects colour, size and
 * quantity. Each selection asks the server for that combination's price, points and stock, which
 * decide whether commit is enabled; commit then posts to the cart, or checks points and opens
 * ExchangeCommodityAct.
 */
package com.telvaro.zhongshan_ecommerce.main.category.activity;

import android.annotation.TargetApi;
import android.content.Intent;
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

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.MainActivity;
import com.telvaro.zhongshan_ecommerce.main.category.adapter.DetailsTitleImageAdapter;
import com.telvaro.zhongshan_ecommerce.main.category.adapter.LvDetailsEvaluateAdapter;
import com.telvaro.zhongshan_ecommerce.main.category.adapter.RvDetailsSelectColorAdapter;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CategoryList;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CommodityDetails;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CommodityDetailsSize;
import com.telvaro.zhongshan_ecommerce.main.category.bean.CommoditySize;
import com.telvaro.zhongshan_ecommerce.main.category.bean.DetailsEvaluate;
import com.telvaro.zhongshan_ecommerce.main.category.bean.ExchangeCommodity;
import com.telvaro.zhongshan_ecommerce.main.home.bean.HomePageStaggered;
import com.telvaro.zhongshan_ecommerce.main.me.bean.Collect;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分商城商品详情
 */

public class IntegralProductDetailsAct extends BaseActivity implements View.OnClickListener{

    /**
     * Set to the live activity in initActViews and cleared in onDestroy; getInstance hands it to
     * other code, which gets null once the page has been destroyed.
     */
    private static IntegralProductDetailsAct instance;
    
    @ViewInject(R.id.img_base_back)
    private ImageView img_base_back;                //返回键
    @ViewInject(R.id.scroll)
    private ScrollView scroll;                      //根控件
    @ViewInject(R.id.vp_title_img)
    private ViewPager vp_title_img;                 //标题图片
    @ViewInject(R.id.tv_current_position)
    private TextView tv_current_position;           //图片角标
    @ViewInject(R.id.tv_commodity_content)
    private TextView tv_commodity_content;          //商品内容
    @ViewInject(R.id.tv_commodity_price)
    private TextView tv_commodity_price;            //商品价格
    @ViewInject(R.id.tv_commodity_integral)
    private TextView tv_commodity_integral;         //商品积分
    @ViewInject(R.id.tv_sell_count)
    private TextView tv_sell_count;                 //月销
    @ViewInject(R.id.relative_select_size)
    private RelativeLayout relative_select_size;    //选择尺码颜色RelativeLayout
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;               //地点
    @ViewInject(R.id.tv_freight_info)
    private TextView tv_freight_info;               //物流信息
    @ViewInject(R.id.tv_shop_service)
    private TextView tv_shop_service;               //服务
    @ViewInject(R.id.tv_hint)
    private TextView tv_hint;
    @ViewInject(R.id.tv_details)
    private TextView tv_details;                    //详情、建议搭配
    @ViewInject(R.id.tv_params)
    private TextView tv_params;                     //参数
    @ViewInject(R.id.tv_evaluate)
    private TextView tv_evaluate;                   //评价
    @ViewInject(R.id.tv_line1)
    private TextView tv_line1;
    @ViewInject(R.id.tv_line2)
    private TextView tv_line2;
    @ViewInject(R.id.tv_line3)
    private TextView tv_line3;
    @ViewInject(R.id.web_show_details)
    private WebView web_show_details;
    @ViewInject(R.id.linear_params)
    private LinearLayout linear_params;             //商品进项父控件
    @ViewInject(R.id.scroll_listView)
    private ScrollListView scroll_listView;         //评论listView集合
    @ViewInject(R.id.tv_add_to_shopping_cart)
    private TextView tv_add_to_shopping_cart;       //添加到购物车
    @ViewInject(R.id.tv_back_home)
    private TextView tv_back_home;                  //返回首页
    @ViewInject(R.id.tv_back_shopping_cart)
    private TextView tv_back_shopping_cart;         //购物车
    @ViewInject(R.id.view_a)
    private View view_a;
    @ViewInject(R.id.tv_is_collect)
    private TextView tv_is_collect;                 //是否收藏该商品
    @ViewInject(R.id.tv_add_to_shopping)
    private TextView tv_add_to_shopping;            //购买开团
    @ViewInject(R.id.linear_bottom)                 //控制底部隐藏
    private LinearLayout linear_bottom;

    /**
     * Request codes passed to httpNet. Each must stay distinct because the callback switches on it
     * to pick the response handler; GET_COLLECT_COMMODITY and GET_IS_COLLECT_PRODUCT share one
     * handler.
     */
    private final int HTTP_COMMODITY_DETAILS = 100;                                //商品详情请求
    private final int GET_SPECIFICATION_PARAM = 101;                      //获取商品尺寸、颜色
    private final int REQUEST_COMMODITY_NUMBER = 102;                     //获取商品数量
    private final int GETHTTP_COMMODITY_EVALUATE = 103;                   //获取商品评价
    private final int ADD_TO_SHOPPING_CART = 104;                         //添加到购物车
    private final int GET_COLLECT_COMMODITY = 105;                        //收藏
    private final int HTTP_GET_POINT = 106;                               //购物积分
    private final int GET_IS_COLLECT_PRODUCT = 107;                       //获取用户是否收藏该商品
    /**
     * Intent action broadcast by setToShoppingCart after a successful cart add, so receivers
     * registered for it can refresh; changing the string breaks any receiver matching on it.
     */
    public static String CART_ADD_SUCCESS = "cart_add_success";           //添加到购物车成功

    /**
     * Set true by setPopupWindowView when attr1 holds at least one entry, and false when it is
     * null or empty. selectCommodityInfo, getCommodityNumber and both order builders branch on it;
     * isAttr2Null works the same way for attr2.
     */
    private boolean isAttr1Null;                                          //是否有第一种规格
    private boolean isAttr2Null;                                          //是否有第二种规格
    /**
     * treeflag and ids key every request as flag and proids; both stay null when show_type is
     * outside 0 to 3.
     */
    private String treeflag;                                              //商品类型标识
    private String ids;                                                   //商品Id用于请求商品信息
    /**
     * Raw stock string from the details response. An empty value is read as 10 when size_stock is
     * filled from it, both on load and after a cart add.
     */
    private String stock;
    private String isplatform;
    private String imagetitle;
    private String sellerids;
    private String shopids;
    private String shopname;
    private String names;
    private String postage;
    private TextView popup_tv_price;          //商品价格
    private TextView popup_tv_stock;          //库存
    private TextView popup_tv_integral;       //尺寸规格积分
    private String salesvolume;
    private String procontent;
    /**
     * price and integral come from the product details. size_price and size_integral start equal
     * to them and are overwritten by each specification stock response, and only the size_ values
     * go into cart and exchange orders.
     */
    private double price;                     //商品价格
    private double size_price;                //规格价格
    private double size_integral;             //规格积分
    private double integral;                  //商品积分
    /**
     * Name of the tapped option in each list. Every popup-opening click resets both to empty, so a
     * fresh popup starts with nothing chosen.
     */
    private String color = "";                //颜色
    private String size = "";                 //尺寸
    /**
     * The tapped attr1 option's image; otherwise the first title image, or empty when there are
     * none. Sent as the cart picture and as the exchange image.
     */
    private String exchangeCommodityImgUrl;   //跳转到积分兑换页面传递的url值
    private String shop;                      //商品店铺名字
    private boolean isShopping;               //是否已添加到购物车
    /**
     * Chooses the commit path in addToShoppingCart: true posts to the cart, false checks points
     * and opens the exchange page. tv_add_to_shopping sets it true and tv_add_to_shopping_cart
     * sets it false; relative_select_size keeps the last value, which is false before either is
     * tapped.
     */
    private boolean isCart;
    private List<DetailsEvaluate.ConditionsEntity> mEvaluateDatas;
    /**
     * Filled only by the GET_SPECIFICATION_PARAM response and null until it arrives; a popup
     * opened before then is built as if the product had no specification lists.
     */
    private List<CommodityDetailsSize.ConditionsEntity.Attr1Entity> attr1;
    private List<CommodityDetailsSize.ConditionsEntity.Attr2Entity> attr2;
    private List<CommodityDetails.ProductInfoEntity.AlternateImageListEntity> alternateImageList;
    //定义一个PopUpWindow
    private PopupWindow popupWindow;
    private ImageView popup_img_sub;            //popupWindow中减号按钮
    private ImageView popup_img_plus;           //popupWindow中加号按钮
    private DetailsTitleImageAdapter titleImageAdapter;
    private TextView popup_tv_select_count;
    private TextView popup_tv_commit;           //popupWindow中加入购物车按钮
    private LvDetailsEvaluateAdapter evaluateAdapter;
    private TextView popup_tv_commodity_size_color;
    /**
     * Used only to post scroll runnables; handleMessage adds nothing to the base Handler.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Index of the last tapped option in attr1 and attr2, -1 until a tap; the order builders read
     * the list entry at this index for each list that exists.
     */
    private int rv_one = -1;
    private int rv_two = -1;
    /**
     * -1 means no stock is known yet: the quantity buttons then toast the hint text and
     * addToShoppingCart refuses. 0 means sold out; any other value caps the quantity.
     */
    private int size_stock = -1;
    /**
     * Quantity shown in the popup. Opening the popup does not reset it; only setCommodityNumber
     * does, setting 1, or 0 when the stock is zero.
     */
    private int mCurrentSelectCount = 1;                //当前尺码颜色数量

    public static IntegralProductDetailsAct getInstance(){
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clear only when this is still the registered instance, so a newer page opened in the
        // meantime keeps its reference.
        if (instance == this){
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected View initSetContentView() {
        // showPG runs before the layout is inflated; each successful response then dismisses
        // mSVProgressHUD in httpNet.
        showPG(0,"");
        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_commidity_details);
    }

    @Override
    protected void initActViews() {
        // Registered here, before any request is sent, so getInstance returns this page for its
        // whole visible life.
        instance = this;

        //隐藏掉该控件，即详情页加载完毕再显示
        scroll.setVisibility(View.INVISIBLE);
        linear_bottom.setVisibility(View.INVISIBLE);
        view_a.setVisibility(View.INVISIBLE);

        //为控件设置点击事件
        img_base_back.setOnClickListener(this);
        relative_select_size.setOnClickListener(this);
        tv_details.setOnClickListener(this);
        tv_params.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
        tv_add_to_shopping_cart.setOnClickListener(this);
        tv_back_home.setOnClickListener(this);
        tv_back_shopping_cart.setOnClickListener(this);
        tv_is_collect.setOnClickListener(this);
        tv_add_to_shopping.setOnClickListener(this);
    }

    /**
     * getIntentExtras must run first because every request reads treeflag and ids. The requests
     * run concurrently and their responses may arrive in any order; setWebViewSettings completes
     * before any response callback can call loadUrl.
     */
    @Override
    protected void initActDatas() {
        //获取分类详情所需要的参数
        getIntentExtras();
        //请求商品详情
        requestCommodityDetails();
        //设置webView
        setWebViewSettings();
        //初始化评论listView集合
        initEvaluateList();
        //请求商品尺寸、颜色规格
        requestCommoditySize();
        //获取商品是否收藏
        getUserIsCollectProduct();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_base_back:            //返回上一页面
                finish();
                break;
            case R.id.tv_back_home:                         //返回首页
                showMainTab();
                break;
            case R.id.tv_back_shopping_cart:                //购物车
                //判断是否登录
                Intent intent;
                // Login state is read from shared preferences on each click, so a login done
                // elsewhere takes effect without reopening this page.
                boolean login_state = (boolean) SPUtils.get("login_state", false);
                if (login_state){
                    intent = new Intent(this, ShoppingCartAct.class);
                }else {
                    UiUtils.showToast(0, "请先登录");
                    intent = new Intent(this, LoginAct.class);
                }
                startActivity(intent);
                break;
            case R.id.tv_add_to_shopping:               //购买开团
                isCart = true;
                color = "";
                size = "";
                // Opening is skipped while a popup is already showing; otherwise setCommoditySize
                // builds a brand-new popup each time and replaces the field.
                if (popupWindow == null){
                    setCommoditySize();
                } else if (!popupWindow.isShowing()){
                    setCommoditySize();
                }
                break;
            case R.id.tv_add_to_shopping_cart:         //加入购物车
                isCart = false;
                color = "";
                size = "";
                if (popupWindow == null){
                    setCommoditySize();
                } else if (!popupWindow.isShowing()){
                    setCommoditySize();
                }
                break;
            case R.id.tv_is_collect:                    //是否收藏
                // Collecting needs a login; when logged out the user is sent to LoginAct and no
                // request is made.
                if ((boolean) SPUtils.get("login_state",false)){
                    getCollectCommodity();
                }else {
                    UiUtils.showToast(0,"请先登录");
                    UiUtils.startActivity(new Intent(this,LoginAct.class));
                }
                break;
            case R.id.relative_select_size:                 //选择尺码、颜色
                color = "";
                size = "";
                if (popupWindow == null){
                    setCommoditySize();
                } else if (!popupWindow.isShowing()){
                    setCommoditySize();
                }
                break;
            case R.id.tv_details:                           //点击商品详情
                clickDetails();
                break;
            case R.id.tv_params:                            //点击商品主要参数
                clickParams();
                break;
            case R.id.tv_evaluate:                          //点击商品评价
                clickEvaluate();
                break;
        }
    }

    /**
     * 获取封装了分类详情数据的对象
     */
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when the key is missing, so an intent without show_type is read as a
        // home-feed item.
        int show_type = bundle.getInt("show_type");
        if (show_type == 0){
            // Types 0 to 2 each carry a different serialized list entity; the home entity exposes
            // the id as getProid, the others as getIds. Type 3 passes both strings directly,
            // defaulting to empty.
            HomePageStaggered.ProductlistEntity productlistEntity = (HomePageStaggered.ProductlistEntity) bundle.get("productlistEntity");
            if (productlistEntity != null){
                treeflag = productlistEntity.getTreeflag();
                ids = productlistEntity.getProid();
            }
        } else if (show_type == 1) {
            CategoryList.ListEntity listEntity = (CategoryList.ListEntity) bundle.get("listEntity");
            if (listEntity != null){
                treeflag = listEntity.getTreeflag();
                ids = listEntity.getIds();
            }
        } else if (show_type == 2) {
            Collect.ListEntity listEntity = (Collect.ListEntity) bundle.get("listEntity");
            if (listEntity != null){
                treeflag = listEntity.getTreeflag();
                ids = listEntity.getIds();
            }
        } else if (show_type == 3) {
            treeflag = bundle.getString("treeflag", "");
            ids = bundle.getString("ids", "");
        }
    }

    /**
     * 设置WebView
     */
    private void setWebViewSettings() {
        // Wide viewport and zoom let the details page fit the screen width and be zoomed;
        // JavaScript is enabled for the URL loaded in setCommodityDetails.
        WebSettings settings = web_show_details.getSettings();
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
    }

    /**
     * 初始化评论list集合
     */
    private void initEvaluateList() {
        // The adapter is built on this list once; later evaluation responses go through
        // refreshData rather than replacing the adapter.
        mEvaluateDatas = new ArrayList<>();
        evaluateAdapter = new LvDetailsEvaluateAdapter(this,mEvaluateDatas);
        scroll_listView.setAdapter(evaluateAdapter);
    }

    /**
     * Single network entry point. The callback captures type and uses it to route the body to its
     * handler, so a new request kind needs both a code constant and a case here.
     */
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case HTTP_COMMODITY_DETAILS:            //商品详情请求
                        setCommodityDetails(result);
                        break;
                    case GET_SPECIFICATION_PARAM:           //获取商品尺寸、颜色
                        CommodityDetailsSize commodityDetailsSize = gson.fromJson(result, CommodityDetailsSize.class);
                        CommodityDetailsSize.ConditionsEntity conditions = commodityDetailsSize.getConditions();
                        // Only stored here. The lists are used when the popup is next built and
                        // are not applied to a popup already on screen.
                        attr1 = conditions.getAttr1();
                        attr2 = conditions.getAttr2();
                        break;
                    case REQUEST_COMMODITY_NUMBER:          //获取商品数量
                        setCommodityNumber(result);
                        break;
                    case GETHTTP_COMMODITY_EVALUATE:         //获取商品评价
                        setCommodityEvaluate(result);
                        break;
                    case ADD_TO_SHOPPING_CART:               //添加到购物车
                        setToShoppingCart(result);
                        break;
                    case GET_COLLECT_COMMODITY:             //收藏
                        setUserIsCollectProduct(result);
                        break;
                    case HTTP_GET_POINT:                    //获取积分
                        setUserIntegory(result);
                        break;
                    case GET_IS_COLLECT_PRODUCT:            //用于查询积分商品收藏记录
                        setUserIsCollectProduct(result);
                        break;
                }

                //结束请求请菊花
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                //结束请求请菊花
                mSVProgressHUD.dismiss();
                // Failures of the details, specification and evaluation requests only dismiss the
                // indicator; just the listed kinds show a toast.
                switch (type){
                    case REQUEST_COMMODITY_NUMBER:          //获取商品数量
                        UiUtils.showToast(0, "获取库存失败");
                        break;
                    case ADD_TO_SHOPPING_CART:              //添加到购物车
                        UiUtils.showToast(0, "加入购物车失败");
                        break;
                    case GET_COLLECT_COMMODITY:             //收藏
                        UiUtils.showToast(0, "收藏失败");
                        break;
                    case GET_IS_COLLECT_PRODUCT:            //用于查询积分商品收藏记录
                        UiUtils.showToast(0, "获取收藏失败");
                        break;
                    case HTTP_GET_POINT:                    //获取积分
                        UiUtils.showToast(0,"获取积分失败");
                        break;
                }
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
     * 请求商品详情
     */
    private void requestCommodityDetails() {
        Map<String,String> map = new HashMap<>();
        map.put("flag", treeflag);
        map.put("proids", ids);
        httpNet(HTTP_COMMODITY_DETAILS, HttpUrl.GET_PRODUCT_INFO_BY_ID_AND_FLAG, map);
    }

    /**
     * 处理商品详情请求数据
     */
    private void setCommodityDetails(String result) {
        CommodityDetails commodityDetails = gson.fromJson(result, CommodityDetails.class);
        String resultcode = commodityDetails.getResultcode();
        // Any other result code leaves the page invisible, since the scroll view and bottom bar
        // are made visible only at the end of this branch.
        if ("10000".equals(resultcode)){
            CommodityDetails.ProductInfoEntity productInfo = commodityDetails.getProductInfo();
            //标题图片数据
            alternateImageList = productInfo.getAlternateImageList();
            initVpTitleData(alternateImageList);
            //商品内容
            CommodityDetails.ProductInfoEntity.ProInfoEntity proInfo = productInfo.getProInfo();
            //商品参数
            List<CommodityDetails.ProductInfoEntity.AttrListEntity> attrList = productInfo.getAttrList();
            //动态铺设商品参数
            for (int x = 0; x < attrList.size(); x++) {
                TextView tv = new TextView(this);
                tv.setText(attrList.get(x).getAttrnames() + "     " + attrList.get(x).getAttrvalue());
                tv.setTextColor(UiUtils.getColor(R.color.gray_custom_a));
                tv.setPadding(30,10,10,10);
                linear_params.addView(tv);
            }

            //各获取商品信息
            shop = productInfo.getShop();
            names = proInfo.getNames();
            price = proInfo.getPrice();
            integral = proInfo.getIntegral();
            salesvolume = proInfo.getSalesvolume();
            procontent = proInfo.getProcontent();
            shopname = proInfo.getShopname();
            shopids = proInfo.getShopids();
            stock = proInfo.getStock();
            sellerids = proInfo.getSellerids();
            imagetitle = proInfo.getImagetitle();
            isplatform = proInfo.getIsplatform();
            //邮费
            postage = proInfo.getPostage();
            String cityname = proInfo.getCityname();
            String provincename = proInfo.getProvincename();
            String postagename = proInfo.getPostagename();
            String service = proInfo.getService();
            String retreat = proInfo.getRetreat();
            String getProductInfoUrl = commodityDetails.getGetProductInfoUrl();

            // Example: stock "" gives size_stock 10 and "7" gives 7; a non-numeric string makes
            // parseInt throw NumberFormatException.
            if (TextUtils.isEmpty(stock)){
                size_stock = 10;
            } else {
                size_stock = Integer.parseInt(stock);
            }

            //设置数据
            tv_commodity_content.setText(names);
            // These labels concatenate raw strings, so a null field shows as the text null.
            tv_sell_count.setText("月售" + salesvolume + "件");
            tv_commodity_price.setText("¥"+ price);
            tv_commodity_integral.setText("积分" + integral);
            tv_shop_address.setText(provincename + cityname);
            tv_freight_info.setText(postagename);
            tv_shop_service.setText(service);
            tv_hint.setText(retreat);

            // Seeds the specification values, so a product without specification lists still
            // orders at its base price and points.
            size_price = price;
            size_integral = integral;

            //平滑滚动到顶端
            scroll.smoothScrollTo(0,0);
            //加载详情、建议、搭配
            web_show_details.loadUrl(getProductInfoUrl);
            //并将控件设为显示
            scroll.setVisibility(View.VISIBLE);
            linear_bottom.setVisibility(View.VISIBLE);
            view_a.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理标题图片
     */
    private void initVpTitleData(final List<CommodityDetails.ProductInfoEntity.AlternateImageListEntity> data) {
        //设置图片角标
        if (data.size() != 0){
            // The counter starts at 1/N, or 0/0 with no images; in the empty case no adapter is
            // set on the pager.
            tv_current_position.setText("1/" + data.size());
        }else {
            tv_current_position.setText("0/" + data.size());
        }
        if (data.size() != 0){
            titleImageAdapter = new DetailsTitleImageAdapter(this, data);
            vp_title_img.setAdapter(titleImageAdapter);
        }
        vp_title_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The modulo keeps the counter within 1..N even if the adapter reports more pages
                // than images; for example, 4 images and position 5 show 2/4.
                tv_current_position.setText(position%data.size() + 1 + "/" + data.size());
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 获取用户是否收藏该商品
     */
    private void getUserIsCollectProduct() {
        // Skipped when logged out, leaving the favourite icon as the layout defines it.
        boolean login_state = (boolean) SPUtils.get("login_state", false);
        if (login_state){
            Map map = new HashMap();
            map.put("flag",treeflag);
            map.put("proids",ids);
            map.put("userinfoids", (String)SPUtils.get("userinfoids", ""));
            httpNet(GET_IS_COLLECT_PRODUCT, HttpUrl.CHECK_COLLECTION, map);
        }
    }

    /**
     * 处理用户是否收藏该商品
     */
    private void setUserIsCollectProduct(String result) {
        // The code returned by checkToken gates the update. collect is compared with the string
        // "true", so any other value, including a missing field, shows the not-collected icon.
        String resultcode  = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)){
            try {
                JSONObject object = new JSONObject(result);
                String collect = object.optString("collect");
                if ("true".equals(collect)){
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_details_collect_yes);
                    //要设置一个大小，不然不会再控件中显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_is_collect.setCompoundDrawables(drawable,null, null, null);
                }else {
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_details_collect_no);
                    //要设置一个大小，不然不会再控件中显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_is_collect.setCompoundDrawables(drawable,null, null, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求商品尺寸、颜色
     */
    private void requestCommoditySize() {
        Map<String,String> map = new HashMap<>();
        map.put("flag", treeflag);
        map.put("proids", ids);
        httpNet(GET_SPECIFICATION_PARAM, HttpUrl.GET_SPECIFICATION_PARAM, map);
    }

    /**
     * 选择商品尺寸、颜色数量弹窗
     */
    private void setCommoditySize() {
        // A new popup and view are inflated on every open, so the listeners and popup_ fields
        // always point at the latest popup.
        View view = UiUtils.inflate(R.layout.popupwindow_commodity_size);        //弹窗布局

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setAnimationStyle(R.style.PopupWindowBottomStyle);          // 设置进出动画
        popupWindow.setBackgroundDrawable(new PaintDrawable());                         //要为popWindow设置一个背景才有效

        // 设置PopupWindow的显示和隐藏位置
        popupWindow.showAtLocation((View) findViewById(R.id.main_group), Gravity.BOTTOM, 0,0);
        // 窗口变半透明
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Halves the whole window's opacity while the popup shows. The same lp object is set back
        // to 1.0 in the dismiss listener, which also runs for the dismiss calls made after an
        // order.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // Built after showAtLocation from whatever attr1 and attr2 hold at this moment.
        setPopupWindowView(view,attr1,attr2);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //当弹窗消失时取消半透明效果
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 初始化弹窗布局
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setPopupWindowView(View view, final List<CommodityDetailsSize.ConditionsEntity.Attr1Entity> attr1, final List<CommodityDetailsSize.ConditionsEntity.Attr2Entity> attr2) {
        // Views are looked up in the freshly inflated popup; the ones kept in fields are reused by
        // the quantity listeners, selectCommodityInfo and setCommodityNumber.
        ImageView popup_img_close = (ImageView) view.findViewById(R.id.popup_img_close);                       //popupWindow中关闭按钮
        ImageView popup_img_head = (ImageView) view.findViewById(R.id.popup_img_head);                          //popupWindow中头像
        popup_img_sub = (ImageView) view.findViewById(R.id.popup_img_sub);                          //popupWindow中减号按钮
        popup_img_plus = (ImageView) view.findViewById(R.id.popup_img_plus);                          //popupWindow中加号按钮
        TextView popup_tv_content = (TextView) view.findViewById(R.id.popup_tv_content);                        //popupWindow中商品简介
        popup_tv_integral = (TextView) view.findViewById(R.id.popup_tv_integral);                     //popupWindow中商品积分
        popup_tv_price = (TextView) view.findViewById(R.id.popup_tv_price);                           //popupWindow中商品价格
        TextView popup_tv_type_one = (TextView) view.findViewById(R.id.popup_tv_type_one);                      //popupWindow中第一种规格名称
        TextView popup_tv_type_two = (TextView) view.findViewById(R.id.popup_tv_type_two);                      //popupWindow中第二种规格名称
        popup_tv_select_count = (TextView) view.findViewById(R.id.popup_tv_select_count);                       //popupWindow中选择数量
        popup_tv_stock = (TextView) view.findViewById(R.id.popup_tv_stock);                       //popupWindow中库存
        popup_tv_commodity_size_color = (TextView) view.findViewById(R.id.popup_tv_commodity_size_color);       //下面两个加起来相当于大尺寸提示文字...
        TextView popup_tv_commodity_hint = (TextView) view.findViewById(R.id.popup_tv_commodity_hint);           //下面两个加起来相当于大尺寸提示文字...
        popup_tv_commit = (TextView) view.findViewById(R.id.popup_tv_commit);                               //popupWindow中加入购物车按钮

        RecyclerView popup_rv_one = (RecyclerView) view.findViewById(R.id.popup_rv_one);              //显示商品规格
        RecyclerView popup_rv_two = (RecyclerView) view.findViewById(R.id.popup_rv_two);             //显示商品规格

        // Shows the quantity carried over from the previous popup, since mCurrentSelectCount is
        // not reset on open.
        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));

        //设置监听器，判断用户是否重复点击添加减少数量
        listenerUserSubPlus(popup_img_sub, popup_img_plus);

        //设置规格颜色
        if (attr1 != null && attr1.size() != 0){
            // Entry 0 supplies the list title through getAttr1names and the initial head image.
            CommodityDetailsSize.ConditionsEntity.Attr1Entity attr1Entity = attr1.get(0);
            JYHttpRequest.loadImage(popup_img_head, attr1Entity.getImageurl(),R.mipmap.icon,R.mipmap.icon);
            String attr1names = attr1Entity.getAttr1names();
            popup_tv_type_one.setText(attr1names);
            // Mode 0 with attr1 in the fourth argument; the adapter's tap callback passes the
            // option name and its index.
            final RvDetailsSelectColorAdapter adapter_one = new RvDetailsSelectColorAdapter(IntegralProductDetailsAct.this,0,popup_rv_one,attr1,null);
            popup_rv_one.setAdapter(adapter_one);
            //点击该规格，赋值给默认当前条目
            adapter_one.onClickListener(new RvDetailsSelectColorAdapter.OnClickListener() {
                @Override
                public void onClick(String sizeColor, int position) {
                    // Within one tap, color is stored, the stock request is sent, the hint text is
                    // refreshed, and then the index is recorded. The commit button is enabled only
                    // later, when setCommodityNumber handles the response.
                    String  imageurl = attr1.get(position).getImageurl();
                    exchangeCommodityImgUrl = imageurl;
                    color = sizeColor;
                    //填完规格尺寸后请求商品数量
                    getCommodityNumber();
                    //改变提示文字内容
                    selectCommodityInfo(popup_tv_commodity_size_color,popup_tv_commodity_hint);
                    //设置图片
                    JYHttpRequest.loadImage(popup_img_head, imageurl,R.mipmap.icon,R.mipmap.icon);
                    //记录当前条目
                    rv_one = position;
                }
            });
            isAttr1Null = true;
        } else {
            //获取标题图片中的第一张
            String url = "";
            // With no attr1 list, exchangeCommodityImgUrl becomes the first title image URL, or
            // empty when there are no title images.
            if (alternateImageList.size() == 0){
                url = "";
            } else {
                url = alternateImageList.get(0).getUrl();
            }
            exchangeCommodityImgUrl = url;
            if (alternateImageList != null && alternateImageList.size() != 0){
                JYHttpRequest.loadImage(popup_img_head, url,R.mipmap.icon,R.mipmap.icon);
            }
            popup_tv_type_one.setVisibility(View.INVISIBLE);
            popup_rv_one.setVisibility(View.INVISIBLE);
            isAttr1Null = false;
        }

        //设置规格尺寸
        if (attr2 != null && attr2.size() != 0){
            CommodityDetailsSize.ConditionsEntity.Attr2Entity attr2Entity = attr2.get(0);
            // The second list also uses the getAttr1names and getAttr1value getters; the adapter
            // gets mode 1 with attr2 in the last argument.
            String attr1names = attr2Entity.getAttr1names();
            popup_tv_type_two.setText(attr1names);
            final RvDetailsSelectColorAdapter adapter_two = new RvDetailsSelectColorAdapter(IntegralProductDetailsAct.this,1,popup_rv_two,null,attr2);
            popup_rv_two.setAdapter(adapter_two);
            //点击该规格，赋值给默认当前条目
            adapter_two.onClickListener(new RvDetailsSelectColorAdapter.OnClickListener() {
                @Override
                public void onClick(String sizeColor,int position) {
                    size = sizeColor;
                    //填完规格尺寸后请求商品数量
                    getCommodityNumber();
                    //改变提示文字内容
                    selectCommodityInfo(popup_tv_commodity_size_color,popup_tv_commodity_hint);
                    //记录条目
                    rv_two = position;
                }
            });
            isAttr2Null = true;
        } else {
            popup_tv_type_two.setVisibility(View.INVISIBLE);
            popup_rv_two.setVisibility(View.INVISIBLE);
            isAttr2Null = false;
        }

        // The popup opens with the base price and points and the current size_stock; a stock
        // response replaces them with the chosen combination's values.
        popup_tv_content.setText(names);
        popup_tv_integral.setText("积分:" + integral);
        popup_tv_price.setText("¥" + price);
        popup_tv_stock.setText("库存" + size_stock + "件");
        selectCommodityInfo(popup_tv_commodity_size_color,popup_tv_commodity_hint);
        popup_img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }

    //设置监听器，判断用户是否重复点击添加减少数量
    private void listenerUserSubPlus(final ImageView popup_img_sub, final ImageView popup_img_plus) {
        popup_img_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While stock is unknown, tapping either button toasts the current hint text, such
                // as the prompt to choose a specification, and greys both icons.
                if (size_stock == -1){
                    UiUtils.showToast(0, popup_tv_commodity_size_color.getText().toString().trim());
                    popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                    popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                } else {
                    // At 1 the count stays put. A count of 0, set after an out-of-stock response,
                    // matches neither branch, so nothing changes.
                    if(mCurrentSelectCount == 1){
                        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                    }else if(mCurrentSelectCount != 0){
                        popup_tv_select_count.setText(Integer.toString(--mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_yes);
                    }
                }
            }
        });
        popup_img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (size_stock == -1){
                    UiUtils.showToast(0, popup_tv_commodity_size_color.getText().toString().trim());
                    popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                    popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                } else {
                    // Plus stops at size_stock. With stock 3, taps move the count from 1 to 2 to
                    // 3; a further tap keeps 3 and greys the plus icon.
                    if(mCurrentSelectCount == size_stock){
                        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_yes);
                    }else{
                        popup_tv_select_count.setText(Integer.toString(++mCurrentSelectCount));
                        popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                        popup_img_sub.setImageResource(R.mipmap.icon_sub_yes);
                    }
                }
            }
        });
    }

    /**
     * 选择的商品信息
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void selectCommodityInfo(TextView tv1, TextView tv2) {
        // Four cases come from the two flags: only attr1, only attr2, neither, or both. An
        // incomplete choice greys commit and removes its listener; a complete choice only rewrites
        // the text and leaves commit to setCommodityNumber.
        if (isAttr1Null && !isAttr2Null){
            if (TextUtils.isEmpty(color)) {
                tv1.setText("请选择: " + attr1.get(0).getAttr1names());
                tv2.setText("");
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
            } else {
                tv1.setText("已选择: ");
                tv2.setText("\"" + color + "\"" + "   " );
            }
        }else if (!isAttr1Null && isAttr2Null){
            if (TextUtils.isEmpty(size)) {
                tv1.setText("请选择: " + attr2.get(0).getAttr1names());
                tv2.setText("");
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
            } else {
                tv1.setText("已选择: ");
                tv2.setText("\"" + size + "\"" + "   " );
            }
        }else if(!isAttr1Null && !isAttr2Null){
            // With no specification lists no stock request is made, so commit is enabled at once
            // and size_stock keeps the value from the details response.
            tv1.setText("暂未选择商品规格");
            popup_tv_commit.setBackground(UiUtils.getDrawable(R.drawable.selector_bg_main));
            popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.black));
            popup_tv_commit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addToShoppingCart();
                }
            });
        }else {
            if(TextUtils.isEmpty(color) && TextUtils.isEmpty(size)){
                // Example: with nothing chosen, both list titles follow the prompt; after choosing
                // only a colour, the next branch asks for the second list alone.
                tv1.setText("请选择: " + attr1.get(0).getAttr1names() + " " + attr2.get(0).getAttr1names());
                tv2.setText("");
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
            }else if(TextUtils.isEmpty(size)){
                tv1.setText("请选择: " + attr2.get(0).getAttr1names());
                tv2.setText("");
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
            }else if(TextUtils.isEmpty(color)){
                tv1.setText("请选择: " + attr1.get(0).getAttr1names());
                tv2.setText("");
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
            }else {
                tv1.setText("已选择: ");
                tv2.setText("\"" + color + "\"" + "   \"" + size + "\"");
            }
        }
    }

    /**
     * 请求商品数量
     */
    private void getCommodityNumber() {
        Map<String,String> map = new HashMap<>();
        map.put("flag", treeflag);
        map.put("proids", ids);
        // Sends the stock request only when every existing list has a choice, with an absent list
        // sent as an empty string. With no lists, the last branch needs both strings set, but
        // color and size are only set by list taps, so no request goes out.
        if (isAttr1Null && !isAttr2Null){
            if (!TextUtils.isEmpty(color)){
                map.put("attr1",color);
                map.put("attr2","");
                httpNet(REQUEST_COMMODITY_NUMBER, HttpUrl.GET_PRODUCT_PRICE, map);
            }
        }else if (!isAttr1Null && isAttr2Null){
            if (!TextUtils.isEmpty(size)){
                map.put("attr1","");
                map.put("attr2",size);
                httpNet(REQUEST_COMMODITY_NUMBER, HttpUrl.GET_PRODUCT_PRICE, map);
            }
        }else {
            if(!TextUtils.isEmpty(color) && !TextUtils.isEmpty(size)){
                map.put("attr1",color);
                map.put("attr2",size);
                httpNet(REQUEST_COMMODITY_NUMBER, HttpUrl.GET_PRODUCT_PRICE, map);
            }
        }
    }

    /**
     * 处理商品库存数量
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setCommodityNumber(String result) {
        CommoditySize commoditySize = gson.fromJson(result, CommoditySize.class);
        if ("10000".equals(commoditySize.getResultcode())){
            // Only the first conditions entry is read.
            CommoditySize.ConditionsEntity conditionsEntity = commoditySize.getConditions().get(0);
            //商品价格
            size_integral = conditionsEntity.getIntegral();
            size_price = conditionsEntity.getPrice();
            size_stock = conditionsEntity.getStock();
            popup_tv_integral.setText("积分:" + size_integral);
            popup_tv_price.setText("¥" + size_price);
            popup_tv_stock.setText("库存" + size_stock + "件");

            // Zero stock forces the count to 0, greys the count, both buttons and commit, and
            // removes the commit listener. Any positive stock resets the count to 1 and enables
            // commit.
            if(size_stock == 0){
                mCurrentSelectCount = 0;
                size_stock = 0;
                popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.gray_custom_c));
                popup_tv_commit.setOnClickListener(null);
                popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
                popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
            } else {
                mCurrentSelectCount = 1;
                popup_tv_commit.setBackground(UiUtils.getDrawable(R.drawable.selector_bg_main));
                popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.black));
                popup_img_plus.setImageResource(R.mipmap.icon_plus_yes);
                popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
                popup_tv_commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addToShoppingCart();
                    }
                });
            }
        } else {
            // A result code other than "10000" is handled as sold out: size_stock and the count
            // become 0, so addToShoppingCart refuses.
            size_stock = 0;
            mCurrentSelectCount = 0;
            popup_tv_stock.setText("库存" + 0 + "件");
            popup_tv_commit.setBackgroundColor(UiUtils.getColor(R.color.gray_custom_c));
            popup_tv_select_count.setTextColor(UiUtils.getColor(R.color.gray_custom_c));
            popup_tv_commit.setOnClickListener(null);
            popup_img_plus.setImageResource(R.mipmap.icon_plus_no);
            popup_img_sub.setImageResource(R.mipmap.icon_sub_no);
        }
        // Written last so the shown count matches whichever branch ran.
        popup_tv_select_count.setText(Integer.toString(mCurrentSelectCount));
    }

    /**
     * 选择详情
     */
    private void clickDetails() {
        isClickTv(0);
        // Posting runs the scroll after the current click handling returns, once the panel
        // visibility change has been applied.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 选择参数
     */
    private void clickParams() {
        isClickTv(1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * 选择评价
     */
    private void clickEvaluate() {
        isClickTv(2);
        // Evaluations are fetched again on every tap of this tab; the scroll happens in
        // setCommodityEvaluate once the data arrives.
        getCommodityEvaluate();

    }

    /**
     * 获取商品评价
     */
    private void getCommodityEvaluate() {
        try {
            JSONObject object = new JSONObject();
            // Paging values go as strings inside a splitPage JSON object; only page 1, with up to
            // 10 items, is requested.
            object.put("_query.proIds",ids);
            object.put("pageNumber",Integer.toString(1));
            object.put("pageSize",Integer.toString(10));
            Map<String,JSONObject> map = new HashMap<>();
            map.put("splitPage", object);
            httpNet(GETHTTP_COMMODITY_EVALUATE, HttpUrl.GET_ALL_COMMENT, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理商品评价数据
     */
    private void setCommodityEvaluate(String result) {
        DetailsEvaluate detailsEvaluate = gson.fromJson(result, DetailsEvaluate.class);
        if ("10000".equals(detailsEvaluate.getResultcode())){
            List<DetailsEvaluate.ConditionsEntity> conditions = detailsEvaluate.getConditions();
            evaluateAdapter.refreshData(conditions);
            // The label counts only the entries in this response page.
            tv_evaluate.setText("评价(" + conditions.size() + ")");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    scroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    /**
     * 决定用户点击了哪个分类
     */
    private void isClickTv(int id) {
        // Index 0, 1 or 2 selects details, parameters or evaluations: the matching underline and
        // panel become visible and the other panels GONE, so they take no scroll space. Any other
        // index changes nothing.
        switch (id) {
            case 0:
                tv_line1.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                tv_line3.setVisibility(View.INVISIBLE);
                web_show_details.setVisibility(View.VISIBLE);           //详情
                linear_params.setVisibility(View.GONE);                 //参数
                scroll_listView.setVisibility(View.GONE);               //评价
                break;
            case 1:
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                tv_line3.setVisibility(View.INVISIBLE);
                web_show_details.setVisibility(View.GONE);           //详情
                linear_params.setVisibility(View.VISIBLE);                 //参数
                scroll_listView.setVisibility(View.GONE);               //评价
                break;
            case 2:
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                tv_line3.setVisibility(View.VISIBLE);
                web_show_details.setVisibility(View.GONE);           //详情
                linear_params.setVisibility(View.GONE);                 //参数
                scroll_listView.setVisibility(View.VISIBLE);               //评价
                break;
        }
    }

    /**
     * 添加到购物车
     */
    private void addToShoppingCart() {

        //判断是否有库存
        if(size_stock == -1 || size_stock == 0){
            UiUtils.showToast(0,"暂无库存");
        } else {
            //判断是否有登录
            boolean login_state = (boolean) SPUtils.get("login_state", false);
            // Stock is checked before login, so an unknown or zero stock blocks both paths even
            // for logged-in users; the login state is then read fresh.
            if (login_state){
                if (isCart){
                    try {
                        // The cart order is a JSON object with the chosen quantity and the
                        // specification-level price and points. It is nested under ordCart next to
                        // isplatform, flag and a token from GetTokenUtils.
                        JSONObject object = new JSONObject();
                        object.put("userinfoIds",SPUtils.get("userinfoids",""));
                        object.put("proIds",ids);
                        object.put("imageTitle",exchangeCommodityImgUrl);//配图
                        object.put("proName",names);//商品名字
                        object.put("shopid",shopids);
                        object.put("shopname",shopname);
                        object.put("price",size_price);//价格
                        object.put("integral",size_integral);//积分
                        object.put("proQty",mCurrentSelectCount);//数量
                        object.put("sellerids",sellerids);

                        // A specification name and value are added only for a list that exists,
                        // each taken at the tapped index.
                        if (isAttr1Null){
                            object.put("attr1",attr1.get(rv_one).getAttr1names());
                            object.put("value1",attr1.get(rv_one).getAttr1value());
                        }
                        if (isAttr2Null){
                            object.put("attr2",attr2.get(rv_two).getAttr1names());
                            object.put("value2",attr2.get(rv_two).getAttr1value());
                        }
                        Map map = new HashMap();
                        map.put("ordCart",object);
                        map.put("isplatform", isplatform);
                        map.put("flag",treeflag);

                        map.put("authInfo", GetTokenUtils.toToken());
                        httpNet(ADD_TO_SHOPPING_CART, HttpUrl.ADD_TO_CAT, map);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // The non-cart path asks the server to check the user's points for this
                    // product before any exchange page opens.
                    getUserIntegory();
                }
            }else{
                UiUtils.showToast(0, "请先登录");
                UiUtils.startActivity(new Intent(this,LoginAct.class));
            }
        }
    }

    /**
     * 获取用户积分
     */
    private void getUserIntegory() {
        Map map = new HashMap();
        map.put("proids",ids);
        // The points value sent is the specification-level size_integral; it is not multiplied by
        // the quantity.
        map.put("integral",size_integral);
        map.put("userinfoids",SPUtils.get("userinfoids",""));
        map.put("authInfo",GetTokenUtils.toToken());
        httpNet(HTTP_GET_POINT, HttpUrl.GO_EXCHANGER, map);
    }

    /**
     * 处理用户积分
     */
    private void setUserIntegory(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        // A "20002" code from checkToken ends handling here; other codes go on to read
        // content.code.
        if ("20002".equals(resultcode)){//处理Token失效问题

        }else {
            try {
                JSONObject obj1 = new JSONObject(result);
                JSONObject obj2 = obj1.getJSONObject("content");
                String code = obj2.optString("code");
                // Only a nested content.code of "10000" goes on to the exchange; any other value
                // shows the insufficient-points dialog. A missing content object throws
                // JSONException, which is only printed.
                if ("10000".equals(code)){
                    setExchangeCommodityData();
                }else{
                    UiUtils.alertLackIntegralDialog(this);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭画面传递数据并跳转
     */
    private void setExchangeCommodityData() {
        //关闭弹窗
        popupWindow.dismiss();
        // The progress indicator stays up while the order object is built and the activity
        // started, and is dismissed at the end of this method.
        showPG(0,"");
        // ExchangeCommodity carries everything the exchange page needs as strings; treeflag
        // travels in the protable field.
        ExchangeCommodity commodity = new ExchangeCommodity();
        commodity.setShopName(shop);
        commodity.setCommodityContent(names);
        commodity.setCommodityIntegral(String.valueOf(size_integral));
        commodity.setCount(String.valueOf(mCurrentSelectCount));
        commodity.setFreight(postage);
        commodity.setImgUrl(exchangeCommodityImgUrl);
        commodity.setShopId(shopids);
        commodity.setProIds(ids);
        commodity.setProtable(treeflag);
        commodity.setSellerids(sellerids);

        // An absent specification list is sent as empty name and value strings rather than left
        // unset.
        if (isAttr1Null){
            commodity.setAttr1(attr1.get(rv_one).getAttr1names());
            commodity.setValue1(attr1.get(rv_one).getAttr1value());
        } else {
            commodity.setAttr1("");
            commodity.setValue1("");
        }
        if (isAttr2Null){
            commodity.setAttr2(attr2.get(rv_two).getAttr1names());
            commodity.setValue2(attr2.get(rv_two).getAttr1value());
        } else {
            commodity.setAttr2("");
            commodity.setValue2("");
        }

        // The order goes to ExchangeCommodityAct as a Serializable under the key commodity; this
        // page stays open underneath.
        Intent intent = new Intent(this, ExchangeCommodityAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("commodity", commodity);
        intent.putExtras(bundle);
        startActivity(intent);
        mSVProgressHUD.dismiss();
    }

    /**
     * 处理到购物车
     */
    private void setToShoppingCart(String result) {
        // Runs after a cart request; "10000" resets size_stock from the stock string, switches the
        // main labels to the specification values and closes the popup.
        String result_code = UiUtils.checkToken(result, this);
        if ("10000".equals(result_code)){
            UiUtils.showToast(0, "添加购物车成功");

            //重新获取当前商品剩余多少件
            if (TextUtils.isEmpty(stock)){
                size_stock = 10;
            } else {
                size_stock = Integer.parseInt(stock);
            }

            //显示已添加到购物车
            isShopping = true;
            //改变商品价格和积分
            tv_commodity_price.setText("¥" + size_price);
            tv_commodity_integral.setText("积分 : " + size_integral);
            //关闭弹窗
            popupWindow.dismiss();

            // The broadcast goes out after the popup is dismissed, with CART_ADD_SUCCESS as its
            // action.
            Intent intent = new Intent();
            intent.setAction(CART_ADD_SUCCESS);
            sendBroadcast(intent);
        }else if ("99999".equals(result_code)){
            // "99999" shows the server's message field; a body that is not JSON is silently
            // ignored.
            try {
                JSONObject object = new JSONObject(result);
                String message = object.optString("message");
                UiUtils.showToast(0, message);
            } catch (JSONException e) {
            }
        }
    }

    /**
     * 设置收藏
     */
    private void getCollectCommodity() {
        // Sent to GET_IS_COLLECTION and answered through setUserIsCollectProduct, so the icon
        // shows whatever collect state the server returns.
        Map map = new HashMap();
        map.put("flag", treeflag);
        map.put("proids", ids);
        map.put("userinfoids", SPUtils.get("userinfoids",""));

        map.put("authInfo", GetTokenUtils.toToken());

        httpNet(GET_COLLECT_COMMODITY, HttpUrl.GET_IS_COLLECTION, map);
    }

    //返回首页
    private void showMainTab() {
        // Opens MainActivity with MainTabIndex 0; this page is not finished.
        Intent intent = new Intent(this,MainActivity.class);
        intent.putExtra("MainTabIndex",0);
        UiUtils.startActivity(intent);
    }

}
