/*
 * Shows a merchant's product detail page from one request. A result code of 10000 fills the image
 * carousel, parameter rows, comment list, price, stock, points and address. It also loads the
 * detail page URL into the WebView, then makes the scroll area, bottom bar and view_a visible.
 * Three tabs (details, parameters and comments) share one area, and isClickTv moves the underline
 * and shows only one of the WebView, the parameter list or the comment list. The details and
 * parameters tabs also scroll to the bottom after switching.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopClothesDetailsCommAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopsClothesImageAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopClothesDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 类型：商户中心_商品列表详情
 */
public class MyShopClothesDeatilsAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.vp_title_img)
    private ViewPager vp_title_img;  //顶部滚动条
    @ViewInject(R.id.tv_current_position)
    private TextView tv_current_position;   //顶部Viewpager位置
    @ViewInject(R.id.scroll)
    private ScrollView scroll;  //下滑布局
    @ViewInject(R.id.tv_details)
    private TextView tv_details;    //详情
    @ViewInject(R.id.tv_params)
    private TextView tv_params; //参数
    @ViewInject(R.id.tv_evaluate)
    private TextView tv_evaluate;   //评价
    @ViewInject(R.id.linear_params)
    private LinearLayout linear_params; //参数列表
    @ViewInject(R.id.tv_line1)
    private TextView tv_line1;
    @ViewInject(R.id.tv_line2)
    private TextView tv_line2;
    @ViewInject(R.id.tv_line3)
    private TextView tv_line3;
    @ViewInject(R.id.web_show_details)
    private WebView web_show_details;
    @ViewInject(R.id.view_a)
    private View view_a;
    @ViewInject(R.id.scroll_listView)
    private ScrollListView scroll_listView; //评价ListView
    /**
     * Built in initEvaluateList from the comment list of a successful response.
     */
    private MyShopClothesDetailsCommAdapter evaluateAdapter;
    @ViewInject(R.id.tv_commodity_content)
    private TextView tv_commodity_content;  //商品内容
    @ViewInject(R.id.tv_sell_count)
    private TextView tv_sell_count; //销售数量
    @ViewInject(R.id.tv_commodity_price)
    private TextView tv_commodity_price;    //价格
    @ViewInject(R.id.tv_commodity_integral)
    private TextView tv_commodity_integral; //积分
    @ViewInject(R.id.tv_freight)
    private TextView tv_freight;    //运费
    @ViewInject(R.id.tv_address)
    private TextView tv_address;  //地址
    @ViewInject(R.id.linear_bottom)
    private LinearLayout linear_bottom; //底部布局
    //资源
    private String names;   //商品名称
    /**
     * Identity flag from the intent, empty if absent, sent as flag in the detail request.
     */
    private String roottypeflag = "";  //当前身份标示
    private String ids;
    private String salesvolume; //销量
    private String stock; //库存
    private String price;   //价格
    private String integral;   //积分
    private MyShopClothesDetailsBean mData;//请求到的数据
    /**
     * Stock as a number. It is -1 until a load succeeds, and an empty stock string becomes 10.
     */
    private int size_stock = -1;    //数量大小
    private List<MyShopClothesDetailsBean.DataBean.ListUrlBean> alternateImageList; //轮播图

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("商品详情");
        return UiUtils.inflate(R.layout.act_myshop_clothes_details);
    }

    @Override
    protected void initActViews() {
        tv_details.setOnClickListener(this);
        tv_params.setOnClickListener(this);
        tv_evaluate.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Extras must be read before the request because it sends ids and roottypeflag.
        getIntentExtras();
        requestCommodityDetails(HTTP_COMMODITY_DETAILS);
        setWebViewSettings();
    }

    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        ids = bundle.getString("ids");
        // The two-argument getString returns the empty default when the key is missing or maps to
        // null.
        roottypeflag = bundle.getString("roottypeflag", "");
        bundle.getString("snames");
    }

    /**
     * 请求商品详情数据
     */
    private void requestCommodityDetails(int type) {
        // The type code comes back to the callback in httpNet, where it picks the parser.
        Map map = new HashMap();
        map.put("flag", roottypeflag);// 身份标示
        map.put("ids", ids);
        httpNet(type, HttpUrl.GET_STORE_DRESSDETAIL_BYIDS, map);
    }

    //*****************************************点击事件********************************************************
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_details:   //详情
                clickDetails();
                break;
            case R.id.tv_params:    //参数
                clickParams();
                break;
            case R.id.tv_evaluate:  //评价
                clickEvaluate();
                break;
            default:
                break;
        }
    }

    private static final int HTTP_COMMODITY_DETAILS = 10001;//商品详情

    //***************************************网络请求请*****************************************************************
    private void httpNet(final int type, String url, Map map) {
        // Only the detail code is handled. Errors and cancellations do nothing, so a failed
        // request leaves the views as the layout defines them.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                switch (type) {
                    case HTTP_COMMODITY_DETAILS://商品详情
                        setCommodityDetails(data);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 设置数据
     */
    private void setCommodityDetails(String data) {
        mData = gson.fromJson(data, MyShopClothesDetailsBean.class);
        // Any result code other than 10000 leaves every view unchanged.
        if (mData.getResultcode().equals("10000")) {
            MyShopClothesDetailsBean.DataBean dataBean = mData.getData();
            alternateImageList = dataBean.getListUrl();
            initVpTitleData(alternateImageList);
            List<MyShopClothesDetailsBean.DataBean.ParamBean> param = dataBean.getParam();
            // Each parameter becomes one TextView appended to linear_params, formatted as name,
            // five spaces, then value; setPadding takes pixels.
            for (int x = 0; x < param.size(); x++) {
                TextView tv = new TextView(this);
                tv.setText(param.get(x).getAttrnames() + "     " + param.get(x).getAttrvalue());
                tv.setTextColor(UiUtils.getColor(R.color.gray_custom_a));
                tv.setPadding(30, 10, 10, 10);
                linear_params.addView(tv);
            }

            initEvaluateList();

            names = dataBean.getNames();
            price = dataBean.getPrice();
            integral = dataBean.getIntegral();
            salesvolume = dataBean.getSalesVolume();
            stock = dataBean.getStock();
            String shopaddress = dataBean.getShopaddress();
            tv_address.setText(shopaddress);
            String imageTitle = mData.getData().getImageTitle();
            // Empty stock falls back to 10. Otherwise parseInt needs a plain integer string, so
            // "25" gives 25, and any other text throws NumberFormatException.
            if (TextUtils.isEmpty(stock)) {
                size_stock = 10;
            } else {
                size_stock = Integer.parseInt(stock);
            }
            tv_commodity_content.setText(names);
            // The label uses the raw stock string, so an empty stock shows 库存件 even though
            // size_stock becomes 10.
            tv_sell_count.setText("库存" + stock + "件");
            tv_commodity_price.setText("￥" + price);
            tv_commodity_integral.setText("积分" + integral);
            //滑动到最顶部
            scroll.smoothScrollTo(0, 0);
            // imageTitle is loaded as a URL, so the details tab shows a web page rather than text.
            web_show_details.loadUrl(imageTitle);
            scroll.setVisibility(View.VISIBLE);
            linear_bottom.setVisibility(View.VISIBLE);
            view_a.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound to the main thread's looper and used only to post scroll actions; handleMessage adds
     * no behaviour.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    private void clickDetails() {//详情
        isClickTv(0);
        // Posting defers fullScroll until after the layout pass caused by the visibility change,
        // so the scroll measures the newly shown content.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void clickParams() {//参数
        isClickTv(1);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * The comments tab only switches views; it does not scroll.
     */
    private void clickEvaluate() {//评价
        isClickTv(2);
    }

    /**
     * 是否点击了tv
     *
     * @param id 0,1,2
     */
    private void isClickTv(int id) {
        // Indexes 0, 1 and 2 match the details, parameters and comments tabs. The matching
        // underline becomes VISIBLE and the others INVISIBLE, so they keep their space. The
        // content views use GONE, so hidden ones take no space. Any other value changes nothing.
        switch (id) {
            case 0:
                tv_line1.setVisibility(View.VISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                tv_line3.setVisibility(View.INVISIBLE);

                web_show_details.setVisibility(View.VISIBLE);
                linear_params.setVisibility(View.GONE);
                scroll_listView.setVisibility(View.GONE);
                break;
            case 1:
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.VISIBLE);
                tv_line3.setVisibility(View.INVISIBLE);

                web_show_details.setVisibility(View.GONE);
                linear_params.setVisibility(View.VISIBLE);
                scroll_listView.setVisibility(View.GONE);
                break;
            case 2:
                tv_line1.setVisibility(View.INVISIBLE);
                tv_line2.setVisibility(View.INVISIBLE);
                tv_line3.setVisibility(View.VISIBLE);

                web_show_details.setVisibility(View.GONE);
                linear_params.setVisibility(View.GONE);
                scroll_listView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化顶部滚动条
     */
    private void initVpTitleData(final List<MyShopClothesDetailsBean.DataBean.ListUrlBean> mAlternateImageList) {
        List<ImageView> mImags = new ArrayList<>();
        for (int y = 0; y < mAlternateImageList.size(); y++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            JYHttpRequest.loadImage(image, mAlternateImageList.get(y).getUrl(), R.drawable.loading_default, R.drawable.loading_default);
            mImags.add(image);
        }
        // The counter starts at 1/N for a non-empty list, for example 1/4, and shows 0/0 when
        // there are no images.
        if (mAlternateImageList.size() != 0) {
            tv_current_position.setText("1/" + mAlternateImageList.size());
        } else {
            tv_current_position.setText("0/" + mAlternateImageList.size());
        }
        vp_title_img.setAdapter(new MyShopsClothesImageAdapter(mAlternateImageList, mImags)); //设置顶部滚动条
        // The counter shows the zero-based page plus one, so selecting page 1 of 4 shows 2/4.
        vp_title_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tv_current_position.setText(position + 1 + "/" + mAlternateImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置用户评价
     */
    private void initEvaluateList() {
        List<MyShopClothesDetailsBean.DataBean.CommentlistBean> commentlist = mData.getData().getCommentlist();
        // The adapter receives the response's comment list as it is.
        evaluateAdapter = new MyShopClothesDetailsCommAdapter(this, commentlist);
        scroll_listView.setAdapter(evaluateAdapter);
    }

    /**
     * 设置WebView属性
     */
    private void setWebViewSettings() {
        WebSettings settings = web_show_details.getSettings();
        // A wide viewport and zoom let the loaded page use its own viewport width and be
        // pinch-scaled; enabling JavaScript lets its scripts run.
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
    }
}
