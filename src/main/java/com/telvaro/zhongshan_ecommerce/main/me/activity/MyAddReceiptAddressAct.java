/*
 * Collects a receiver name, phone, region and detail address, then sends them to the add or edit
 * address endpoint. The "title" intent extra picks the mode and, for edit, prefills the fields.
 * The region comes back from SelectCityAct through onActivityResult, which also sets regionLevel;
 * requestCollectAddress reads regionLevel to decide which region fields go into the body. The
 * request type travels through httpNet to its callback. After a success code, an ADD_ADDRESS_CODE
 * broadcast is sent and the screen closes.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.SelectCityAct;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.bean.City;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.bean.AddressListBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 新增收货地址
 */
public class MyAddReceiptAddressAct extends BaseActivity implements View.OnClickListener {
    //增加地址广播
    public static String ADD_ADDRESS_CODE="address_success";
    /**
     * Request code for SelectCityAct; onActivityResult handles only this code.
     */
    private final int SELECT_CITY=10001;
    /**
     * Request types are passed to JYHttpRequest and come back in the callback, so onSuccess knows
     * whether an add or an edit was sent; both end in resultCollectAddress.
     */
    private final int REQUEST_COLLECT_ADDRESS=10002;
    private final int REQUEST_EDIT_ADDRESS=10003;
    private String provice;
    private int proviceids;
    private String city;
    private int cityids;
    private AddressListBean model;
    /**
     * Mode flag set in getIntentExtras: 1 means add, 2 means edit. With no title extra it stays
     * -1, and requestCollectAddress builds the body but sends no request.
     */
    private int EditOrAdd=-1;
    /**
     * Address id from the edit intent; it is put in the body only when EditOrAdd is 2.
     */
    private String ids="";


    @ViewInject(R.id.tv_saveanduse)
    private TextView tv_saveanduse;
    @ViewInject(R.id.et_consignee)
    private EditText et_consignee;
    @ViewInject(R.id.et_phone_number)
    private EditText et_phone_number;
    @ViewInject(R.id.et_detail)
    private EditText et_detail;
    @ViewInject(R.id.et_local_area)
    private TextView et_local_area;
    @ViewInject(R.id.relative_city)
    private RelativeLayout relative_city;

    @Override
    protected View initSetContentView() {
        return UiUtils.inflate(R.layout.act_myadd_receipt_address);
    }

    @Override
    protected void initActViews() {
        tv_saveanduse.setOnClickListener(this);
        relative_city.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.relative_city:
                Intent intent=new Intent(MyAddReceiptAddressAct.this,SelectCityAct.class);
                // The picked region returns in onActivityResult under SELECT_CITY.
                startActivityForResult(intent,SELECT_CITY);

                break;
            case R.id.tv_saveanduse:
                // The checks run in order and stop at the first failing field, with each toast
                // shown when UiUtils.isEmpty returns false. The phone is also checked with
                // UiUtils.isMobile before the region and the detail address.
                if (!UiUtils.isEmpty(et_consignee.getText().toString().trim()))
                {
                    UiUtils.showToast(0,"请输入收货人!");
                }
                else if (!UiUtils.isEmpty(et_phone_number.getText().toString().trim())){
                    UiUtils.showToast(0,"请输入手机号码!");
                }
                else if(!UiUtils.isMobile(et_phone_number.getText().toString().trim())){
                    UiUtils.showToast(0,"请输入正确的手机号!");
                }else if (!UiUtils.isEmpty(et_local_area.getText().toString())){
                    UiUtils.showToast(0,"请选择所在地区!");
                }else if(!UiUtils.isEmpty(et_detail.getText().toString().trim())){
                    UiUtils.showToast(0,"请输入详细地址!");
                }
                else {
                    // Reached only when every field check passes.
                    requestCollectAddress();
                }
                break;
            default:
               break;
        }
    }

    private void httpNet(final int type, String url, Map<String, Object> map){
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type){
                    case REQUEST_COLLECT_ADDRESS:
                        // checkToken yields the result code, and only "10000" continues;
                        // resultCollectAddress then checks the same code again from the parsed
                        // JSON.
                        String resultcode= UiUtils.checkToken(result,MyAddReceiptAddressAct.this);
                        if ("10000".equals(resultcode)){
                            resultCollectAddress(result);
                        }
                        break;
                    case REQUEST_EDIT_ADDRESS:
                        String codes= UiUtils.checkToken(result,MyAddReceiptAddressAct.this);
                        if ("10000".equals(codes)){
                            resultCollectAddress(result);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are ignored for every type, so the screen stays open with its input and
                // save can be pressed again.
                switch (type){
                    case REQUEST_COLLECT_ADDRESS:
                        break;
                    default:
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
    /**
     * Is -1 until a region is picked, 0 after a province pick, and 1 after a city or located-city
     * pick. requestCollectAddress reads it to choose the region fields.
     */
    int regionLevel=-1;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        //选择地区返回
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case SELECT_CITY:
                    Bundle bundle = data.getExtras();
                    int type = bundle.getInt("type");
                    // Province only: city keeps any earlier value, but regionLevel 0 makes the
                    // request send an empty city instead.
                    if(type == 0){//选择省
                        City.DataEntity city = (City.DataEntity) bundle.getSerializable("city");
                        assert city != null;
                        String name = city.getName();
                        provice=city.getName();
                        proviceids=city.getId();
                        et_local_area.setText(name);
                        regionLevel=0;
                    }else if(type==1){//选择市
                        City.DataEntity.CityinfochildEntity area = (City.DataEntity.CityinfochildEntity) bundle.getSerializable("area");
                        // The province name arrives as a plain string extra next to the area
                        // object; for example, province A with area B shows "A B".
                        provice = bundle.getString("city");
                        assert area != null;
                        city=area.getName();
                        cityids=area.getId();
                        String cityname = provice + " "+city;
                        et_local_area.setText(cityname);
                        regionLevel=1;
                    }else if(type == 2){//使用定位的地点
                        // The located city is sent without the province of an earlier pick.
                        city = bundle.getString("location_city");
                        provice = "";
                        et_local_area.setText(city);
                        regionLevel=1;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 是否为编辑地址
     */
    private void getIntentExtras() {
       Intent intent= getIntent();

        // Any title other than "edit" means add mode; without the extra, the mode stays -1.
        if (intent.getStringExtra("title")!=null){
            if (intent.getStringExtra("title").equals("edit")){
                tv_baseTitle.setText("修改收货地址");
                et_consignee.setText(intent.getStringExtra("receiver"));
                et_phone_number.setText(intent.getStringExtra("mobile"));
                // regionLevel is not set in edit mode, so these prefilled values are sent only after
                // the region is picked again.
                provice=intent.getStringExtra("provice");
                city=intent.getStringExtra("city");
                et_local_area.setText(intent.getStringExtra("provice")+" "+intent.getStringExtra("city"));
                et_detail.setText(intent.getStringExtra("location"));
                ids=intent.getStringExtra("ids");
                EditOrAdd=2;
            }else {
                tv_baseTitle.setText("新增收货地址");
                EditOrAdd=1;
            }
        }
    }


    /**
     *  增加或修改收货地址
     */
    private void requestCollectAddress() {
        JSONObject object=new JSONObject();
        try {

            object.put("mobile",et_phone_number.getText().toString().trim());
            object.put("receiver",et_consignee.getText().toString().trim());
            // With regionLevel at -1, neither provice nor city is put in the request.
            if (regionLevel==1){
                object.put("provice",provice);//			省
                object.put("city",city);//		市
            }else if (regionLevel==0){
                object.put("provice",provice);//			省
                object.put("city","");//		市
            }
            object.put("location",et_detail.getText().toString().trim());//	详细地址
            // defaultAdd is sent as "1" on every add and edit.
            object.put("defaultAdd","1");//		1  0  默认选择
            if (EditOrAdd==2){
                object.put("ids",ids);//	地址信息ID
            }
            Map<String, Object> map = new HashMap<>();
            // userAddress is a nested JSONObject inside the map, and userinfoids comes from
            // SPUtils with an empty-string default.
            map.put("userinfoids", (String) SPUtils.get("userinfoids",""));
            map.put("userAddress",object);
            map.put("authInfo", GetTokenUtils.toToken());
            if (EditOrAdd==1){
                httpNet(REQUEST_COLLECT_ADDRESS, HttpUrl.ADD_ADDRESS,map);
            }else if (EditOrAdd==2){
                httpNet(REQUEST_EDIT_ADDRESS,HttpUrl.EDIT_ADDRESS,map);
            }

        } catch (JSONException e) {
            // A JSONException here skips the request and leaves only a stack trace.
            e.printStackTrace();
        }

    }

    /**
     *处理添加收货地址json
     * @param result
     */
    private void resultCollectAddress(String result) {
        try {
            JSONObject json=new JSONObject(result);
            String resutlecode=json.optString("resultcode");
            // On "10000", the ADD_ADDRESS_CODE broadcast goes out before finish, so any registered
            // receiver is notified of the change; other codes leave the screen open.
            if (resutlecode.equals("10000")){
                Intent intent=new Intent();
                intent.setAction(ADD_ADDRESS_CODE);
                sendBroadcast(intent);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
