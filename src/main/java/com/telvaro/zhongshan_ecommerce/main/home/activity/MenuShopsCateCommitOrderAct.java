/*
 * Shows an order confirmation screen for the dishes picked in a shop and submits that order. The
 * order comes in the launching intent's extras and is shown with the shop, the item list, the
 * total and the phone number stored in preferences. When roottypeflag is "waimai_cate", an address
 * section is shown and filled from the first saved address, or from one picked in the address
 * screen. Submitting posts a one-element JSON order array and, on the success code, opens the
 * payment screen and closes this one. Both network calls go through httpNet, which picks a reply
 * handler by request-type constant.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ScrollListView;
import com.telvaro.zhongshan_ecommerce.main.home.adapter.MenuShopCateOrderLvAdapter;
import com.telvaro.zhongshan_ecommerce.main.home.bean.CommitOrderResult;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateOrder;
import com.telvaro.zhongshan_ecommerce.main.home.bean.MenuShopCateRightList;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MenuShopsCateCommitOrderAct extends BaseActivity implements View.OnClickListener {
    /**
     * Returns the instance registered in initActViews; it is null before any instance is set up,
     * and after onDestroy clears it.
     */
    public static MenuShopsCateCommitOrderAct getInstance() {
        return instance;
    }

    /**
     * Static reference to the screen that was set up most recently, cleared in onDestroy only by
     * that same instance.
     */
    private static MenuShopsCateCommitOrderAct instance;
    @ViewInject(R.id.img_shop_head)
    private ImageView img_shop_head;
    @ViewInject(R.id.relative_address)
    private RelativeLayout relative_address;
    @ViewInject(R.id.tv_select_address)
    private TextView tv_select_address;
    @ViewInject(R.id.relative_address_visibility)
    private RelativeLayout relative_address_visibility;
    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;
    @ViewInject(R.id.lv)
    private ScrollListView lv;
    @ViewInject(R.id.tv_procudt_price)
    private TextView tv_procudt_price;
    @ViewInject(R.id.tv_ktv_commit_order)
    private TextView tv_ktv_commit_order;
    @ViewInject(R.id.tv_phone1)
    private TextView tv_phone1;
    @ViewInject(R.id.tv_phone2)
    private TextView tv_phone2;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    @ViewInject(R.id.tv_user_address)
    private TextView tv_user_address;

    /**
     * Order values copied out of the intent's mCateOrder in getIntentExtras; if that extra is
     * absent they keep their defaults (null, or 0 for orderPrice).
     */
    private List<MenuShopCateRightList> cates;
    private int orderPrice;
    private String shopName;
    private String address;
    private String imglogo;
    private MenuShopCateOrder mCateOrder;
    private String flag;
    private String sellerids;
    private String shopid;

    /**
     * Request-type codes that httpNet uses to pick a reply handler. COMMIT_CATE_ORDER has the same
     * value as SELECT_ADDRESS, but the two are matched in separate switches, so they do not
     * collide.
     */
    private final int COMMIT_CATE_ORDER = 1001;
    private final int HTTP_USER_DEFAULT_ADDRESS=1002;

    @Override
    protected View initSetContentView() {
        // Sets the base class title before the layout is inflated and returned.
        tv_baseTitle.setText("提交订单");
        return UiUtils.inflate(R.layout.act_menu_shop_cate_commit_order);
    }

    @Override
    protected void initActViews() {
        // Registers this screen so that getInstance can return it.
        instance = this;
        tv_ktv_commit_order.setOnClickListener(this);
        tv_select_address.setOnClickListener(this);
        tv_user_phone.setOnClickListener(this);
        lv.setFocusable(false);
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here, so a newer instance that registered
        // itself is not wiped when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initActDatas() {
        // getIntentExtras must run first because it fills the fields that setOrderDetails
        // displays.
        getIntentExtras();
        setOrderDetails();
    }

    /**
     * 获取用户默认地址
     */
    private void getUserDefaultAddress(){
        // Asks for the current user's address list. The reply is routed to setUserDefaultAddress
        // through HTTP_USER_DEFAULT_ADDRESS, and the progress HUD is dismissed on both success and
        // error.
        Map<String, Object> map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(HTTP_USER_DEFAULT_ADDRESS, HttpUrl.ADDRESS_LIST, map);
    }

    private void setUserDefaultAddress(String result){
        // The first address in the returned list is treated as the default, matching the
        // position-0 rule in onActivityResult. A null or empty list shows the select prompt and
        // leaves addressId as it was.
        AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
        List<AddressListBean.AddressEntity> address = addressListBean.getAddress();
        if (address != null && address.size() > 0) {
            relative_address_visibility.setVisibility(View.VISIBLE);
            tv_select_address.setVisibility(View.GONE);
            addressEntity = address.get(0);
            addressId = addressEntity.getIds();
            tv_user_name.setText(addressEntity.getReceiver());
            tv_user_phone.setText(addressEntity.getMobile());
            tv_user_address.setText(addressEntity.getProvice()+addressEntity.getCity()+addressEntity.getLocation());
            Drawable mDefaultDrawable = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
            Drawable mAddressDrawable = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
            // setCompoundDrawables draws with the drawables' own bounds, so the bounds must be set
            // to their intrinsic minimum size or the icons would not appear.
            mDefaultDrawable.setBounds(0, 0, mDefaultDrawable.getMinimumWidth(), mDefaultDrawable.getMinimumHeight());
            mAddressDrawable.setBounds(0, 0, mAddressDrawable.getMinimumWidth(), mAddressDrawable.getMinimumHeight());
            // Left icon marks the address; right icon tags it as the default.
            tv_user_name.setCompoundDrawables(mAddressDrawable, null, mDefaultDrawable, null);
        } else {
            relative_address_visibility.setVisibility(View.GONE);
            tv_select_address.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code for the address picker started from onClick.
     */
    private final int SELECT_ADDRESS=1001;
    private AddressListBean.AddressEntity addressEntity;
    /**
     * An empty addressId means no address has been chosen; commitCateOrder refuses a delivery
     * order while it is empty.
     */
    private String addressId="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so cancelling the picker keeps whatever address was shown
        // before.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode){
                case SELECT_ADDRESS:
                    relative_address_visibility.setVisibility(View.VISIBLE);
                    tv_select_address.setVisibility(View.GONE);
                    addressEntity = (AddressListBean.AddressEntity) bundle.getSerializable("addressEntity");
                    addressId= addressEntity.getIds();
                    tv_user_name.setText(addressEntity.getReceiver());
                    tv_user_phone.setText(addressEntity.getMobile());
                    tv_user_address.setText(addressEntity.getProvice()+addressEntity.getCity()+addressEntity.getLocation());
                    Drawable mDefaultDrawable = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
                    Drawable mAddressDrawable = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
                    mDefaultDrawable.setBounds(0, 0, mDefaultDrawable.getMinimumWidth(), mDefaultDrawable.getMinimumHeight());
                    mAddressDrawable.setBounds(0, 0, mAddressDrawable.getMinimumWidth(), mAddressDrawable.getMinimumHeight());
                    // Bundle.getInt returns 0 when the key is missing, so a result without
                    // addressPosition is shown with the default tag.
                    int addressPosition = bundle.getInt("addressPosition");
                    // the first address in the list is the default one
                    if (addressPosition==0){
                        tv_user_name.setCompoundDrawables(mAddressDrawable, null, mDefaultDrawable, null);
                    }else {
                        tv_user_name.setCompoundDrawables(mAddressDrawable, null, null, null);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_address:
            // Tapping either the select prompt or the shown phone opens the address list with
            // isCommitOrder set. The picked address comes back in onActivityResult under
            // SELECT_ADDRESS.
            case R.id.tv_user_phone:
                Intent intent = new Intent(this, MyReceiptAddressAct.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isCommitOrder", true);
                intent.putExtras(bundle);
                startActivityForResult(intent, SELECT_ADDRESS);
                break;
            case R.id.tv_ktv_commit_order:
                commitCateOrder();
                break;
        }
    }

    private void getIntentExtras() {
        // Expects the launching intent to carry extras; the shop logo falls back to the store
        // placeholder for both the loading and the error image.
        Bundle bundle = getIntent().getExtras();
        imglogo = bundle.getString("imglogo", "");
        JYHttpRequest.loadImage(img_shop_head, imglogo, R.mipmap.menu_shop_store, R.mipmap.menu_shop_store);
        // The address section appears only for roottypeflag "waimai_cate". A missing key or any
        // other value hides it, which also turns off the address check in commitCateOrder.
        if (bundle.containsKey("roottypeflag")){
            String roottypeflag = bundle.getString("roottypeflag", "");
            if (roottypeflag!=null&&roottypeflag.equals("waimai_cate")){
                relative_address.setVisibility(View.VISIBLE);
                tv_select_address.setVisibility(View.VISIBLE);
                getUserDefaultAddress();
            }else {
                relative_address.setVisibility(View.GONE);
            }
        }else {
            relative_address.setVisibility(View.GONE);
        }
        // If mCateOrder is absent, cates stays null, and the adapter, getProName and
        // getOrderDetail all receive null.
        mCateOrder = (MenuShopCateOrder) bundle.getSerializable("mCateOrder");
        if (mCateOrder != null) {
            shopName = mCateOrder.getShopName();
            address = mCateOrder.getAddress();
            cates = mCateOrder.getCates();
            orderPrice = mCateOrder.getOrderPrice();
            flag = mCateOrder.getFlag();
            sellerids = mCateOrder.getSellerids();
            shopid = mCateOrder.getShopid();
        }
    }

    private void setOrderDetails() {
        String phone = (String) SPUtils.get("info_mobile", "");
        tv_phone1.setText(phone);
        tv_phone2.setText(phone);
        tv_shop_name.setText(shopName);
        tv_shop_address.setText(address);
        // Integer total wrapped with currency marks, e.g. orderPrice 25 gives "¥25元".
        tv_procudt_price.setText("¥" + orderPrice + "元");
        MenuShopCateOrderLvAdapter mOrderAdapter = new MenuShopCateOrderLvAdapter(this, cates);
        lv.setAdapter(mOrderAdapter);
    }

    private void httpNet(final int type, String url, Map<String, Object> map) {
        // The final type selects the handler inside the callback. Success and error both dismiss
        // the progress HUD, and an error on the address lookup shows nothing to the user.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case COMMIT_CATE_ORDER:
                        setCommidOrderResult(result);
                        break;
                    case HTTP_USER_DEFAULT_ADDRESS:
                        setUserDefaultAddress(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {
                    case COMMIT_CATE_ORDER:
                        UiUtils.showToast(Toast.LENGTH_SHORT, "提交失败");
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

    private void commitCateOrder() {
        // The progress HUD is shown first, so the early return for a missing address must dismiss
        // it itself.
        showPG(0, "");
        String phone = (String) SPUtils.get("info_mobile", "");
        String names = (String) SPUtils.get("info_names", "");
        try {
            // The request carries one order object built from the stored user id, name and phone,
            // the shop fields, today's date as consumedate, and the per-item details from
            // getOrderDetail.
            JSONArray array1 = new JSONArray();
            JSONObject obj1 = new JSONObject();
            obj1.put("type", "1");
            obj1.put("totalAmount", orderPrice);
            obj1.put("proname", getProName());
            obj1.put("buyerids", (String) SPUtils.get("userinfoids", ""));
            obj1.put("sellerids", sellerids);
            obj1.put("shopid", shopid);
            obj1.put("shopname", shopName);
            obj1.put("mobile", phone);
            obj1.put("receiver", names);
            obj1.put("addressids", "");
            obj1.put("remark", "");
            obj1.put("consumedate", UiUtils.getSystemTime("yyyy-MM-dd"));
            obj1.put("orderdetail", getOrderDetail());
            array1.put(obj1);
            Map<String, Object> map = new HashMap<>();
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("flag", 2);
            map.put("order", array1);
            map.put("authInfo", GetTokenUtils.toToken());
            // delivery orders need a selected address
            if (relative_address.getVisibility()==View.VISIBLE){
                if (addressId.equals("")){
                    UiUtils.showToast(Toast.LENGTH_SHORT,"请选择地址！");
                    mSVProgressHUD.dismiss();
                    return;
                }else {
                    map.put("addressId",addressId);
                }
            }
            // Reply goes to setCommidOrderResult; a network error shows the submit-failed toast.
            httpNet(COMMIT_CATE_ORDER, HttpUrl.CATE_REFE_RORDER, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getProName() {
        // Joins item names with "+" and no trailing separator, e.g. names A, B, C give "A+B+C", a
        // single item gives "A", and an empty list gives "".
        String proName = "";
        for (int x = 0; x < cates.size(); x++) {
            String snames = cates.get(x).getSnames();
            if (x != cates.size() - 1) {
                proName = proName + snames + "+";
            } else {
                proName = proName + snames;
            }
        }
        return proName;
    }

    private JSONArray getOrderDetail() {
        // Builds one JSON object per item, carrying its id, name, count, both prices and image,
        // with protable taken from the order flag and userinfoids set to the seller id. If a put
        // fails, the array returned holds only the items added before the exception.
        JSONArray array1 = new JSONArray();
        try {
            for (int x = 0; x < cates.size(); x++) {
                JSONObject object = new JSONObject();
                MenuShopCateRightList rightList = cates.get(x);
                String imagetitle = rightList.getImagetitle();
                String productids = rightList.getProductids();
                String snames = rightList.getSnames();
                String count = rightList.getCount();
                int originalcost = rightList.getOriginalcost();
                int currentprice = rightList.getCurrentprice();
                object.put("imagetitle", imagetitle);
                object.put("protable", flag);
                object.put("brand", "");
                object.put("proids", productids);
                object.put("proname", snames);
                object.put("proqty", count);
                object.put("originalprice", originalcost);
                object.put("currentprice", currentprice);
                object.put("attr1", "");
                object.put("value1", "");
                object.put("attr2", "");
                object.put("value2", "");
                object.put("userinfoids", sellerids);
                array1.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array1;
    }

    private void setCommidOrderResult(String result) {
        // checkToken yields the outer result code. On "10000", an inner code of "111111" opens the
        // payment screen with the parsed result and type 4, then closes this screen; any other
        // inner code leaves the screen open. An outer code of "20002" simply closes the screen.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            CommitOrderResult mCommitResult = gson.fromJson(result, CommitOrderResult.class);
            String code = mCommitResult.getData().getCode();
            if ("111111".equals(code)) {
                Intent intent = new Intent(this, MyMethodPaymentAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("mCommitResult", mCommitResult);
                bundle.putInt("type", 4);
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                finish();
            }
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }
}
