/*
 * Shows the home menu entries and opens a different screen for each one, choosing it by the label
 * text. Each entry pairs the icon in mDrawables with the label in mDatas at the same index. The
 * wallet and friends entries check the stored login flag first and open LoginAct when it is false.
 * The nearby and merchant entries open MenuShopsAct with mShopType 0 or 1. The charity and equity
 * entries also need a login; they then ask for a password, send it to GET_STOCK and open
 * MenuStockAct on resultcode 10000. Every other label maps to a category code and opens
 * MenuShopsTypeAct with a Shops object built here.
 */
package com.telvaro.zhongshan_ecommerce.main.home.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuFriendsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuShopsTypeAct;
import com.telvaro.zhongshan_ecommerce.main.home.activity.MenuStockAct;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Shops;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Stock;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 首页菜单 RecyclerView Adapter
 */
public class HomePageMenuRvAdapter extends RecyclerView.Adapter<HomePageRvViewHolder> {
    // 一、声明变量
    //首页的图片
    private int[] mDrawables;
    //首页的文本 recyclerview 的文本
    private String[] mDatas;
    //声明一个上下文
    private Context mContext;

    // 二、提供构造方法
    public HomePageMenuRvAdapter(Context mContext, String[] mDatas, int[] mDrawables) {
        this.mDatas = mDatas;
        this.mDrawables = mDrawables;
        this.mContext = mContext;
    }

    // 3、判断是否登录
    private boolean getUserLoginState() {
        // Reads the "login_state" flag from SPUtils and defaults to false. The cast assumes any
        // stored value is a Boolean.
        return ((Boolean) SPUtils.get("login_state", false)).booleanValue();
    }

    // 三、重写方法加载条目
    @Override
    public int getItemCount() {

        // The count comes from the icon array, so mDatas needs at least as many entries or binding
        // fails on the label lookup.
        return mDrawables == null ? 0 : mDrawables.length;
    }

    // 4、加载条目的布局
    @Override
    public HomePageRvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // UiUtils.inflate receives no parent, so the item layout is built without the
        // RecyclerView's layout params.
        View view = UiUtils.inflate(R.layout.rv_item_home_page_menu);
        //创建内部类的对象
        HomePageRvViewHolder holder = new HomePageRvViewHolder(view);
        return holder;
    }

    // 5、配置数据 添加事件到不同的按钮上
    @Override
    public void onBindViewHolder(HomePageRvViewHolder holder, int position) {
        holder.img_home_menu_icon.setImageResource(mDrawables[position]);
        holder.tv_home_menu_name.setText(mDatas[position]);
        //点击不同的条目跳转到不同的界面
        startActToShopsType(holder, position);
    }

    // 6、启动 ShopsTypeAct 界面
    private void startActToShopsType(HomePageRvViewHolder holder, final int position) {
        // The listener captures the position from this bind. Rebinding the same holder replaces
        // the listener, so each tap uses the current label.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mData = mDatas[position];
                // The wallet and friends entries share one login gate, so only one of the inner
                // branches runs.
                if ("钱包".equals(mData) || "好友".equals(mData)) {
                    if (getUserLoginState()) {
                        if ("钱包".equals(mData)) {
                            UiUtils.startActivity(new Intent(new Intent(mContext, MyWalletAct.class)));
                        }
                        if ("好友".equals(mData)) {
                            Intent intent = new Intent(mContext, MenuFriendsAct.class);
                            Bundle bundle = new Bundle();
                            // MenuFriendsAct receives type 0 from this menu.
                            bundle.putInt("type", 0);
                            intent.putExtras(bundle);
                            UiUtils.startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(mContext, LoginAct.class);
                        UiUtils.startActivity(intent);
                    }
                    // Returning here keeps login-gated labels out of the category mapping below.
                    return;
                }

                if ("附近商家".equals(mData)) {
                    Intent intent = new Intent(mContext, MenuShopsAct.class);
                    Bundle bundle = new Bundle();
                    // The nearby-merchants entry passes mShopType 0, and the plain merchants entry
                    // below passes 1.
                    bundle.putInt("mShopType", 0);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                    return;
                }

                if ("商家".equals(mData)) {
                    Intent intent = new Intent(mContext, MenuShopsAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("mShopType", 1);
                    intent.putExtras(bundle);
                    UiUtils.startActivity(intent);
                    return;
                }

                // The charity and equity entries run the same password request, and the label
                // itself is never sent.
                if ("慈善".equals(mData) || "股权".equals(mData)) {
                    if (!(Boolean) SPUtils.get("login_state", false)) {
                        UiUtils.startActivity(new Intent(mContext, LoginAct.class));
                    } else {

                        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
                        LinearLayout search = (LinearLayout) layoutInflater.inflate(R.layout.dialogview, null);
                        final EditText et_search = (EditText) search.findViewById(R.id.searchC);
                        final AlertDialog word_search = new AlertDialog.Builder(mContext).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                final String searchC = et_search.getText().toString();
                                // An empty password shows a toast and sends no request. The
                                // positive button still closes the dialog.
                                if ( searchC.length() == 0 ) {
                                    Toast.makeText(mContext,"请输入密码",Toast.LENGTH_SHORT).show();
                                } else {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("password", searchC);
                                    // The stored user id defaults to an empty string when none has
                                    // been saved.
                                    String userinfoids = (String) SPUtils.get("userinfoids", "");
                                    map.put("userInfoIds", userinfoids);
                                    JYHttpRequest.sendHttp(0, HttpUrl.GET_STOCK, map, new Callback.CommonCallback<String>() {
                                        @Override
                                        public void onSuccess(String result) {
                                            Log.e("get_stock", result);
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                // optInt returns 0 when resultcode is missing, so a
                                                // response without it is treated as a wrong
                                                // password.
                                                int ccode = jsonObject.optInt("resultcode");
                                                if(ccode == 10000){
                                                    Gson gson = new Gson();
                                                    // Gson maps the whole response into Stock, which is
                                                    // then passed to MenuStockAct together with the
                                                    // typed password.
                                                    Stock list = gson.fromJson(result, Stock.class);

                                                    Intent intent = new Intent(mContext, MenuStockAct.class);
                                                    intent.putExtra("stock", list);
                                                    intent.putExtra("password", searchC);
                                                    mContext.startActivity(intent);
                                                }else {
                                                    Toast.makeText(mContext,"密码错误",Toast.LENGTH_SHORT).show();
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        @Override
                                        public void onError(Throwable ex, boolean isOnCallback) {

                                            // A failed request is only logged, and the user sees
                                            // no message.
                                            Log.e("get_stockfa","fail");
                                        }

                                        @Override
                                        public void onCancelled(Callback.CancelledException cex) {

                                        }

                                        @Override
                                        public void onFinished() {

                                        }
                                    });

                                }
                            }
                        })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setTitle("请输入密码")
                                .setView(search).create();
                        // The window size is set after show(). Each dimension takes integer
                        // fractions of UiUtils.getDisplay, for example 1080 * 7 / 10 = 756 for the
                        // width.
                        word_search.show();

                        WindowManager.LayoutParams params = word_search.getWindow().getAttributes();
                        params.width = UiUtils.getDisplay(0) * 7/10;
                        params.height = UiUtils.getDisplay(1) * 3/10;
                        word_search.getWindow().setAttributes(params);

                    }
                    return ;
                }

                // A label that matches none of the branches leaves the code empty, but
                // MenuShopsTypeAct still opens with it.
                String mShopType = "";
                if ("物业管理".equals(mData))
                    mShopType = "propertiesManagement";
                else if ("ktv".equals(mData))
                    mShopType = "ktv";
                else if ("酒店客房".equals(mData))
                    mShopType = "bar_ktv";
                else if ("旅游".equals(mData))
                    mShopType = "tourism_ktv";
                else if ("美容美发".equals(mData))
                    mShopType = "beautySalon";
                else if ("健身".equals(mData))
                    mShopType = "bodyBuilding_ktv";
                else if ("餐饮".equals(mData))
                    mShopType = "catering_ktv";
                else if ("沐足休闲".equals(mData))
                    mShopType = "footLeisure_ktv";
                else if ("美食".equals(mData))
                    mShopType = "cate";
                else if ("服装".equals(mData))
                    mShopType = "storedress";
                else if ("市场购买".equals(mData))
                    mShopType = "marketPurchase";

                Shops shops = new Shops();
                List<String> distances = new ArrayList<>();
                // The distance choices are strings and are stored in this order, with the
                // unlimited option last.
                distances.add("5000");
                distances.add("10000");
                distances.add("3000");
                distances.add("1000");
                distances.add("不限");
                shops.setDistance(distances);

                List<Shops.DataEntity.DataEntityA> lists = new ArrayList<>();
                // The two arrays are parallel, 11 entries each. Index x pairs a label with the
                // same code that the if-chain above assigns, for example "酒店客房" with "bar_ktv".
                String[] shopNames = new String[]{"ktv", "酒店客房", "美容美发", "沐足休闲", "健身", "旅游", "餐饮", "美食", "市场购买", "服装", "物业管理"};
                String[] shopNumbers = new String[]{"ktv", "bar_ktv", "beautySalon", "footLeisure_ktv", "bodyBuilding_ktv", "tourism_ktv", "catering_ktv", "cate", "marketPurchase", "storedress", "propertiesManagement"};

                for (int x = 0; x < shopNames.length; x++) {
                    Shops.DataEntity.DataEntityA dataEntityA = new Shops.DataEntity.DataEntityA();
                    dataEntityA.setNames(shopNames[x]);
                    dataEntityA.setNumbers(shopNumbers[x]);
                    lists.add(dataEntityA);
                }
                Shops.DataEntity dataEntity = new Shops.DataEntity();
                dataEntity.setData(lists);
                shops.setDate(dataEntity);

                Intent intent = new Intent(mContext, MenuShopsTypeAct.class);
                Bundle bundle = new Bundle();
                // This path always sends mShopType 1. The numbers and names values select the
                // category in MenuShopsTypeAct.
                bundle.putInt("mShopType", 1);
                bundle.putString("numbers", mShopType);
                bundle.putString("names", mData);
                bundle.putSerializable("mShops", shops);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });
    }
}
