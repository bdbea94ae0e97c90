/*
 * Shows the user's wallet (balance, frozen and total amounts, points) with red dots for new
 * records, and opens the wallet sub-screens on tap. initActDatas registers a receiver and then
 * fires three requests through httpNet: wallet info, shop state and new-record flags. httpNet's
 * callback picks a parser by the request-type constant, and each parser fills its own views. The
 * shop-state reply sets account to 1 or 0, and onClick forwards it to the account and receivables
 * screens. The receiver and onStart re-run the requests so the data stays current after changes
 * elsewhere.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyWallectBean;
import com.telvaro.zhongshan_ecommerce.main.me.bean.WalletIntegralRecord;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的钱包
 *
 */
public class MyWalletAct extends BaseActivity implements View.OnClickListener {

    // 查看店铺或账户记录是否有新的
    public static final int HAVE_NEW_RECORD = 1003;
    // 我的钱包
    public static final int REQUEST_WALLECT = 1001;
    // 获取店铺开通状态
    public static final int REQUEST_SHOP_STATE = 1002;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    @ViewInject(R.id.tv_my_balance)
    private TextView tv_my_balance;
    @ViewInject(R.id.tv_integral)
    private TextView tv_integral;
    @ViewInject(R.id.tv_shop_balance)
    private TextView tv_shop_balance;
    /**
     * Holds the frozen balance; tv_shop_allmoney holds the total, both written by jsonWallect.
     */
    @ViewInject(R.id.tv_shop_money)
    private TextView tv_shop_money;
    @ViewInject(R.id.tv_shop_allmoney)
    private TextView tv_shop_allmoney;
    /**
     * relative_people and relative_shop are alternatives: jsonShopState shows exactly one of them
     * and hides the other.
     */
    @ViewInject(R.id.relative_people)
    private RelativeLayout relative_people;
    @ViewInject(R.id.relative_integral)
    private RelativeLayout relative_integral;
    @ViewInject(R.id.relative_shop)
    private RelativeLayout relative_shop;
    /**
     * Red dot for account changes; img_integral_point is the same for points, both driven by
     * setIsHaveNewRecord.
     */
    @ViewInject(R.id.img_wallet_point)
    private ImageView img_wallet_point;
    @ViewInject(R.id.img_integral_point)
    private ImageView img_integral_point;
    @ViewInject(R.id.linear_shoukuan)
    private LinearLayout linear_shoukuan;
    @ViewInject(R.id.linear_payment)
    private LinearLayout linear_payment;
    @ViewInject(R.id.linear_bankcard)
    private LinearLayout linear_bankcard;

    /**
     * -1 until the shop-state reply arrives, then 1 when the shop is opened and 0 otherwise; sent
     * as the "account" extra, so a tap before that reply passes -1.
     */
    private int account = -1;
    /**
     * Set true in initActViews and never set back to false in this class, so every onStart after
     * setup re-fetches the record flags.
     */
    private boolean isFirst;
    private MyWallectBean model;
    /**
     * Raw "result" string of the shop-state reply; "1" means the shop is opened.
     */
    private String invisite;

    /**
     * 收到广播后刷新钱包信息和新记录状态
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both requests' callbacks call mSVProgressHUD.dismiss, so whichever reply finishes
            // first hides the progress.
            showPG(0, "");
            onWallect();
            getIsHaveNewRecord();
        }
    };

    /**
     * Listens only for the "complimentary_point" action; registered once in initActDatas and
     * paired with unregisterReceiver in onDestroy.
     */
    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("complimentary_point");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the red dots each time the screen comes back to the front, e.g. after viewing
        // points or account records.
        if (isFirst) {
            getIsHaveNewRecord();
        }
    }

    @Override
    protected View initSetContentView() {
        // Progress is shown before the layout is built and is dismissed by the callbacks of the
        // requests started in initActDatas.
        showPG(0, "");
        tv_baseTitle.setText("我的钱包");
        return UiUtils.inflate(R.layout.act_my_wallet);
    }

    @Override
    protected void initActViews() {
        isFirst = true;
        // The content stays hidden until jsonWallect fills the amounts; if the wallet request
        // fails at network level, onError shows it.
        linear_root.setVisibility(View.INVISIBLE);

        relative_shop.setOnClickListener(this);
        relative_people.setOnClickListener(this);
        relative_integral.setOnClickListener(this);
        linear_shoukuan.setOnClickListener(this);
        linear_payment.setOnClickListener(this);
        linear_bankcard.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // The receiver is registered before the three requests; the requests run independently,
        // and their replies may arrive in any order.
        registerEditParamsBroadcast();
        onWallect();
        getShopState();
        getIsHaveNewRecord();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Bundle bundle;
        // The shop and personal rows open the same screen with the same extra; only the value of
        // account tells them apart.
        switch (v.getId()) {
            case R.id.relative_shop://店铺账户
                intent = new Intent(MyWalletAct.this, MyWalletChangeAct.class);
                bundle = new Bundle();
                bundle.putInt("account", account);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.relative_people://个人账户
                intent = new Intent(MyWalletAct.this, MyWalletChangeAct.class);
                bundle = new Bundle();
                bundle.putInt("account", account);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.relative_integral://积分
                UiUtils.startActivity(new Intent(MyWalletAct.this, MyWalletPointsAct.class));
                break;
            case R.id.linear_shoukuan://收款账户
                intent = new Intent(MyWalletAct.this, MyWalletReceivablesAct.class);
                bundle = new Bundle();
                bundle.putInt("account", account); // 传入店铺或个人账户
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.linear_payment://支付密码
                intent = new Intent(MyWalletAct.this, MyWalletPaymentAct.class);
                UiUtils.startActivity(intent);
                break;
            case R.id.linear_bankcard://我的银行卡
                intent = new Intent(MyWalletAct.this, MyWalletBankCardAct.class);
                bundle = new Bundle();
                bundle.putString("type", "wallet");
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * 网络请求
     *
     * @param type
     * @param url
     * @param map
     */
    private void httpNet(final int type, String url, Map map) {
        // The final type is captured by the callback and selects both the parser in onSuccess and
        // the error handling in onError.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Only a failed wallet request reveals the hidden content, since jsonWallect would
                // otherwise be the one to show it.
                if (type == REQUEST_WALLECT) {
                    linear_root.setVisibility(View.VISIBLE);
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onFinished() {
                // Dismiss is also called in onSuccess and onError, so the HUD is hidden however
                // the request ends.
                mSVProgressHUD.dismiss();

            }

            @Override
            public void onSuccess(final String result) {
                // A type not listed here is ignored, apart from dismissing the HUD.
                switch (type) {
                    case REQUEST_WALLECT://我的钱包
                        jsonWallect(result);
                        break;
                    case REQUEST_SHOP_STATE:
                        jsonShopState(result);
                        break;
                    case HAVE_NEW_RECORD:
                        setIsHaveNewRecord(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }
        });
    }

    /**
     * 钱包信息
     */
    private void onWallect() {
        // Sends the stored userinfoids (default "") and the token from GetTokenUtils as form
        // parameters.
        Map map = new HashMap();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(REQUEST_WALLECT, HttpUrl.GET_WALLET_INFO, map);
    }

    private void getShopState() {
        Map map = new HashMap();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(REQUEST_SHOP_STATE, HttpUrl.GET_SHOP_STATE, map);
    }

    private void jsonShopState(String result) {
        // checkToken yields the reply's result code: "10000" means success and "20002" closes this
        // screen; other codes leave the views as they are.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            try {
                JSONObject jsObj = new JSONObject(result);
                invisite = jsObj.optString("result");
                // Any value other than "1" counts as not opened, including "" when the field is
                // missing, since optString returns "" then.
                if (invisite.equals("1")) {   //开通
                    account = 1;
                    relative_shop.setVisibility(View.VISIBLE);//显示店铺账户
                    relative_people.setVisibility(View.GONE);  //隐藏个人账户

                } else {
                    account = 0;
                    relative_shop.setVisibility(View.GONE);//隐藏店铺账户
                    relative_people.setVisibility(View.VISIBLE);  //显示个人账户

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    private void jsonWallect(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            // Uses the gson instance from BaseActivity; the parsed bean is kept in model.
            model = gson.fromJson(result, MyWallectBean.class);

            MyWallectBean.WalletInfoEntity walletInfo = model.getWalletInfo(); // 钱包信息
            String balance = walletInfo.getBalance(); // 账户余额
            String frozenBalance = walletInfo.getFrozenBalance(); // 冻结金额
            String totalBalance = walletInfo.getTotalBalance(); // 总金额
            String point = walletInfo.getPoint(); // 积分

            // The same balance goes into both the shop and the personal balance fields, because
            // only one of the two rows is visible.
            tv_shop_balance.setText("¥" + balance);
            tv_shop_money.setText("¥" + frozenBalance);
            tv_shop_allmoney.setText("¥" + totalBalance);
            tv_my_balance.setText("¥" + balance);
            // Points are shown without the currency sign.
            tv_integral.setText(point);
            linear_root.setVisibility(View.VISIBLE);
        } else if (resultcode.equals("20002")) {
            finish();
        }
    }

    /**
     * 获取是否有新记录
     */
    private void getIsHaveNewRecord() {
        // Unlike the other two requests, this one sends no authInfo.
        Map map = new HashMap();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        httpNet(HAVE_NEW_RECORD, HttpUrl.HAS_CHANGE_ACCOUNT, map);
    }

    /**
     * Result code is read from the parsed bean directly, without checkToken, so "20002" does not
     * close the screen here.
     */
    private void setIsHaveNewRecord(String result) {
        WalletIntegralRecord bean = gson.fromJson(result, WalletIntegralRecord.class);
        if ("10000".equals(bean.getResultcode())) {
            int hasChangeAccount = bean.getHasChangeAccount();
            int hasChangePoint = bean.getHasChangePoint();
            // 值为0时显示红点
            if (hasChangeAccount == 0)
                img_wallet_point.setVisibility(View.VISIBLE);
            else
                img_wallet_point.setVisibility(View.INVISIBLE);
            if (hasChangePoint == 0)
                img_integral_point.setVisibility(View.VISIBLE);
            else
                img_integral_point.setVisibility(View.INVISIBLE);
        }
    }

}
