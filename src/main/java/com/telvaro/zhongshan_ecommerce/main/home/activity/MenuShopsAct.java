package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopsAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.Shops;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyWalletAct;
import com.telvaro.zhongshan_ecommerce.main.user.LoginAct;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 名称：商家BDActivity <BR>
 * 功能描述：商家BDActivity  <BR>
 */

public class MenuShopsAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_shop_type) private TextView tv_shop_type;
    @ViewInject(R.id.img_home_page_message) private ImageView img_home_page_message;
    @ViewInject(R.id.img_message_point) private ImageView img_message_point;
    @ViewInject(R.id.img_base_back) private ImageView img_base_back;
    @ViewInject(R.id.img_home_page_wallet) private ImageView img_home_page_wallet;

    @ViewInject(R.id.gv) private GridView gv;

    private MenuShopsAdapter mAdapter;

    private Shops mShops;

    private int mShopType;

    private final int HTTP_SHOPS_TYPE = 101;

    private final int HAVE_NEW_MESSAGE = 102;
    private List<String> mDistance;
    private boolean isFirst;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            getIsNewMessage();
        }
        isFirst = true;
    }

    @Override
    protected View initSetContentView() {
        // One progress dialog covers both startup requests. Whichever request finishes first
        // dismisses it, by success or by error.
        showPG(0,"");

        relative_baseTitle.setVisibility(View.GONE);
        return UiUtils.inflate(R.layout.act_menu_shops);
    }

    @Override
    protected void initActViews() {
        img_base_back.setOnClickListener(this);
        img_home_page_wallet.setOnClickListener(this);
        img_home_page_message.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        getShopsList();
        getIsNewMessage();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.img_base_back:

                finish();
                break;

            case R.id.img_home_page_wallet://钱包
                // If the flag was never stored it reads as false, so the user is sent to log in.
                if ((Boolean) SPUtils.get("login_state",false)){
                    intent = new Intent(MenuShopsAct.this,MyWalletAct.class);
                    UiUtils.startActivity(intent);
                }else {
                    UiUtils.showToast(0,"请先登录");
                    intent = new Intent(MenuShopsAct.this, LoginAct.class);
                    UiUtils.startActivity(intent);
                }
                break;

            case R.id.img_home_page_message:
                intent = new Intent(MenuShopsAct.this, HomeMsgNtfAct.class);
                UiUtils.startActivity(intent);
                break;
        }
    }

    /**
     * The type picks the parser for the reply. Both request types share this callback, so
     * dismissing the dialog happens here for every success.
     */
    private void httpNet(final int type, String url, Map map){
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case HTTP_SHOPS_TYPE:
                        setShopsList(result);
                        break;

                    case HAVE_NEW_MESSAGE:
                        setIsNewMessage(result);
                    break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type){


                    default:
                        mSVProgressHUD.dismiss();
                    break;
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void getIntentExtras() {
        // Requires the launching Intent to carry extras. A missing mShopType reads as 0 and shows
        // the nearby heading. The value is forwarded unchanged to MenuShopsTypeAct.
        mShopType = getIntent().getExtras().getInt("mShopType",0);
        if (mShopType == 0){
            tv_shop_type.setText("附近商家");
        }else {
            tv_shop_type.setText("商家");
        }
    }

    private void getShopsList() {
        Map map = new HashMap<>();
        map.put("param", "storeType");
        httpNet(HTTP_SHOPS_TYPE, HttpUrl.GET_SHOP,map);
    }

    private void setShopsList(String result) {
        mShops = gson.fromJson(result, Shops.class);
        // The distance list is parsed and attached only when the adapter is first built.
        // refreshData receives the new Shops without calling setDistance.
        if (mAdapter == null) {
            mDistance = getDistance(result);
            mShops.setDistance(mDistance);
            mAdapter = new MenuShopsAdapter(this, mShops);
            gv.setAdapter(mAdapter);
        } else {
            mAdapter.refreshData(mShops);
        }
        // The listener is set again on every result and replaces the old one. It reads mShops when
        // tapped, so it always uses the latest reply.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // GridView has no header rows, so position indexes the data list directly.
                Shops.DataEntity.DataEntityA dataEntityA = mShops.getData().getData().get(position);
                String numbers = dataEntityA.getNumbers();
                String names = dataEntityA.getNames();
                Intent intent = new Intent(MenuShopsAct.this,MenuShopsTypeAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mShopType", mShopType);
                bundle.putString("numbers",numbers);
                bundle.putString("names",names);
                // The whole Shops object goes into the Bundle, so Shops must stay Serializable.
                bundle.putSerializable("mShops", mShops);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
            }
        });

    }

    /**
     * 下拉选择器集合数据
     * @return List<String>
     */
    private List<String> getDistance(String result) {
        // The result holds the values under data.distance in key iteration order, with "不限" always
        // last. For example, distance {"a":"1km","b":"3km"} gives ["1km","3km","不限"]. A
        // non-success code gives just ["不限"], and unparsable JSON gives null.
        List<String> datas = new ArrayList<>();
        try {
            JSONObject obj1 = new JSONObject(result);
            String resultcode = obj1.optString("resultcode");
            if ("10000".equals(resultcode)) {
                JSONObject obj2 = obj1.optJSONObject("data");
                JSONObject obj3 = obj2.optJSONObject("distance");
                Iterator<String> keys = obj3.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    String dis = obj3.optString(next);
                    datas.add(dis);
                }
            }
            datas.add("不限");
        } catch (JSONException e) {
            e.printStackTrace();
            datas = null;
        }
        return datas;
    }

    //------获取会话页面是否有新消息--------------//
    private void getIsNewMessage() {
        Map map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HAVE_NEW_MESSAGE, HttpUrl.GET_NOT_VIEWED,map);
    }


    private void setIsNewMessage(String result) {
        String resultcode = UiUtils.checkToken(result,MenuShopsAct.this);
        if ("10000".equals(resultcode)){
            int size;
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing size reads as 0 and hides the dot. Any non-zero count shows it.
                // INVISIBLE keeps the dot's space in the layout.
                size = jsonObject.optInt("size");
                if (size != 0){
                    img_message_point.setVisibility(View.VISIBLE);
                }else {
                    img_message_point.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
