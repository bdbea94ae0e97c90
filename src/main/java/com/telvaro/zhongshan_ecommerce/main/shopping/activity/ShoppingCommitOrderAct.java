/*
 * Confirms an order from a cart checkout summary passed in the launching intent, submits it, and
 * collects a payment password for orders paid in points. initActDatas reads the summary, requests
 * the user's addresses to preselect the first one, fills an always-expanded list with totals, and
 * tracks the remark field; picking an address in the address page replaces the preselected one.
 * The settle button posts one JSON entry per seller, and httpNet routes each response by its
 * request constant to a handler that either opens the payment-method page or shows the password
 * dialog. A six-character password sends the points payment, and success opens the order list and
 * closes this page and related pages. The static instance lets other pages reach the open page.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.pay.PayDialog;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.CategoryListAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.category.activity.ShoppingCartAct;
import com.telvaro.zhongshan_ecommerce.main.category.view.CategoryScrollExpandableListView;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrdersAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;
import com.telvaro.zhongshan_ecommerce.main.shopping.adapter.Ex_lvShoppingOrderAdapter;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingCartClearing;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingOrderFreightNo;
import com.telvaro.zhongshan_ecommerce.main.shopping.bean.ShoppingOrederFreight;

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
 * 提交订单页面
 */
public class ShoppingCommitOrderAct extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.relative_root) private RelativeLayout relative_root;
    @ViewInject(R.id.tv_select_address) private TextView tv_select_address;//默认_选择收货地址
    @ViewInject(R.id.relative_address_visibility) private RelativeLayout relative_address_visibility;//默认_收货人姓名 电话 地址

    @ViewInject(R.id.tv_user_name) private TextView tv_user_name;//用户名称
    @ViewInject(R.id.tv_user_phone) private TextView tv_user_phone;//用户电话
    @ViewInject(R.id.tv_user_address) private TextView tv_user_address;//用户地址
    @ViewInject(R.id.ex_lv) private CategoryScrollExpandableListView ex_lv;
    @ViewInject(R.id.scroll) private ScrollView scroll;
    @ViewInject(R.id.et_buyer_remark) private EditText et_buyer_remark;//输入商家留言
    @ViewInject(R.id.tv_et_size) private TextView tv_et_size;//输入商家留言长度提示0-60

    @ViewInject(R.id.tv_transport_price) private TextView tv_transport_price;//总运费金额
    @ViewInject(R.id.tv_cart_price) private TextView tv_cart_price;//合计积分
    @ViewInject(R.id.tv_clearing) private TextView tv_clearing;//结算按钮

    /**
     * Request code for the address page; onActivityResult matches it to apply the picked address.
     */
    private final int SELECT_ADDRESS = 1000;
    private Ex_lvShoppingOrderAdapter adapter;
    private ShoppingCartClearing shoppingCartClearing;
    /**
     * Created here and handed to the adapter as the same map instance; this class never reads or
     * writes its entries.
     */
    private Map<Integer,String> mEts;
    /**
     * Set in initActViews and cleared in onDestroy only while it still points to the page being
     * destroyed.
     */
    private static ShoppingCommitOrderAct instance;
    private final int HTTP_CLEARING_ORDER = 1001;//请求网络 结算订单
    private final int HTTP_USER_DEFAULT_ADDRESS = 1002;//请求网络 默认地址
    private final int HTTP_COMMIT_ORDER = 1003;//请求网络 提交订单
    private final int HTTP_INTEGRAL_PAY=1004;//请求网络 积分支付
    /**
     * Empty means no address yet, and clearingOrder refuses to submit in that case; the
     * default-address response or the picker result fills it.
     */
    private String addressId = "";//登录用户 收货地址ID
    private double sumPostage;//运费
    private double exchange_price;//换货总计
    /**
     * Total points from the summary, shown in tv_cart_price.
     */
    private double count_integral;
    private String buyer_remark = "";//商家留言
    /**
     * Filled by showPayDialog from the submit response and read by httpPocketMoney, so a payment
     * can only follow a successful points-order submit.
     */
    private String orderNo;

    /**
     * Returns the page created most recently, or null before initActViews has run or after that
     * page is destroyed.
     */
    public static ShoppingCommitOrderAct getInstance(){
        return instance;
    }

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("确认订单");
        return UiUtils.inflate(R.layout.act_commit_order);
    }

    @Override
    protected void initActViews() {
        // From here on getInstance returns this page.
        instance = this;
        tv_select_address.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
        tv_clearing.setOnClickListener(this);
        // The map must exist before initEx_lvData passes it to the adapter.
        mEts = new HashMap<>();
    }

    @Override
    protected void onDestroy() {
        // The check keeps an older page that is being destroyed from clearing the reference to a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initActDatas() {
        // Must run before initEx_lvData, which reads shoppingCartClearing; the address request
        // below is asynchronous and fills the header later.
        getIntentExtras();//接收结算数据

        getUserDefaultAddress();//获取用户收货地址

        initEx_lvData();//listView数据

        getBuyerRemark();//输入商家留言

        listenerUserInputPassword();//监听用户输入支付密码的回调
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both clicks fall through to the address page; the isCommitOrder flag tells that page
            // it was opened from here, and its result returns with SELECT_ADDRESS.
            case R.id.tv_user_phone://点击修改 常用收货地址
            case R.id.tv_select_address://选择收货地址
                Intent intent = new Intent(ShoppingCommitOrderAct.this,MyReceiptAddressAct.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCommitOrder",true);
                intent.putExtras(bundle);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.tv_clearing:
                clearingOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current address and addressId unchanged.
        if(resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            switch (requestCode){
                case SELECT_ADDRESS:
                    relative_address_visibility.setVisibility(View.VISIBLE);
                    tv_select_address.setVisibility(View.GONE);
                    // The address page must return the entry under addressEntity and its list
                    // index under addressPosition.
                    AddressListBean.AddressEntity addressEntity = (AddressListBean.AddressEntity)bundle.getSerializable("addressEntity");
                    addressId = addressEntity.getIds();
                    tv_user_name.setText(addressEntity.getReceiver());
                    tv_user_phone.setText(addressEntity.getMobile());
                    // Parts are joined with no separator: province, then city, then location.
                    tv_user_address.setText(addressEntity.getProvice() + addressEntity.getCity() + addressEntity.getLocation());

                    Drawable defaultDrawable = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
                    Drawable icon_address_head_little = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
                    // setCompoundDrawables draws with each drawable's bounds, so they are set to
                    // the intrinsic minimum size first; with empty bounds the icons would not
                    // show.
                    defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
                    icon_address_head_little.setBounds(0, 0, icon_address_head_little.getMinimumWidth(), icon_address_head_little.getMinimumHeight());
                    int addressPosition = bundle.getInt("addressPosition");
                    // Only the entry at position 0 gets the default-address badge on the right;
                    // any other pick shows just the head icon.
                    if(addressPosition == 0){
                        tv_user_name.setCompoundDrawables(icon_address_head_little, null, defaultDrawable, null);
                    }else {
                        tv_user_name.setCompoundDrawables(icon_address_head_little, null, null, null);
                    }
                    break;
            }
        }
    }

    /**
     * The type is sent to JYHttpRequest and also picks the handler in the callbacks; the progress
     * HUD is dismissed after the handler on success or error, and types with no case only dismiss
     * it.
     */
    private void httpNet(final int type,String url,Map map){
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case HTTP_USER_DEFAULT_ADDRESS:
                        setUserDefaultAddress(result);
                        break;
                    case HTTP_COMMIT_ORDER:
                        commitOrderResult(result);
                        break;
                    case HTTP_INTEGRAL_PAY:
                        integralPayResult(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed order submit shows no message and just dismisses the HUD.
                switch (type){
                    case HTTP_USER_DEFAULT_ADDRESS:
                        UiUtils.showToast(Toast.LENGTH_SHORT,"请手动添加地址");
                        break;
                    case HTTP_INTEGRAL_PAY:
                        UiUtils.showToast(Toast.LENGTH_SHORT,"支付失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {}
            @Override
            public void onFinished() {}
        });
    }

    public void getIntentExtras() {
        // The progress shown here is dismissed at the end of initEx_lvData.
        showPG(0,"");
        // The launching intent must carry a ShoppingCartClearing under the key
        // shoppingCartClearing.
        shoppingCartClearing = (ShoppingCartClearing) getIntent().getExtras().getSerializable("shoppingCartClearing");
    }

    private void getUserDefaultAddress() {
        Map map = new HashMap<>();
        // The stored user id falls back to an empty string when none is saved.
        map.put("userinfoids",(String) SPUtils.get("userinfoids",""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_USER_DEFAULT_ADDRESS, HttpUrl.ADDRESS_LIST, map);
    }

    /**
     * 获取用户收货地址 成功回调
     * @param result-回调返回值
     */
    private void setUserDefaultAddress(String result) {
        AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
        List<AddressListBean.AddressEntity> address = addressListBean.getAddress();
        // The first entry of the list is used as the default; an empty or missing list shows the
        // select-address prompt and leaves addressId as it was.
        if (address != null && address.size() > 0) {
            relative_address_visibility.setVisibility(View.VISIBLE);
            tv_select_address.setVisibility(View.GONE);
            AddressListBean.AddressEntity addressEntity = address.get(0);
            addressId = addressEntity.getIds();
            tv_user_name.setText(addressEntity.getReceiver());
            tv_user_phone.setText(addressEntity.getMobile());
            tv_user_address.setText(addressEntity.getProvice() + addressEntity.getCity() + addressEntity.getLocation());

            Drawable defaultDrawable = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
            Drawable icon_address_head_little = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
            defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
            icon_address_head_little.setBounds(0, 0, icon_address_head_little.getMinimumWidth(), icon_address_head_little.getMinimumHeight());
            // This path always adds the default badge, because it only ever uses entry 0.
            tv_user_name.setCompoundDrawables(icon_address_head_little, null, defaultDrawable, null);
        } else {
            relative_address_visibility.setVisibility(View.GONE);
            tv_select_address.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置ex_lv的适配器后还需做的一些事
     */
    private void initEx_lvData() {
        // The adapter gets the same summary and mEts map that this page holds.
        adapter = new Ex_lvShoppingOrderAdapter(shoppingCartClearing,this,mEts);
        ex_lv.setAdapter(adapter);
        ex_lv.setGroupIndicator(null);//去掉指示器
        // 展开所有group
        for (int x = 0; x < adapter.getGroupCount(); x++)
            ex_lv.expandGroup(x);
        //具体数据统计
        count_integral = shoppingCartClearing.getSumIntegral();

        exchange_price = shoppingCartClearing.getPoint() * shoppingCartClearing.getIntegralparitie();
        sumPostage =  shoppingCartClearing.getSumPostage();//资费统计
        // The double is joined as is, so a postage of 12 shows "其中包含运费 ¥12.0元".
        tv_transport_price.setText("其中包含运费 ¥"+sumPostage+"元"); //设置数据
        tv_cart_price.setText("合计积分 "+  count_integral );
        // Scrolls back to the top, which the expanded list content would otherwise move.
        scroll.smoothScrollTo(0, 0);//使滚动条保持顶部
        relative_root.setVisibility(View.VISIBLE);//显示
        // Closes the progress opened in getIntentExtras once the list and totals are filled.
        mSVProgressHUD.dismiss();

        // 分组不可点击收起
        ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the groups opened above can't be
                // collapsed.
                return true;
            }
        });
    }

    private void getBuyerRemark() {
        et_buyer_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The remark is trimmed, and the counter shows the trimmed length, so "  hi "
                // displays 2/60.
                buyer_remark = et_buyer_remark.getText().toString().trim();
                tv_et_size.setText(buyer_remark.length()+"/60");
            }
        });
    }

    //提交订单 进行支付
    private void clearingOrder() {
        // Checked before any network call, so no order is posted without an address.
        if(TextUtils.isEmpty(addressId)){
            UiUtils.showToast(Toast.LENGTH_SHORT,"请选择收获地址");
            return;
        }
        showPG(0,"");
        Map map = new HashMap<>();
        JSONArray jsonArray = setRequestCommitOrderData();
        map.put("data",jsonArray);
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("userinfoids",(String) SPUtils.get("userinfoids",""));
        httpNet(HTTP_COMMIT_ORDER,HttpUrl.POST_ORDER, map);
    }

    // 每个商家一项: carts, remark, useIntegral, sellerIds, useraddress
    private JSONArray setRequestCommitOrderData(){
        // Two passes: the first builds, for each seller group, an array of cart ids and records
        // one seller id; the second wraps each group with the shared remark and address.
        List<ShoppingCartClearing.CartsEntity> carts = shoppingCartClearing.getCarts();
        List<String> mSellIds = new ArrayList<String>();
        List<JSONArray> array_shoppingIds = new ArrayList<>();
        //carts里面的[]
        for (int x = 0; x < carts.size(); x++) {
            List<ShoppingCartClearing.CartsEntity.ListEntity> list = carts.get(x).getList();
            JSONArray array = new JSONArray();
            //放入 Ids 到 JSONArray
            for (int y = 0; y < list.size(); y++) {
                JSONObject ob = new JSONObject();
                try {
                    ob.put("cartids",list.get(y).getIds());//cartids:"购物车IDS"
                    // The seller id comes from the first item of each group, which keeps mSellIds
                    // index-aligned with carts for the second loop.
                    if (y == 0) {
                        mSellIds.add(list.get(y).getSellerids());//商家ID
                    }
                    array.put(ob);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            array_shoppingIds.add(array);
        }
        JSONArray array = new JSONArray();
        for (int x = 0; x < carts.size() ; x++) {
            try {
                JSONObject ob = new JSONObject();
                // For two groups [a,b] and [c], the result is two objects:
                // {carts:[{cartids:a},{cartids:b}], sellerIds:s1, ...} and {carts:[{cartids:c}],
                // sellerIds:s2, ...}, each with the same remark, useIntegral true and useraddress.
                ob.put("remark",buyer_remark);
                ob.put("useIntegral",true);
                ob.put("sellerIds",mSellIds.get(x));
                ob.put("useraddress",addressId);
                ob.put("carts",array_shoppingIds.get(x));
                array.put(ob);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * 根据code判断:
     * "888888"-不是积分产品 - 跳转付款页面
     * "10000"-是积分产品 - 弹出密码框
     * @param result-网络返回内容 json串
     */
    private void commitOrderResult(String result){
        // UiUtils.checkToken extracts the response's result code; only 10000 and 20002 lead to any
        // action here.
        String resultcode = UiUtils.checkToken(result, ShoppingCommitOrderAct.this);
        if("10000".equals(resultcode)) {
            try {
                // The order kind is read from map.code; a missing map gives an empty code, which
                // matches neither branch, so the page stays as it is.
                JSONObject mapObject = new JSONObject(result).optJSONObject("map");
                String code = mapObject == null ? "" : mapObject.optString("code");
                if("888888".equals(code)){//不是积分商品
                    // The whole response is parsed as freight data and passed to the
                    // payment-method page with type 1, and this page closes.
                    ShoppingOrederFreight shoppingOrederFreight = gson.fromJson(result, ShoppingOrederFreight.class);
                    Intent intent = new Intent(ShoppingCommitOrderAct.this, MyMethodPaymentAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putSerializable("shoppingOrederFreight", shoppingOrederFreight);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if("10000".equals(code)){//是积分商品
                    showPayDialog(result);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if("20002".equals(resultcode)){
            // A 20002 result code closes this page with no message from this code.
            finish();
        }
    }

    /**
     * 弹出支付输入密码框
     * @param result
     */
    private void showPayDialog(String result) {
        // Parses the points due and the order number; orderNo is kept for the later payment
        // request.
        ShoppingOrderFreightNo shoppingOrderFreightNo = gson.fromJson(result, ShoppingOrderFreightNo.class);
        double point = shoppingOrderFreightNo.getMap().getPoint();
        orderNo = shoppingOrderFreightNo.getMap().getDate().getOrderNo();
        // The dialog shows the points amount prefixed with 积分, under the title 积分支付.
        PayDialog.showPayDialog(ShoppingCommitOrderAct.this,"积分"+point,"积分支付");
    }

    private void listenerUserInputPassword() {
        PayDialog payDialog = new PayDialog();
        payDialog.setOnInputPayPassword(new PayDialog.OnInputPayPassword() {
            @Override
            public void onInput(String psw) {
                // Only input of exactly six characters sends the payment; shorter input is ignored
                // while the user keeps typing.
                if(psw.length()==6){
                    httpPocketMoney(psw);
                }
            }
        });
    }

    /**
     * 积分支付--请求网络
     */
    private void httpPocketMoney(String psw) {
        Map map = new HashMap<>();
        map.put("orderNo",orderNo);
        map.put("userinfoids",(String) SPUtils.get("userinfoids",""));
        map.put("password",psw);
        // The payment type is sent as the integer 1, alongside the order number and password.
        map.put("type",1);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_INTEGRAL_PAY, HttpUrl.PAY_ORDER, map);
    }

    /**
     * 积分支付结果: 成功则跳转到我的订单并关闭相关页面
     * @param result
     */
    private void integralPayResult(String result) {
        // UiUtils.payResult returns 0 for a successful payment; any other value leaves this page
        // open.
        int resultcode = UiUtils.payResult(result, ShoppingCommitOrderAct.this);
        if(resultcode==0){
            UiUtils.startActivity(new Intent(ShoppingCommitOrderAct.this, MyAllOrdersAct.class));

            // After opening the order list, this page closes, a CART_ADD_SUCCESS broadcast goes
            // out, and each related page that still has a live static instance is finished; the
            // null checks skip pages that are not open.
            finish();
            Intent broIntetnt = new Intent();
            broIntetnt.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
            sendBroadcast(broIntetnt);
            if(CategoryListAct.getInstance()!=null)
                CategoryListAct.getInstance().finish();
            if(ShoppingCartAct.getInstance()!=null)
                ShoppingCartAct.getInstance().finish();
            if(IntegralProductDetailsAct.getInstance()!=null)
                IntegralProductDetailsAct.getInstance().finish();
        }
    }
}
