/*
 * Confirms a single-product order. The intent extras supply the product, shop, price and postage,
 * which are shown on screen and used to work out the total. A request fetches the user's address
 * list and fills in the first entry, and the user can pick another address through
 * MyReceiptAddressAct, whose result overwrites addressId, receiver and mobile. Tapping submit
 * reads the remark, stamps the date, builds a nested JSON order and posts it, and httpNet routes
 * each reply by its request code to the matching handler. A successful order opens
 * MyMethodPaymentAct and closes this screen.
 */
package com.telvaro.zhongshan_ecommerce.main.home.activity;

import android.annotation.SuppressLint;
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
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.home.bean.CommitOrderResult;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyMethodPaymentAct;
import com.telvaro.zhongshan_ecommerce.main.me.activity.MyReceiptAddressAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MenuShopsReferOrderAct extends BaseActivity implements View.OnClickListener {
    // 根布局
    @ViewInject(R.id.relative_root)
    private RelativeLayout relative_root;
    // 收货地址
    @ViewInject(R.id.relative_address_visibility)
    private RelativeLayout relative_address_visibility;
    // 店铺图标
    @ViewInject(R.id.img_shop)
    private ImageView img_shop;
    @ViewInject(R.id.img_child_shopping)
    private ImageView img_child_shopping;
    // 店铺名字
    @ViewInject(R.id.tv_shopname)
    private TextView tv_shopname;
    // 店铺地址
    @ViewInject(R.id.tv_shopaddress)
    private TextView tv_shopaddress;
    // 姓名
    @ViewInject(R.id.tv_user)
    private TextView tv_user;
    // 电话
    @ViewInject(R.id.tv_userphone)
    private TextView tv_userphone;
    // 购买数量
    @ViewInject(R.id.tv_child_shopping_count)
    private TextView tv_child_shopping_count;
    // 购买价格
    @ViewInject(R.id.tv_child_shopping_price)
    private TextView tv_child_shopping_price;
    // 积分
    @ViewInject(R.id.tv_child_integral)
    private TextView tv_child_integral;
    // 选择规格
    @ViewInject(R.id.tv_child_color)
    private TextView tv_child_color;
    @ViewInject(R.id.tv_child_size)
    private TextView tv_child_size;
    @ViewInject(R.id.tv_child_content)
    private TextView tv_child_content;
    // 运费
    @ViewInject(R.id.tv_child_freight_price)
    private TextView tv_child_freight_price;
    // 运输方式
    @ViewInject(R.id.tv_transport_price)
    private TextView tv_transport_price;
    // 买家留言
    @ViewInject(R.id.et_buyer_remark)
    private EditText et_buyer_remark;
    // 选择收货地址
    @ViewInject(R.id.tv_select_address)
    private TextView tv_select_address;
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;
    @ViewInject(R.id.tv_user_address)
    private TextView tv_user_address;
    // 提交订单
    @ViewInject(R.id.tv_clearing)
    private TextView tv_clearing;
    // 字数
    @ViewInject(R.id.tv_et_size)
    private TextView tv_et_size;
    // 修改地址参数标识
    private final int HTTP_USER_DEFAULT_ADDRESS = 10002;
    /**
     * Request code passed to startActivityForResult when picking an address, and matched again in
     * onActivityResult.
     */
    private final int SELECT_ADDRESS = 1000;
    private String address;
    private String mobile;
    private String receiver;
    /**
     * Starts empty, so an order submitted before any address is loaded or chosen sends an empty
     * addressids value rather than null.
     */
    private String addressId = "";
    /**
     * Filled in onClick just before submission, in yyyy-MM-dd HH:mm:ss form.
     */
    private String consumedate;
    private String remark;
    // 跳转至支付页面传递数据
    private Double mPrice;
    /**
     * Equals proqty times mPrice plus postage; it is computed once in getIntentExtras and sent as
     * the order's totalamount string.
     */
    private double totalAmount;
    // 运费
    private String postage;
    // 商品数量
    private int proqty;
    private String attr1;
    private String value1;
    private String attr2;
    private String proname;
    private String value2;
    private String proids;
    private String flat;
    private String sellerids, shopids, shopname;
    private String imglogo = "";
    private String imagetitle;
    private String protable;
    private String brand;
    /**
     * Holds the most recently initialised screen; it is set in initActViews, handed out by
     * getInstance and cleared when that screen is destroyed.
     */
    private static MenuShopsReferOrderAct instance;
    /**
     * Request code for order submission; httpNet routes its reply to setReferOrder.
     */
    private static final int MENU_SHOPS_CLOTHES_REFERORDER_CODE = 10001;

    public static MenuShopsReferOrderAct getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the reference only while it still points at this screen, so a newer screen that
        // already replaced it in initActViews keeps its own reference.
        if (instance == this) {
            instance = null;
        }
    }

    public MenuShopsReferOrderAct() {
    }

    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Captured once when the object is built, so consumedate holds the time this screen was
     * created, not the moment submit is tapped.
     */
    private Date curDate = new Date(System.currentTimeMillis());//获取当前时间

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("确认订单");
        return UiUtils.inflate(R.layout.act_menushop_refer_order);
    }

    @Override
    protected void initActViews() {
        instance = this;
        tv_clearing.setOnClickListener(this);
        tv_select_address.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // 跳转的参数
        getIntentExtras();
        // 留言文本点击字数变化
        getTextChange();
        // The address reply is what makes relative_root visible in setUserDefaultAddress; the
        // request code passed here must match a case in httpNet.
        getUserDefaultAddress(HTTP_USER_DEFAULT_ADDRESS);
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 提交订单
            case R.id.tv_clearing:
                // Shows a progress indicator; httpNet's callbacks dismiss mSVProgressHUD when the
                // reply or an error arrives.
                showPG(0, "");
                // 订单数据
                remark = et_buyer_remark.getText().toString().trim();

                consumedate = formatter.format(curDate);

                referOrder(MENU_SHOPS_CLOTHES_REFERORDER_CODE);
                break;
            case R.id.tv_select_address:
                Intent intent = new Intent(this, MyReceiptAddressAct.class);

                Bundle bundle = new Bundle();
                // Tells the address screen it was opened from order confirmation; the chosen entry
                // comes back through onActivityResult.
                bundle.putBoolean("isCommitOrder", true);
                intent.putExtras(bundle);

                startActivityForResult(intent, SELECT_ADDRESS);
                break;
        }
    }

    // 请求网络数据
    private void getUserDefaultAddress(int type) {
        // Requests the address list with the stored user id and a fresh token, passing "" as the
        // fallback to SPUtils.get.
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.ADDRESS_LIST, map);
    }

    /**
     * 提交订单
     */
    private void referOrder(int type) {
        // Builds a one-element order array holding one order, which in turn nests a one-element
        // orderdetail array for the single product; the whole array goes out as the order
        // parameter alongside flag 3.
        JSONArray orderArray, orderdetailArray;
        JSONObject order = null;
        JSONObject orderdetail = null;
        try {
            // 商品信息
            orderdetailArray = new JSONArray();
            orderdetail = new JSONObject();

            orderdetail.put("imagetitle", imagetitle);
            orderdetail.put("protable", protable);
            orderdetail.put("brand", brand);
            orderdetail.put("proids", proids);
            orderdetail.put("proname", proname);
            orderdetail.put("proqty", proqty);
            orderdetail.put("originalprice", mPrice);
            orderdetail.put("currentprice", mPrice);
            orderdetail.put("attr1", attr1);
            orderdetail.put("value1", value1);
            orderdetail.put("attr2", attr2);
            orderdetail.put("value2", value2);
            // The detail's userinfoids carries the seller ids, while the order below carries the
            // buyer ids read from stored user data.
            orderdetail.put("userinfoids", sellerids);

            orderdetailArray.put(orderdetail);

            // 订单信息
            orderArray = new JSONArray();
            order = new JSONObject();

            order.put("type", "1");
            // Sent as the string form of a double, e.g. 39.0 for two items at 15.5 plus postage 8.
            order.put("totalamount", String.valueOf(totalAmount));
            order.put("proname", proname);
            order.put("buyerids", (String) SPUtils.get("userinfoids", ""));
            order.put("sellerids", sellerids);

            order.put("shopid", shopids);
            order.put("shopname", shopname);
            order.put("mobile", mobile);
            order.put("receiver", receiver);
            order.put("addressids", addressId);
            order.put("remark", remark);
            order.put("consumedate", consumedate);
            order.put("orderdetail", orderdetailArray);

            orderArray.put(order);

            Map map = new HashMap();
            map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
            map.put("authInfo", GetTokenUtils.toToken());
            map.put("flag", 3);
            map.put("order", orderArray);

            httpNet(type, HttpUrl.DRESS_GET_REFER_ORDER, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Responses are routed by request code, so any code sent through here needs its own case in
     * onSuccess, or its reply is dropped. A reply or an error takes the HUD down.
     */
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // type is captured as final so the anonymous callback can tell which request this
                // reply belongs to.
                switch (type) {
                    case HTTP_USER_DEFAULT_ADDRESS:
                        setUserDefaultAddress(result);
                        break;
                    case MENU_SHOPS_CLOTHES_REFERORDER_CODE:
                        setReferOrder(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setReferOrder(String result) {

        // Only the result code "10000" that checkToken returns leads to parsing, "20002" closes
        // the screen, and any other code leaves the user on this screen.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            CommitOrderResult mCommitResult = gson.fromJson(result, CommitOrderResult.class);
            String code = mCommitResult.getData().getCode();
            // Only a data code of "111111" leads on to payment; any other code leaves the screen
            // open with no further action here.
            if ("111111".equals(code)) {

                Intent intent = new Intent(this, MyMethodPaymentAct.class);

                Bundle bundle = new Bundle();
                bundle.putSerializable("mCommitResult", mCommitResult);
                // The payment screen receives the full parsed result plus type 4, and finish()
                // afterwards removes this confirmation page from the back stack.
                bundle.putInt("type", 4);
                intent.putExtras(bundle);

                UiUtils.startActivity(intent);
                finish();
            }
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    private void setUserDefaultAddress(String result) {
        AddressListBean addressListBean = gson.fromJson(result, AddressListBean.class);
        // Only the first address in the list is used, and it gets the default-address badge; a
        // null or empty list hides the address block and shows the select prompt instead.
        List<AddressListBean.AddressEntity> address = addressListBean.getAddress();
        if (address != null && address.size() > 0) {
            relative_address_visibility.setVisibility(View.VISIBLE);
            tv_select_address.setVisibility(View.GONE);
            AddressListBean.AddressEntity addressEntity = address.get(0);
            addressId = addressEntity.getIds();
            receiver = addressEntity.getReceiver();
            tv_user_name.setText(receiver);
            mobile = addressEntity.getMobile();
            tv_user_phone.setText(mobile);
            // The full address is province, city and location joined with no separator.
            tv_user_address.setText(addressEntity.getProvice() + addressEntity.getCity() + addressEntity.getLocation());
            Drawable defaultDrawable = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
            Drawable icon_address_head_little = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
            // setCompoundDrawables needs bounds on each drawable, so each one is sized to its
            // minimum width and height before it is attached.
            defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
            icon_address_head_little.setBounds(0, 0, icon_address_head_little.getMinimumWidth(), icon_address_head_little.getMinimumHeight());
            tv_user_name.setCompoundDrawables(icon_address_head_little, null, defaultDrawable, null);
        } else {
            relative_address_visibility.setVisibility(View.GONE);
            tv_select_address.setVisibility(View.VISIBLE);
        }
        relative_root.setVisibility(View.VISIBLE);
    }

    /**
     * 获取传递参数
     */
    private void getIntentExtras() {
        Intent intent = getIntent();
        // Extras must be present; if getExtras returned null, every read below would throw.
        Bundle bundle = intent.getExtras();

        proqty = bundle.getInt("proqty");
        flat = bundle.getString("flat");
        // 店铺信息
        shopids = bundle.getString("shopids");
        sellerids = bundle.getString("sellerids");
        shopname = bundle.getString("shopname");
        proname = bundle.getString("proname");
        proids = bundle.getString("proids");
        brand = bundle.getString("brand");
        // 地址信息
        address = bundle.getString("address");
        // imglogo falls back to "" when the extra is missing, and the same store image is passed
        // for both fallback slots of loadImage.
        imglogo = bundle.getString("imglogo","");
        // 加载店铺图片
        JYHttpRequest.loadImage(img_shop, imglogo, R.mipmap.menu_shop_store, R.mipmap.menu_shop_store);
        // 价格
        String currentprice = bundle.getString("currentprice");
        // mPrice becomes 0 or the parsed currentprice depending on UiUtils.isEmpty, and
        // Double.valueOf throws on text that is not a number.
        if (!UiUtils.isEmpty(currentprice)) {
            mPrice = 0d;
        } else {
            mPrice = Double.valueOf(currentprice);
        }
        attr1 = bundle.getString("attr1");
        value1 = bundle.getString("value1");
        attr2 = bundle.getString("attr2");
        value2 = bundle.getString("value2");
        imagetitle = bundle.getString("imagetitle");
        protable = bundle.getString("protable");
        postage = bundle.getString("postage");
        // 总价
        totalAmount = proqty * mPrice + Double.valueOf(postage);
        // 填充数据
        tv_child_content.setText(proname);
        if (UiUtils.isEmpty(value1)) {
            tv_child_color.setText(value1);
        }
        if (UiUtils.isEmpty(value2)) {
            tv_child_size.setText("已选 " + value2);
        }
        // Shows the raw currentprice text rather than mPrice, so the displayed unit price keeps
        // the extra's own formatting.
        tv_child_integral.setText("¥" + currentprice);
        tv_child_shopping_count.setText("x" + proqty);
        // totalAmount is printed through string concatenation of a double, e.g. 39.0.
        tv_child_shopping_price.setText("合计总价: " + totalAmount);
        tv_child_freight_price.setText("¥" + postage + "元");
        tv_transport_price.setText("其中含运费(" + postage + "元)");

        tv_shopname.setText(shopname);
        tv_shopaddress.setText(address);
        // The header shows the logged-in user's stored name and mobile, which are separate from
        // the receiver fields filled from the address.
        String info_mobile = (String) SPUtils.get("info_mobile", "");
        tv_userphone.setText(info_mobile);
        String username = (String) SPUtils.get("usernames", "");
        tv_user.setText(username);

        JYHttpRequest.loadImage(img_child_shopping, imagetitle, R.drawable.loading_default, R.drawable.loading_default);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with the SELECT_ADDRESS code is handled; the picked entry arrives as a
        // serialized AddressEntity under the key addressEntity.
        if (resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            switch (requestCode) {
                case SELECT_ADDRESS:
                    relative_address_visibility.setVisibility(View.VISIBLE);
                    tv_select_address.setVisibility(View.GONE);
                    AddressListBean.AddressEntity addressEntity = (AddressListBean.AddressEntity) bundle.getSerializable("addressEntity");
                    addressId = addressEntity.getIds();
                    receiver = addressEntity.getReceiver();
                    tv_user_name.setText(receiver);
                    mobile = addressEntity.getMobile();
                    tv_user_phone.setText(mobile);
                    tv_user_address.setText(addressEntity.getProvice() + addressEntity.getCity() + addressEntity.getLocation());
                    Drawable defaultDrawable = UiUtils.getDrawable(R.mipmap.icon_default_address_text);
                    Drawable icon_address_head_little = UiUtils.getDrawable(R.mipmap.icon_address_head_little);
                    defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
                    icon_address_head_little.setBounds(0, 0, icon_address_head_little.getMinimumWidth(), icon_address_head_little.getMinimumHeight());
                    int addressPosition = bundle.getInt("addressPosition");
                    // Position 0 in the picker's list gets the default badge, which matches
                    // setUserDefaultAddress treating the first entry as the default.
                    if (addressPosition == 0) {
                        tv_user_name.setCompoundDrawables(icon_address_head_little, null, defaultDrawable, null);
                    } else {
                        tv_user_name.setCompoundDrawables(icon_address_head_little, null, null, null);
                    }
                    break;
            }
        }
    }

    /**
     * 留言改变个数
     */
    private void getTextChange() {
        et_buyer_remark.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length against 60, e.g. 45 characters gives 45/60.
                int size = et_buyer_remark.getText().toString().length();
                tv_et_size.setText(String.valueOf(size) + "/60");

                // Going past 60 characters only shows a notice through showPG(3, ...); the text is
                // not cut, so a longer remark can still be submitted.
                if ((et_buyer_remark.getText().toString().length() > 60)) {
                    showPG(3,"留言控制在60字内");
                }
            }
        });
    }
}
