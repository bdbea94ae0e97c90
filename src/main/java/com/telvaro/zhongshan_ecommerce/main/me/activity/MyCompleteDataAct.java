/*
 * Collects a shop application (category, city, address, name, phone and introduction) and submits
 * it to the server. Category, city and address come back from three picker screens through
 * onActivityResult, keyed by request codes; a city pick leaves its id in cityids, where -1 marks
 * none chosen yet. getJudgeConditions checks the fields in a fixed order and calls onSaveShop only
 * when all pass, and httpNet hands the reply to jsonSaveShop. On code "10000" it opens
 * MyAuthenticationInformationAct, sends a broadcast and closes; a text watcher keeps a
 * remaining-character count for the introduction.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.app.BaseApplication;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description 店铺申请，完善资料
 */

public class MyCompleteDataAct extends BaseActivity implements View.OnClickListener {
    /**
     * QUEST_SAVESHOP is the request type for the save call; the other three are
     * startActivityForResult codes matched in onActivityResult.
     */
    private static final int QUEST_SAVESHOP = 1001;
    private final int SELECT_CITY = 1002;
    private final int SELECT_SHOPTYPE = 1003;
    private final int SELECT_SHOP_ADDRESS = 1004;
    /**
     * Stays -1 until a city is picked; getJudgeConditions blocks submission while it is -1, and it
     * is the only location choice sent as "city".
     */
    private int cityids = -1;//最后真正请求的城市id

    @ViewInject(R.id.linear_user_city)
    private LinearLayout linear_user_city;//选择城市
    @ViewInject(R.id.linear_user_phone)
    private LinearLayout linear_user_phone;//选择店铺分类
    @ViewInject(R.id.tv_shop_type)
    private TextView tv_shop_type;//店铺分类
    @ViewInject(R.id.tv_shop_city)
    private TextView tv_shop_city;//选择店铺城市
    @ViewInject(R.id.et_address)
    private EditText et_address;    //    详细地址
    @ViewInject(R.id.img_select_shop_address)
    private ImageView img_select_shop_address;    //选择地址
    @ViewInject(R.id.et_shop)
    private EditText et_shop;   //店铺名称
    @ViewInject(R.id.et_introduction)
    private EditText et_introduction;        //      店铺介绍
    @ViewInject(R.id.et_phone)
    private EditText et_phone;  //      电话
    @ViewInject(R.id.tv_lenght) //剩余字数
    private TextView tv_lenght;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;    //      提交
    private String shopType; //      商铺类型
    /**
     * city and provice are filled only by the picker's type 0 and 1 results and feed the label
     * text; neither goes into the save request.
     */
    private String city;
    private String provice;

    /**
     * Mirrors the last picked address; submission reads the et_address box instead, so a later
     * manual edit wins.
     */
    private String address = "";  //    详细地址


    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("店铺申请");
        return UiUtils.inflate(R.layout.act_my_completedata);
    }

    @Override
    protected void initActViews() {
        linear_user_city.setOnClickListener(this);
        linear_user_phone.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
        img_select_shop_address.setOnClickListener(this);
    }

    /**
     * 添加文本监听事件
     */
    @Override
    protected void initActDatas() {
        getTextChange();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit://提交
                getJudgeConditions();
                break;
            case R.id.linear_user_phone://选择分类
                Intent intent1 = new Intent(MyCompleteDataAct.this, MyShopSelectionTypeAct.class);
                startActivityForResult(intent1, SELECT_SHOPTYPE);
                break;
            case R.id.linear_user_city://选择城市
                Intent intent = new Intent(this, SelectCityAct.class);
                startActivityForResult(intent, SELECT_CITY);
                break;
            case R.id.img_select_shop_address://选择地址
                startActivityForResult(new Intent(this, MySelectShopAddressAct.class),SELECT_SHOP_ADDRESS);
                break;
        }
    }

    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case QUEST_SAVESHOP:
                        jsonSaveShop(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                UiUtils.showToast(0, "提交失败，请检查网络后重试");
            }


            @Override
            public void onCancelled(Callback.CancelledException throwable) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 选择返回
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker changes nothing, since only RESULT_OK is handled.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_CITY://选择城市返回
                    Bundle bundle = data.getExtras();
                    // The picker reports how the city was chosen: 0 a city entry, 1 an area under
                    // a city, 2 a located city.
                    int type = bundle.getInt("type");//选择城市的方式
                    if (type == 0) {
                        City.DataEntity city = (City.DataEntity) bundle.getSerializable("city");
                        assert city != null;
                        String name = city.getName();
                        cityids = city.getId();
                        // Type 0 stores the city's own name in provice and leaves the city field
                        // as it was.
                        provice = city.getName();
                        tv_shop_city.setText(name);
                    } else if (type == 1) {
                        City.DataEntity.CityinfochildEntity area = (City.DataEntity.CityinfochildEntity) bundle.getSerializable("area");
                        provice = bundle.getString("city");
                        assert area != null;
                        this.city = area.getName();
                        cityids = area.getId();
                        // With city extra "A" and area "B" the label reads "A B", and cityids
                        // becomes the area's id.
                        tv_shop_city.setText(provice + " " + city);
                    } else if (type == 2) {
                        String location_city = bundle.getString("location_city");
                        // Type 2 sets only the id and label, leaving provice and city from any
                        // earlier pick.
                        cityids = bundle.getInt("location_id");
                        tv_shop_city.setText(location_city);
                    }

                    break;
                case SELECT_SHOPTYPE://选择分类
                    String anInt = data.getStringExtra("typeStr");
                    tv_shop_type.setText(anInt);
                    // The label shows typeStr, while typeKey is what onSaveShop sends as
                    // rootTypeFlag.
                    shopType = data.getStringExtra("typeKey");
                    break;
                case SELECT_SHOP_ADDRESS://  选择地址
                    address = data.getExtras().getString("address");
                    // The picked address fills the editable box, which the user can still change
                    // before submitting.
                    et_address.setText(address);
                    break;
            }
        }
    }

    /**
     * 请求保存店铺资料
     */
    private void onSaveShop(int type, String names, String address, String introduction, String phone) {
        Map map = new HashMap();
        // Coordinates come from BaseApplication's static LAT and LNG, not from the picked address.
        map.put("lat", BaseApplication.LAT);
        map.put("lng", BaseApplication.LNG);
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("shopaddress", address);
        map.put("names", names);
        map.put("rootTypeFlag", shopType);
        map.put("remark", introduction);
        map.put("city", cityids);
        map.put("phoneNum", phone);
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.POST_SAVESHOP, map);
    }

    /**
     * 保存成功
     */
    private void jsonSaveShop(String result) {
        // checkToken yields the reply's result code; any code other than "10000" or "20002" leaves
        // the form open.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0,"店铺基本资料提交成功！");
            // The next step is opened before this screen finishes; the broadcast reuses the cart
            // action with a type of -1.
            Intent intent1 = new Intent(this,MyAuthenticationInformationAct.class);
            UiUtils.startActivity(intent1);
            Intent intent = new Intent();
            intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putInt("type", -1);
            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();
        }else if(resultcode.equals("20002")){
            finish();
        }
    }

    /**
     * 保存时判断输入信息
     */
    private void getJudgeConditions() {
        // Address and shop name are trimmed before the length checks; introduction and phone are
        // checked as typed.
        String address = et_address.getText().toString().trim();
        String shop = et_shop.getText().toString().trim();
        String introduction = et_introduction.getText().toString();
        String phone = et_phone.getText().toString();

        // Checks run in this order and only the first failing one shows a toast; the request is
        // sent only when every check passes.
        if (!UiUtils.isEmpty(shopType)) {
            UiUtils.showToast(0,"请选择店铺类型");
        }else if(cityids == -1){
            UiUtils.showToast(0,"请选择商铺所在城市");
        }else if (shop.length() > 32 || shop.length() < 1) {
            UiUtils.showToast(0, "店铺名称请控制在1-32以内");
        } else if (address.length() > 200 || address.length() < 6) {
            UiUtils.showToast(0, "地址长度请控制在6-200以内");
        } else if (phone.length() < 7) {
            UiUtils.showToast(0, "请输入正确的联系电话");
        } else if (introduction.length() > 300 || introduction.length() < 1) {
            UiUtils.showToast(0, "店铺介绍请控制在1-300之间");
        } else {
            onSaveShop(QUEST_SAVESHOP, shop, address, introduction, phone);
        }
    }

    /**
     * 实时监听输入字数
     */
    private void getTextChange() {
        et_introduction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is 300 minus the current length, e.g. 280 characters show 20
                // and 305 show -5; past 300 every edit also shows a warning toast.
                int i = 300 - et_introduction.getText().toString().length();
                tv_lenght.setText(String.valueOf(i));
                // 实时判断输入的字数
                if (et_introduction.getText().toString().length() > 300) {
                    UiUtils.showToast(0, "店铺介绍请控制在300字以内");
                }
            }
        });
    }
}
