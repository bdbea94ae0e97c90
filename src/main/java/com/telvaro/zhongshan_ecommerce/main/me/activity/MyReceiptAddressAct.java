/*
 * Lists the user's delivery addresses from the server and, when opened during order submission,
 * hands the tapped address back to the caller. initActDatas reads the extras, requests the list
 * and registers a receiver. A successful response is parsed into model and shown through a newly
 * built adapter. A MyAddReceiptAddressAct.ADD_ADDRESS_CODE broadcast shows the HUD and requests
 * the list again, and the "新增" title button opens the add screen. model is shared with the
 * item-click listener, which reads the tapped entry from it.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyReceiptAddressAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 收货地址
 */
public class MyReceiptAddressAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.re_myreceipt_address)
    private RecyclerView re_myreceipt_address;//地址
    @ViewInject(R.id.tv_data_null)
    private TextView tv_data_null;//空信息
    /**
     * Passed to sendHttp; the callbacks here do not switch on it.
     */
    private static final int REQUEST_ADDRESS_LIST = 10001;// 获取地址列表

    /**
     * Replaced on each successful load. The click listener reads from the same model the adapter
     * was built from, so positions match.
     */
    private AddressListBean model;
    /**
     * Bundle.getBoolean returns false when the key is missing, so the screen then behaves as a
     * plain address list.
     */
    private boolean isCommitOrder;//是否是提交订单进入的


    /*注册广播*/
    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyAddReceiptAddressAct.ADD_ADDRESS_CODE);
        //注册广播
        registerReceiver(receiver, intentFilter);
    }

    //广播接收者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the HUD before reloading; getAddressList's callbacks dismiss it.
            showPG(0, "");
            initRvData();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        unregisterReceiver(receiver);
    }

    @Override
    protected View initSetContentView() {
        showPG(0, "");
        tv_baseTitle.setText("收货地址");
        tv_baseText.setText("新增");
        return UiUtils.inflate(R.layout.act_myreceipt_address);
    }

    @Override
    protected void initActViews() {
        tv_baseText.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        initRvData();
        // Registered after the first request is sent and unregistered in onDestroy.
        registerEditParamsBroadcast();//注册广播
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baseText://新增
                Intent addNewAddress=new Intent(MyReceiptAddressAct.this,MyAddReceiptAddressAct.class);
                // The "add" title puts MyAddReceiptAddressAct into create mode.
                addNewAddress.putExtra("title","add");
                UiUtils.startActivity(addNewAddress);
                break;
        }
    }


    /*获取地址列表*/
    private void getAddressList(int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                String resultcode = UiUtils.checkToken(result, MyReceiptAddressAct.this);
                if ("10000".equals(resultcode)) {
                    jsonAddressList(result);
                } else if(resultcode.equals("20002")){
                    finish();
                }
                // Dismissed after any response, whatever its result code.
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the HUD is closed and the current list stays as it is.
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


    private void getIntentExtras() {
        isCommitOrder = getIntent().getExtras().getBoolean("isCommitOrder");//true:从提交订单进入，选择地址
    }


    private void initRvData() {
        Map<String, Object> map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));//用户id
        map.put("authInfo", GetTokenUtils.toToken());
        getAddressList(REQUEST_ADDRESS_LIST, HttpUrl.ADDRESS_LIST, map);
    }

    private void jsonAddressList(String result) {
        model = gson.fromJson(result, AddressListBean.class);
        // The result code is checked again on the parsed bean before the list is built.
        if (model.getResultcode().equals("10000")) {
            // Each load builds a new adapter and layout manager instead of updating the old ones.
            MyReceiptAddressAdapter adapter = new MyReceiptAddressAdapter(MyReceiptAddressAct.this, model);
            re_myreceipt_address.setAdapter(adapter);
            re_myreceipt_address.setLayoutManager(new LinearLayoutManager(MyReceiptAddressAct.this, LinearLayoutManager.VERTICAL, false));

            List<AddressListBean.AddressEntity> address = model.getAddress();
            // The empty hint is shown for a missing or empty list; INVISIBLE hides it but keeps
            // its space.
            if (address == null || address.size() == 0) {
                tv_data_null.setVisibility(View.VISIBLE);
            } else {
                tv_data_null.setVisibility(View.INVISIBLE);
            }
            adapter.onItemClickListener(new MyReceiptAddressAdapter.OnItemClickListener() {
                @Override
                public void onItemClickListener(int position) {
                    // position indexes model.getAddress(). Both the index and the Serializable
                    // entry go back to the caller.
                    AddressListBean.AddressEntity addressEntity = model.getAddress().get(position);
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("addressPosition", position);
                    bundle.putSerializable("addressEntity", addressEntity);
                    intent.putExtras(bundle);
                    // The result is set on every tap, but the screen closes only when opened from
                    // order submission. Otherwise the last tapped address is returned whenever the
                    // user leaves.
                    setResult(RESULT_OK, intent);//将数据传回到提交订单的界面
                    //如果是从提交订单选择地址进入，点击地址自动返回，订单界面
                    if(isCommitOrder){
                        finish();
                    }
                }
            });

        }
    }


}
