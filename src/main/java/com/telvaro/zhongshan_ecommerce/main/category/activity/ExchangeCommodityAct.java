/*
 * Confirms and pays for a points exchange of one product, from reading the product to finishing
 * the payment. On start it fills the order summary from the Serializable "commodity" extra and
 * requests the user's address list, keeping the root view hidden until that request returns. The
 * address can be swapped through the receipt-address screen via startActivityForResult. Tapping
 * the settle view posts an order header plus one order line. The reply either opens the
 * payment-method screen or shows a password dialog, whose six-character input sends a points
 * payment for the saved orderNo. All three requests go through httpNet, which routes replies by
 * request constant and dismisses the progress HUD.
 */
package com.telvaro.zhongshan_ecommerce.main.category.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.pay.PayDialog;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.bean.ExchangeCommodity;
import com.telvaro.zhongshan_ecommerce.main.category.bean.SubmitOrder;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyAllOrdersAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class ExchangeCommodityAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;
    @ViewInject(R.id.tv_transport_price)
    private TextView tv_transport_price;
    @ViewInject(R.id.tv_cart_price)
    private TextView tv_cart_price;
    @ViewInject(R.id.tv_user_address)
    private TextView tv_user_address;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    @ViewInject(R.id.tv_clearing)
    private TextView tv_clearing;
    @ViewInject(R.id.tv_child_size_color)
    private TextView tv_child_size_color;
    @ViewInject(R.id.et_buyer_remark)
    private EditText et_buyer_remark;
    @ViewInject(R.id.tv_select_address)
    private TextView tv_select_address;
    @ViewInject(R.id.tv_group_name)
    private TextView tv_group_name;
    @ViewInject(R.id.tv_child_shopping_price)
    private TextView tv_child_shopping_price;
    @ViewInject(R.id.tv_child_freight_price)
    private TextView tv_child_freight_price;
    @ViewInject(R.id.tv_child_price)
    private TextView tv_child_price;
    @ViewInject(R.id.tv_child_content)
    private TextView tv_child_content;
    @ViewInject(R.id.img_child_shopping)
    private ImageView img_child_shopping;
    @ViewInject(R.id.tv_child_shopping_count)
    private TextView tv_child_shopping_count;
    @ViewInject(R.id.relative_address_visibility)
    private RelativeLayout relative_address_visibility;
    /**
     * Null until the address request returns at least one entry or the picker returns one;
     * commitOrder refuses to submit while it is null.
     */
    private AddressListBean.AddressEntity addressEntity;

    /**
     * Request code for the address picker. The three constants after it tag which request httpNet
     * is answering, so the values only need to differ from one another.
     */
    private final int SELECT_ADDRESS=1001;
    private final int HTTP_USER_DEFAULT_ADDRESS=1002;
    private final int HTTP_COMMIT_ORDER=1003;
    private final int HTTP_INTEGRAL_PAY=1004;
    private String shopName;
    private String freight;
    private String commodityIntegral;
    private String commodityContent;
    private String count;
    private String imgUrl;
    private String shopId;
    private String proIds;
    private String protable;
    private String attr1;
    private String attr2;
    private String value1;
    private String value2;
    private String sellerids;
    /**
     * Quantity times unit points, computed once in getIntentExtras; for example count "2" and
     * commodityIntegral "150" give 300.0, displayed as "300.0" because a double is concatenated.
     */
    private double cart_price;
    /**
     * Starts empty so an untouched remark box still sends "" rather than null.
     */
    private String remark="";
    private String addressId="";
    /**
     * Static handle to the live screen, set in initActViews and read by other code through
     * getInstance.
     */
    private static ExchangeCommodityAct instance;
    /**
     * Filled from the submit reply only when the server asks for points payment (code "111111");
     * httpPocketMoney sends it back with the password.
     */
    private String orderNo;

    /**
     * Returns the most recently created screen, or null once it has been destroyed.
     */
    public static ExchangeCommodityAct getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only clears the handle if it still points here, so destroying an older instance never
        // wipes the reference to a newer one.
        if (instance==this){
            instance=null;
        }
    }

    @Override
    protected View initSetContentView() {
        // The HUD shown here stays up until the default-address request started in initActDatas
        // reaches onSuccess or onError.
        showPG(0,"");
        tv_baseTitle.setText("确认订单");
        return UiUtils.inflate(R.layout.act_exchange_commodity);
    }

    @Override
    protected void initActViews() {
        instance=this;
        // Hidden until setUserDefaultAddress or the address error branch reveals it, so the
        // half-filled form is never shown.
        relative_root.setVisibility(View.INVISIBLE);
        tv_select_address.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
        tv_clearing.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // Order matters: the extras must populate the fields before commitOrder can use them, and
        // the address request starts last among the loading steps so its callback finds the views
        // ready.
        getIntentExtras();
        getUserDefaultAddress();
        listenerRemarkInput();
        listenerUserInputPassword();
    }

    /**
     * 买家留言
     */
    private void listenerRemarkInput() {
        et_buyer_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Kept trimmed on every edit so commitOrder can read the latest value without
                // touching the view.
                remark=et_buyer_remark.getText().toString().trim();
            }
        });
    }

    /**
     * 获取传过来的参数
     */
    private void getIntentExtras() {
        // Expects the ExchangeCommodity Serializable under "commodity"; if it is null no field is
        // set and the summary stays blank.
        ExchangeCommodity commodity= (ExchangeCommodity) getIntent().getExtras().getSerializable("commodity");
        if (commodity!=null){
            shopName=commodity.getShopName();
            freight=commodity.getFreight();
            commodityIntegral=commodity.getCommodityIntegral();
            count=commodity.getCount();
            commodityContent=commodity.getCommodityContent();
            imgUrl=commodity.getImgUrl();
            shopId=commodity.getShopId();
            proIds=commodity.getProIds();
            protable=commodity.getProtable();
            attr1=commodity.getAttr1();
            attr2=commodity.getAttr2();
            value1=commodity.getValue1();
            value2=commodity.getValue2();
            sellerids=commodity.getSellerids();
            // count is parsed as an int and commodityIntegral as a double, so "3" and "12.5" give
            // 37.5; a non-numeric string throws NumberFormatException here.
            cart_price=Integer.parseInt(count)*Double.parseDouble(commodityIntegral);
            tv_group_name.setText(shopName);
            tv_child_content.setText(commodityContent);
            tv_child_price.setText("积分"+commodityIntegral);
            tv_child_shopping_count.setText("x "+count);
            tv_child_freight_price.setText("¥"+freight+"元");
            tv_child_shopping_price.setText("本店合计积分 "+cart_price);
            JYHttpRequest.loadImage(img_child_shopping,imgUrl,R.drawable.loading_default,R.drawable.loading_default);
            tv_cart_price.setText("合计积分 "+ cart_price);
            tv_transport_price.setText("其中包含运费 ¥"+freight+"元");
            // Shows both attribute names with their values, for example a colour and a size name
            // each followed by its chosen value.
            tv_child_size_color.setText(attr1+value1+"  "+attr2+value2);
        }
    }

    @Override
    public void onClick(View v) {
        // The prompt text and the phone text both open the address picker with isCommitOrder set
        // to true; the answer arrives in onActivityResult under SELECT_ADDRESS.
        switch (v.getId()){
            case R.id.tv_select_address:
            case R.id.tv_user_phone:
                Intent intent = new Intent(this, MyReceiptAddressAct.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCommitOrder", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.tv_clearing:
                commitOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of the picker keeps whatever address was shown
        // before.
        if (resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            switch (requestCode){
                case SELECT_ADDRESS:
                    relative_address_visibility.setVisibility(View.VISIBLE);
                    tv_select_address.setVisibility(View.GONE);
                    addressEntity = (AddressListBean.AddressEntity) bundle.getSerializable("addressEntity");
                    addressId=addressEntity.getIds();
                    tv_user_name.setText(addressEntity.getReceiver());
                    tv_user_phone.setText(addressEntity.getMobile());
                    tv_user_address.setText(addressEntity.getProvice()+addressEntity.getCity()+addressEntity.getLocation());
                    Drawable drawableDefault = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
                    Drawable drawableHead = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
                    // setCompoundDrawables draws with the drawables' own bounds, so without these
                    // setBounds calls the icons would have zero size.
                    drawableDefault.setBounds(0, 0, drawableDefault.getMinimumWidth(), drawableDefault.getMinimumHeight());
                    drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
                    // The picker reports the chosen row's index. Index 0 gets the default-address
                    // badge, matching setUserDefaultAddress, which treats the first list entry as
                    // the default.
                    int addressPosition = bundle.getInt("addressPosition");
                    if (addressPosition==0) {
                        tv_user_name.setCompoundDrawables(drawableHead, null, drawableDefault, null);
                    }else {
                        tv_user_name.setCompoundDrawables(drawableHead, null, null, null);

                    }
                    break;
            }
        }
    }

    /**
     * The type argument is captured by the anonymous callback and decides which result handler or
     * error toast runs. Both the success and the error paths dismiss the HUD after handling.
     */
    private void httpNet(int type,String url,Map map) {
        JYHttpRequest.sendHttp(type, url, map,new Callback.CommonCallback<String>(){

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
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type){
                    case HTTP_USER_DEFAULT_ADDRESS:
                        // A failed address load still reveals the form, so the user can pick an
                        // address by hand.
                        UiUtils.showToast(0, "获取默认地址失败,请手动添加");
                        relative_root.setVisibility(View.VISIBLE);
                        break;
                    case HTTP_COMMIT_ORDER:
                        UiUtils.showToast(0, "提交失败");
                        break;
                    case HTTP_INTEGRAL_PAY:
                        UiUtils.showToast(0, "提交失败,请检查网络");
                        break;
                }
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
     * 获取默认收货地址
     */
    private void getUserDefaultAddress() {
        Map map = new HashMap<>();
        // The user id comes from shared preferences and falls back to "" when absent; authInfo
        // carries the token from GetTokenUtils.
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_USER_DEFAULT_ADDRESS, HttpUrl.ADDRESS_LIST, map);
    }

    /**
     * 设置用户默认收货地址
     * @param result
     */
    private void setUserDefaultAddress(String result) {
        // Takes the first returned address as the default. An empty or missing list shows the
        // select-address prompt instead of the address block.
        AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
        List<AddressListBean.AddressEntity> address = addressListBean.getAddress();
        if (address!=null&&address.size()>0){
            relative_address_visibility.setVisibility(View.VISIBLE);
            tv_select_address.setVisibility(View.GONE);
            addressEntity = address.get(0);
            addressId=addressEntity.getIds();
            tv_user_name.setText(addressEntity.getReceiver());
            tv_user_phone.setText(addressEntity.getMobile());
            tv_user_address.setText(addressEntity.getProvice()+addressEntity.getCity()+addressEntity.getLocation());
            Drawable drawableDefault = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
            Drawable drawableHead = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
            drawableDefault.setBounds(0, 0, drawableDefault.getMinimumWidth(), drawableDefault.getMinimumHeight());
            drawableHead.setBounds(0, 0, drawableHead.getMinimumWidth(), drawableHead.getMinimumHeight());
            tv_user_name.setCompoundDrawables(drawableHead, null, drawableDefault, null);
        }else {
            relative_address_visibility.setVisibility(View.GONE);
            tv_select_address.setVisibility(View.VISIBLE);
        }
       // The root view was hidden in initActViews and is shown once the address list has been
       // parsed or its request failed. This happens whether or not an address was returned.
       relative_root.setVisibility(View.VISIBLE);
    }
    /**
     * 提交订单
     */
    private void commitOrder() {
        // Submission is blocked until an address exists, because every address field below is read
        // from addressEntity.
        if (null==addressEntity){
            UiUtils.showToast(0, "请选择收获地址");
            return;
        }
        // This HUD is dismissed by httpNet when the submit request succeeds or fails.
        showPG(0, "");
        try {
            // obj1 is the order header and obj2 below is its single order line; both go as values
            // in the request map.
            JSONObject obj1 = new JSONObject();
            obj1.put("buyerIds", addressEntity.getIds());
            obj1.put("mobile", addressEntity.getMobile());//手机号
            obj1.put("proName", commodityContent);
            obj1.put("receiver", addressEntity.getReceiver());//收货人姓名
            obj1.put("remark", remark);//买家留言
            obj1.put("sellerIds", sellerids);
            obj1.put("shopid", shopId);
            // totalAmount carries the freight in money. totalPoint carries the unit points, while
            // currentTotal below carries the quantity total.
            obj1.put("totalAmount",freight);
            obj1.put("totalPoint",commodityIntegral);
            // The header is sent with useIntegral set to 1.
            obj1.put("useIntegral",1);
            obj1.put("useraddress", addressEntity.getProvice()+addressEntity.getCity()+addressEntity.getLocation());//收货人地址
            JSONObject obj2 = new JSONObject();
            obj2.put("attr1",attr1);
            obj2.put("attr2",attr2);
            obj2.put("brand","");
            // Unit points fill currentPrice, payPoint, payable and pointPrice alike;
            // originalPrice, originalTotal and discount are fixed at 0.
            obj2.put("currentPrice",commodityIntegral);
            obj2.put("currentTotal",cart_price);
            obj2.put("discount",0);
            obj2.put("imageTitle",imgUrl);
            obj2.put("originalPrice",0);
            obj2.put("originalTotal",0);
            obj2.put("payPoint",commodityIntegral);
            obj2.put("payable",commodityIntegral);
            obj2.put("pointPrice",commodityIntegral);
            obj2.put("postage",freight);
            obj2.put("proIds",proIds);
            // Quantity is sent as the string received from the intent, not the parsed integer.
            obj2.put("proQty",count);
            obj2.put("protable",protable);
            obj2.put("remark", remark);
            obj2.put("userinfoIds", (String) SPUtils.get("userinfoids", ""));//用户id
            obj2.put("value1",value1);
            obj2.put("value2",value2);
            obj2.put("proName",commodityContent);
            Map map = new HashMap<>();
            map.put("order", obj1);
            map.put("orderdetail", obj2);
            // totalAmount and totalPoint are repeated at the top level of the request beside the
            // nested header.
            map.put("totalAmount", freight);
            map.put("totalPoint", commodityIntegral);
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("authInfo", GetTokenUtils.toToken());
            httpNet(HTTP_COMMIT_ORDER, HttpUrl.SUB_MITORDER, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交订单结果
     * @param result
     */
    private void commitOrderResult(String result) {
        // checkToken yields the outer result code. "10000" leads on to the inner content code,
        // "20002" closes this screen, and anything else shows a failure toast.
        String resultcode = UiUtils.checkToken(result,this);
        if ("10000".equals(resultcode)){
            SubmitOrder submitOrder = gson.fromJson(result, SubmitOrder.class);
            SubmitOrder.ContentEntity content=submitOrder.getContent();
            String code=content.getCode();
            // "888888" hands the returned data to the payment-method screen with type 0; "111111"
            // switches to the points password dialog. Any other inner code does nothing.
            if ("888888".equals(code)){
                SubmitOrder.ContentEntity.DataEntity data = content.getData();
                Intent intent = new Intent(ExchangeCommodityAct.this, MyMethodPaymentAct.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",0);
                bundle.putSerializable("data", data);
                intent.putExtras(bundle);
                startActivity(intent);
                // Finishing here keeps Back from the payment screen from returning to this
                // confirmation form.
                finish();
            }else if ("111111".equals(code)){
                showPayDialog(result);
            }
        }else if ("20002".equals(resultcode)){
            finish();
        }else {
            UiUtils.showToast(0, "提交失败");
        }
    }

    /**
     * 展示输入密码dialog
     * @param result
     */
    private void showPayDialog(String result) {
        try {
            // Re-parses the raw reply with org.json only to read content.orderNo; the code checks
            // repeat those already passed in commitOrderResult.
            JSONObject obj1 = new JSONObject(result);
            String resultcode = obj1.optString("resultcode");
            if ("10000".equals(resultcode)) {
                JSONObject obj2=obj1.optJSONObject("content");
                String code = obj2.optString("code");
                if ("111111".equals(code)){
                    orderNo=obj2.optString("orderNo");
                    // The dialog shows the total as the points label plus cart_price, for example
                    // "积分37.5".
                    PayDialog.showPayDialog(this,"积分"+cart_price,"积分支付");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取输入的钱包密码
     */
    private void listenerUserInputPassword() {
        // The password callback is registered once during initActDatas, before any submit can open
        // the dialog.
        PayDialog payDialog = new PayDialog();
        payDialog.setOnInputPayPassword(new PayDialog.OnInputPayPassword() {
            @Override
            public void onInput(String password) {
                // Only a six-character password sends the payment request; any other length is
                // ignored.
                if (password.length()==6){
                    //进行申请操作网络请求提交
                    httpPocketMoney(password);
                }
            }
        });
    }

    /**
     * 用钱包支付
     * @param psw
     */
    private void httpPocketMoney(String psw) {
        // The payment request carries the orderNo saved by showPayDialog, the user id, the entered
        // password and type 1.
        Map map = new HashMap();
        map.put("orderNo", orderNo);//订单编号
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("password", psw);
        map.put("type", 1);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_INTEGRAL_PAY,HttpUrl.PAY_ORDER, map);
    }

    /**
     * 积分支付结果返回
     * @param result
     */
    private void integralPayResult(String result) {
        // payResult turns the reply into an int. Only 0 counts as success here, and any other
        // value leaves this screen open with nothing further done in this method.
        int resultcode = UiUtils.payResult(result,this);
        if (resultcode==0){
            UiUtils.showToast(0, "支付成功");
            // After a successful payment the user lands on the full order list.
            UiUtils.startActivity(new Intent(this, MyAllOrdersAct.class));
            // Closing the detail and list screens keeps Back from returning to them after payment.
            // Either may no longer exist, hence the null checks.
            if (IntegralProductDetailsAct.getInstance()!=null){
               IntegralProductDetailsAct.getInstance().finish();
            }
            if (CategoryListAct.getInstance()!=null){
               CategoryListAct.getInstance().finish();
            }
            finish();
        }
    }
}
