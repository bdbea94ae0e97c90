/*
 * Shows the detail page of one shop item and lets the merchant take it off sale or put it back on
 * sale. Intent extras supply the id and the title. A detail request fills the text fields and the
 * image carousel, and the root layout stays hidden until that response parses. The state field
 * holds the status to send next: each detail load sets it to the opposite of the item's current
 * status, and both confirm dialogs send it. A successful update reloads the details and broadcasts
 * addgoods_success.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopCateDetailsImageAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyShopCateDetailsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 类型：商户中心_分类管理_详情_缓存序列化
 */
public class MyShopCateDetailsAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.vp_title_img)
    private ViewPager vp_title_img;  //顶部滚动条
    @ViewInject(R.id.tv_current_position)
    private TextView tv_current_position;   //顶部Viewpager位置
    @ViewInject(R.id.tv_sales_volume)
    private TextView tv_sales_volume;   //销量
    @ViewInject(R.id.tv_collection)
    private TextView tv_collection; //收藏
    @ViewInject(R.id.rv_unit_price)
    private TextView rv_unit_price; //价格
    @ViewInject(R.id.tv_time)
    private TextView tv_time;   //时间
    @ViewInject(R.id.tv_content)
    private TextView tv_content;   //介绍
    @ViewInject(R.id.tv_under_shelf)
    private TextView tv_under_shelf;    //下架
    @ViewInject(R.id.tv_change)
    private TextView tv_change; //更改
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;   //根布局
    /**
     * Parsed detail response, null until a detail request succeeds. Both buttons read it, but they
     * cannot be clicked before it is set because relative_root stays invisible until getDetails
     * has a bean.
     */
    private MyShopCateDetailsBean mBean;
    /**
     * Set in initActViews so other screens can reach the open detail page through getInstance. It
     * points at the most recently created instance until that instance is destroyed.
     */
    private static MyShopCateDetailsAct instance;
    /**
     * Item id from the intent. It is sent as ids in both the detail and the status requests and is
     * passed on to the change screen.
     */
    private String ids; //id
    /**
     * Shown as the page title and passed on to the change screen.
     */
    private String snames;  //熟悉名称

    /**
     * Returns null before any instance has initialised its views, and after the latest instance is
     * destroyed.
     */
    public static MyShopCateDetailsAct getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points here, so destroying an older page
        // does not wipe the reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected View initSetContentView() {
        // Shows the progress HUD before the layout exists; the success or error callback in
        // httpNet dismisses it when the detail request ends.
        showPG(0, "");
        return UiUtils.inflate(R.layout.act_myshop_cate);
    }

    @Override
    protected void initActViews() {
        instance = this;
        // Hidden until getDetails has a parsed bean. This also keeps the two buttons from
        // receiving clicks while mBean is null.
        relative_root.setVisibility(View.INVISIBLE);
        tv_under_shelf.setOnClickListener(this);
        tv_change.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Extras must be read first because getStoreDetail sends ids.
        getIntentExtras();
        getStoreDetail();    //获取条目详情
    }

    /**
     * 获取上个界面传递的数据
     */
    private void getIntentExtras() {
        // getExtras is null if the starting screen passed no extras, so callers must put ids and
        // snames in the intent.
        Bundle bundle = getIntent().getExtras();
        ids = bundle.getString("ids");
        snames = bundle.getString("snames");
        tv_baseTitle.setText(snames);
    }

    //******************************************************************************************************
    //================================点击事件=======================================================
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_under_shelf:   //下架
                // The loaded server status decides which dialog opens: 0 means the item is on
                // sale, so the take-down dialog opens, and any other value opens the put-up
                // dialog. Both dialogs send the same precomputed state field.
                if (mBean.getData().getState().equals("0")) {   //下架操作
                    alertDialog();   //是否下架
                } else { //上架操作
                    alertShelvesDialog();    //是否上架
                }
                break;
            case R.id.tv_change://更改
                Intent intent = new Intent(MyShopCateDetailsAct.this, MyShopCateChangeAct.class);
                Bundle bundle = new Bundle();
                bundle.putString("snames", snames);
                bundle.putString("ids", ids);
                // The whole bean goes along as a Serializable so the change screen can prefill its
                // fields without another request.
                bundle.putSerializable("mBean", mBean);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            default:
                break;
        }
    }

    //***********************************网络请求*********************************************************
    private static final int REQUEST_STORE_SETAIL = 10001;    //获取店铺
    /**
     * Request codes passed through sendHttp and switched on in onSuccess to route each response to
     * its parser.
     */
    private static final int REQUEST_STORE_STATE_CODE = 10002;  //请求商品上架或者下架

    /**
     * 添加数据请求
     */
    private void httpNet(final int type, String url, Map map) {
        // Both request types share one callback, and type selects the parser. The HUD is dismissed
        // on success and on error, but not on cancel.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String data) {
                switch (type) {
                    case REQUEST_STORE_SETAIL:  //获取商户详情
                        getDetails(data);
                        break;
                    case REQUEST_STORE_STATE_CODE://更新上下架状态
                        getStoreState(data);
                        break;
                    default:
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSVProgressHUD.dismiss();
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
     * 请求下架
     */
    public void alertDialog() {
        // The confirm button sends the status update; cancel only closes the dialog.
        new AlertDialog.Builder(this).setTitle("是否下架")
                .setMessage("是否下架该商品？下架后将不能被买家购买")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateStoreState();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 请求上架
     */
    public void alertShelvesDialog() {
        // Same flow as alertDialog with put-up wording. The value sent comes from state, not from
        // which dialog was shown.
        new AlertDialog.Builder(this).setTitle("是否上架")
                .setMessage("是否上架该商品？上架后该商品能被买家购买")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        updateStoreState();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Status to request next, set by each detail load to the opposite of the loaded status: a
     * loaded 0 gives 1, a loaded 1 gives 0. It stays empty until a load sets it.
     */
    private String state = "";  //上下架状态

    /**
     * 上下架
     */
    private void updateStoreState() {
        Map map = new HashMap<>();
        map.put("ids", ids); //id
        // Identity flag read through SPUtils, with an empty default.
        map.put("flag", SPUtils.get("roottypeflag", ""));   //身份
        map.put("state", state);  //状态 0上架 1下架
        httpNet(REQUEST_STORE_STATE_CODE, HttpUrl.UPDATE_STORE_STATE, map);
    }

    /**
     * 获取截面详情请求
     */
    private void getStoreDetail() {
        Map map = new HashMap();
        map.put("ids", ids); //id
        map.put("flag", SPUtils.get("roottypeflag", ""));   //身份
        httpNet(REQUEST_STORE_SETAIL, HttpUrl.GET_STOREDETAIL_BYIDS, map);
    }

    /**
     * 获取是否上架
     */
    private void getStoreState(String data) {
        // Only the code 10000 counts as success; any other code skips the label change, the reload
        // and the broadcast.
        String token = UiUtils.checkToken(data, this);  //检查token
        if (token.equals("10000")) {   //请求成功
            // Flips state and the button label at once, so the page shows the change before the
            // reload. For example, sending 0 leaves state at 1 and the label at 下架. The reload
            // below then recomputes both from the server status.
            if (state.equals("0")) { //上架操作
                state = "1";
                UiUtils.showToast(0, "上架成功");
                tv_under_shelf.setText("下架");
            } else {    //下架
                state = "0";
                UiUtils.showToast(0, "下架成功");
                tv_under_shelf.setText("上架");
            }
            // Shows the HUD again for the reload. The addgoods_success broadcast lets screens that
            // listen for it refresh.
            showPG(0, "");
            getStoreDetail();
            Intent intent = new Intent();
            intent.setAction("addgoods_success");
            sendBroadcast(intent);
        }
    }

    /**
     * 获取详情
     */
    private void getDetails(String data) {
        // Gson returns null for an empty body; the null check below then leaves the page hidden.
        mBean = gson.fromJson(data, MyShopCateDetailsBean.class);
        if (mBean != null) {
            setDataCataDeatils();   //设置数据
            initVpTitleData(mBean.getData().getListUrl());  //顶部滚动条数据
            relative_root.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置其他数据
     */
    private void setDataCataDeatils() {
        String alreadysold = mBean.getData().getAlreadysold();  //销量
        String createdate = mBean.getData().getCreatedate();    //创建时间
        String collectnumber = mBean.getData().getCollectnumber();  //收藏数
        String currentprice = mBean.getData().getCurrentprice();    //价格
        String sdesc = mBean.getData().getSdesc();  //介绍
        String states = mBean.getData().getState(); // 状态当前0上，1下

        tv_sales_volume.setText("销量:  " + alreadysold);   //销售数量
        tv_collection.setText("收藏数:  " + collectnumber);   //收藏数
        rv_unit_price.setText(currentprice + "元");    //当前价格
        tv_time.setText(createdate);    //创建时间
        tv_content.setText(sdesc);  //简介

        // Maps the loaded status to the next request value and the button label: 0 (on sale)
        // prepares 1 and shows 下架, and 1 prepares 0 and shows 上架. Other values leave both as they
        // were.
        switch (states) {
            case "0":   //上架
                state = "1";
                tv_under_shelf.setText("下架");    //设置下架
                break;
            case "1":   //下架
                state = "0";
                tv_under_shelf.setText("上架");    //设置上架
                break;
            default:
                break;
        }
    }

    /**
     * 初始化顶部滚动条
     */
    private void initVpTitleData(final List<MyShopCateDetailsBean.DataEntity.ListUrlEntity> listUrl) {
        List<ImageView> mImags = new ArrayList<>();
        for (int i = 0; i < listUrl.size(); i++) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            JYHttpRequest.loadImage(image, listUrl.get(i).getUrl(), R.drawable.loading_default, R.drawable.loading_default);
            mImags.add(image);
        }
        // The counter starts at 1/N for a non-empty list, for example 1/3, and shows 0/0 when
        // there are no images.
        if (listUrl.size() != 0) {
            tv_current_position.setText("1/" + listUrl.size());
        } else {
            tv_current_position.setText("0/" + listUrl.size());
        }
        vp_title_img.setAdapter(new MyShopCateDetailsImageAdapter(listUrl, mImags)); //设置顶部滚动条

        // Each call replaces the listener on the same ViewPager, and this runs after every
        // detail reload.
        vp_title_img.clearOnPageChangeListeners();
        vp_title_img.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages are zero-based, so selecting the third of three images shows 3/3.
                tv_current_position.setText(position + 1 + "/" + listUrl.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
