/*
 * Fetches the shop categories from the server, lists their names, and returns the tapped one to
 * the calling activity. The progress HUD starts in initSetContentView, the root stays hidden in
 * initActViews, and initActDatas sends the GET_SHOP_TYPE request. jsonShopTypeList copies the
 * key/name pairs of the response's "map" object into parallel lists and binds them. A tap returns
 * "typeStr" and "typeKey" with RESULT_OK and finishes. The root is made visible after a response
 * or an error.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopSelectionTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

//选择店铺类型
public class MyShopSelectionTypeAct extends BaseActivity {
    private String[] mTypeArray;
    private String mSelectBankKey;
    private String mSelectBank;
    /**
     * Category key to display name, filled alongside the two lists below.
     */
    private Map<String, String> mType = new HashMap<>();
    /**
     * Parallel lists in the order keys() yields: index i of mTypeKey and of mTypeList is the same
     * category.
     */
    private List<String> mTypeKey=new ArrayList<>();
    private List<String> mTypeList = new ArrayList<>();
    private MyShopSelectionTypeAdapter mAdapter;
    @ViewInject(R.id.mListview)
    private ListView mListview;
    private static final int REQUEST_SHOP_TYPE_CODE = 10001;//获取店铺类别码
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;

    @Override
    protected View initSetContentView() {
        showPG(0, "");
        tv_baseTitle.setText("店铺类型");
        return UiUtils.inflate(R.layout.act_myshop_selecion_shop_type);
    }

    @Override
    protected void initActViews() {
        // Kept hidden until the request completes, so an empty screen is not shown while loading.
        linear_root.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initActDatas() {
        getShopType(REQUEST_SHOP_TYPE_CODE);//获取店铺类别码
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_SHOP_TYPE_CODE:
                        jsonShopTypeList(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The root is still shown on failure, leaving an empty list.
                linear_root.setVisibility(View.VISIBLE);
                mSVProgressHUD.dismiss();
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
     * 店铺类型
     */
    private void getShopType(int REQUEST_SHOP_TYPE_CODE) {
        Map map = new HashMap();
        // Only the token is sent; the request has no other parameters.
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(REQUEST_SHOP_TYPE_CODE, HttpUrl.GET_SHOP_TYPE, map);
    }

    private void jsonShopTypeList(String result) {
        String resultcode = UiUtils.checkToken(result, MyShopSelectionTypeAct.this);
        if (resultcode.equals("10000")) {
            try {
                JSONObject obj = new JSONObject(result);
                JSONObject obj2 = obj.optJSONObject("map");
                // obj2 is read directly, so this needs a successful response that contains a "map"
                // object.
                Iterator<String> keys = obj2.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    String shopType = obj2.optString(next);
                    mType.put(next, shopType);
                    mTypeKey.add(next);
                    mTypeList.add(shopType);
                }

                mTypeArray = new String[mTypeList.size()];
                for (int x = 0; x < mTypeList.size(); x++) {
                    mTypeArray[x] = mTypeList.get(x);
                }
                // The guard keeps an empty map from indexing element 0.
                if (mTypeKey.size() != 0) {
                    mSelectBankKey = mTypeKey.get(0);
                    mSelectBank = mTypeArray[0];
                }

                mAdapter = new MyShopSelectionTypeAdapter(MyShopSelectionTypeAct.this, mTypeList);
                mListview.setAdapter(mAdapter);

                mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        // Reading the same position from both lists keeps the returned name and
                        // key paired.
                        intent.putExtra("typeStr", mTypeList.get(position));
                        intent.putExtra("typeKey", mTypeKey.get(position));
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (resultcode.equals("20002")) {
            finish();
        }
        // The root is revealed for every result code, after the list is bound.
        linear_root.setVisibility(View.VISIBLE);
    }
}
