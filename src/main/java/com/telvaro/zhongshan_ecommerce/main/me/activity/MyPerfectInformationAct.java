/*
 * Shows the signed-in user's shop profile and lets each field be edited, the avatar replaced and
 * the shop QR code opened. initActDatas registers a receiver and calls onUserInfo. The response
 * goes through setDataUserInfo into model, SetDataView and setIsShops, which fill the views,
 * approval labels, agree and click listeners. Edits happen in other screens; a matching broadcast
 * makes this screen fetch the whole profile again. An avatar change goes from picker to system
 * crop, then scaling, then upload, and a successful upload broadcasts MY_SHOP_LOGO.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.UserInfoBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * @description 店铺资料
 */
public class MyPerfectInformationAct extends BaseActivity implements View.OnClickListener {

    /**
     * Request type given to sendHttp and checked in both callbacks; no other type is handled
     * there.
     */
    private static final int REQUEST_USERINFO = 10001;//用户头像，昵称，手机
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;//根布局

    @ViewInject(R.id.linear_usernick)
    private LinearLayout linear_usernick;//昵称
    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;//标题的昵称

    @ViewInject(R.id.tv_user_nick)
    private TextView tv_user_nick;//昵称
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;//头像
    @ViewInject(R.id.linear_user_phone)
    private LinearLayout linear_user_phone;//手机
    @ViewInject(R.id.tv_user_phone)
    private TextView tv_user_phone;//手机
    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;//姓名

    @ViewInject(R.id.tv_shop_name)
    private TextView tv_shop_name;//店铺名称
    @ViewInject(R.id.linear_shop_name)
    private LinearLayout linear_shop_name;//店铺名称
    @ViewInject(R.id.linear_shop_address)
    private LinearLayout linear_shop_address;//店铺地址
    @ViewInject(R.id.tv_shop_address)
    private TextView tv_shop_address;//店铺地址
    @ViewInject(R.id.linear_shop_introduce)
    private LinearLayout linear_shop_introduce;//店铺介绍
    @ViewInject(R.id.tv_shop_introduce)
    private TextView tv_shop_introduce;//店铺介绍
    @ViewInject(R.id.tv_shop_type)
    private TextView tv_shop_type;//店铺类型

    @ViewInject(R.id.linear_certification)
    private LinearLayout linear_certification;//认证体系
    @ViewInject(R.id.dianjia)
    private LinearLayout dianjia;//经营项
    @ViewInject(R.id.accreditation_system_names)
    private TextView accreditation_system_names;//经营认证
    @ViewInject(R.id.accreditation_system_shop)
    private TextView accreditation_system_shop;//实体门店
    @ViewInject(R.id.linear_entityauth_enticatuin)
    private LinearLayout linear_entityauth_enticatuin;//实体门店认证

    @ViewInject(R.id.linear_capture)
    private LinearLayout linear_capture;//店铺二维码


    /**
     * Null until the first response with code 10000. The shop rows check it before reading shop
     * fields, and each reload replaces it.
     */
    private UserInfoBean model;
    /**
     * Action broadcast after a successful logo upload and after every successful profile load. It
     * is public static so other screens can register for it.
     */
    public static String MY_SHOP_LOGO = "my_shop_logo_success";
    private String imgurl;
    /**
     * 0 by default. setIsShops sets it to 1 for an approved business entry and to 2 for an
     * approved store entry, so the last approved entry in the list wins. Nothing sets it back to
     * 0. It is passed to both certification screens.
     */
    private int agree = 0;

    @Override
    protected View initSetContentView() {
        // The progress HUD opens before the layout is inflated; getUserInfo's success or error
        // callback dismisses it.
        showPG(0, "");
        tv_baseTitle.setText("店铺资料");
        return UiUtils.inflate(R.layout.act_my_perfectinformation);
    }

    @Override
    protected void initActViews() {
        // Hidden until setDataUserInfo or the error callback shows it, so the empty layout is not
        // shown while loading.
        linear_root.setVisibility(View.INVISIBLE);
        //昵称
        linear_usernick.setOnClickListener(this);
        //头像
        img_head.setOnClickListener(this);
        //手机
        linear_user_phone.setOnClickListener(this);
        //认证体系
        linear_certification.setOnClickListener(this);
        //实体认证
        linear_entityauth_enticatuin.setOnClickListener(this);
        //店铺名称
        linear_shop_name.setOnClickListener(this);
        //店铺地址
        linear_shop_address.setOnClickListener(this);
        //店铺介绍
        linear_shop_introduce.setOnClickListener(this);
        //二维码
        linear_capture.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // The receiver is registered before the first request, and onDestroy unregisters it.
        registerEditParamsBroadcast();
        onUserInfo();
    }

    //注册广播
    private void registerEditParamsBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action makes onReceive reload the profile.
        intentFilter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
        registerReceiver(receiver, intentFilter);
    }

    //广播接收者
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A reload re-runs setIsShops, which resets the approval listeners and labels from the
            // new data.
            onUserInfo();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //解除注册
        unregisterReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_head://头像
                // Request codes 1001 (camera) and 1002 (album) come back in onActivityResult,
                // which starts the crop.
                CameraUtils.openPhotoPicker(MyPerfectInformationAct.this, 1001, 1002);
                break;

            //认证体系
            case R.id.linear_certification:
                Intent certification = new Intent(MyPerfectInformationAct.this, MyCertificationAct.class);
                Bundle certificationbunus = new Bundle();
                // agree (0, 1 or 2) tells the certification screen which approval has passed.
                certificationbunus.putInt("agree", agree);
                certification.putExtras(certificationbunus);
                UiUtils.startActivity(certification);
                break;

            //实体认证
            case R.id.linear_entityauth_enticatuin:
                Intent pass = new Intent(MyPerfectInformationAct.this, MyEntityAuthenticationAct.class);
                Bundle passbunus = new Bundle();
                passbunus.putInt("agree", agree);
                pass.putExtras(passbunus);
                UiUtils.startActivity(pass);
                break;

            //手机
            case R.id.linear_user_phone:
                UiUtils.startActivity(new Intent(MyPerfectInformationAct.this, MyChangeMobileAct.class));
                break;

            //昵称
            case R.id.linear_usernick:
                Intent userNick = new Intent(MyPerfectInformationAct.this, MyEditViewAct.class);
                // MyEditViewAct gets a title code ("3" here; the shop rows use "0", "1" and "2"),
                // the parameter name to save and the current text.
                userNick.putExtra("title", "3");//个人
                userNick.putExtra("paraname", "usernames");
                userNick.putExtra("content", tv_user_nick.getText().toString().trim());
                UiUtils.startActivity(userNick);
                break;

            //店铺名称
            case R.id.linear_shop_name:
                // The shop rows do nothing until a profile that includes a shop has loaded.
                if (model == null || model.getMap().getShop() == null) break;
                String names = model.getMap().getShop().getNames();
                Intent shopName = new Intent(MyPerfectInformationAct.this, MyEditViewAct.class);
                shopName.putExtra("title", "0");
                shopName.putExtra("paraname", "names");
                shopName.putExtra("content", names);
                UiUtils.startActivity(shopName);
                break;

            //店铺地址
            case R.id.linear_shop_address:
                if (model == null || model.getMap().getShop() == null) break;
                String shopaddress = model.getMap().getShop().getShopaddress();
                Intent shopAddress = new Intent(MyPerfectInformationAct.this, MyEditViewAct.class);
                shopAddress.putExtra("title", "2");
                shopAddress.putExtra("paraname", "shopaddress");
                shopAddress.putExtra("content", shopaddress);
                UiUtils.startActivity(shopAddress);
                break;

            //店铺介绍
            case R.id.linear_shop_introduce:
                if (model == null || model.getMap().getShop() == null) break;
                String remark = model.getMap().getShop().getRemark();
                Intent introduce = new Intent(MyPerfectInformationAct.this, MyEditViewAct.class);
                introduce.putExtra("title", "1");
                introduce.putExtra("paraname", "remark");
                introduce.putExtra("content", remark);
                UiUtils.startActivity(introduce);
                break;

            //店铺二维码
            case R.id.linear_capture:

                // The QR text joins five fields with '-': 0, mould, shop name, stored shop id and
                // stored user id. For example, mould "A", name "Shop", shop id "12" and user id
                // "34" give "0-A-Shop-12-34". The row only becomes visible after setIsShops finds
                // an approved entry.
                String shopidEtra = (String) SPUtils.get("shopids", "");//shopids
                String useridEtra = (String) SPUtils.get("userinfoids", "");//userinfoids
                String shopname = model.getMap().getShop().getNames();

                String mould = model.getMap().getShop().getMould();
                String myqrcode = "0" + "-" + mould + "-" + shopname + "-" + shopidEtra + "-" + useridEtra;

                Intent qrcode = new Intent(MyPerfectInformationAct.this, MyQRcodeAct.class);
                Bundle qrbundle = new Bundle();
                qrbundle.putString("url", myqrcode);
                qrbundle.putString("title", "店铺二维码");
                qrcode.putExtras(qrbundle);
                UiUtils.startActivity(qrcode);
                break;
        }
    }

    /*上传头像*/
    private void getUserInfohead(String imgurl) {
        // Sends the same stored user id and token as the profile request, along with the scaled
        // image file.
        Map map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));//userinfoids
        map.put("authInfo", GetTokenUtils.toToken());
        File file = new File(imgurl);
        JYHttpRequest.upLoadFile(HttpUrl.SHOP_LOGO, file, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // checkToken returns the result code. Only code 10000 shows the success message
                // and broadcasts; other codes show nothing here.
                String resultcodes = UiUtils.checkToken(result, MyPerfectInformationAct.this);
                if (resultcodes.equals("10000")) {
                    showPG(3, "头像修改成功");
                    Intent intent = new Intent();
                    intent.setAction(MY_SHOP_LOGO);
                    sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e("很抱歉修改头像失败!");
                UiUtils.showToast(0, "很抱歉修改头像失败!");
                // Reloads the profile so the avatar shows the stored logo again instead of the
                // local preview that was not uploaded.
                onUserInfo();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /*用户个人信息*/
    private void getUserInfo(final int type, String url, Map map) {

        // type is final so the anonymous callback can switch on it to choose the handler.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_USERINFO:
                        setDataUserInfo(result);
                        break;

                }
                // The HUD is dismissed after any response, whatever its result code.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {
                    case REQUEST_USERINFO:
                        mSVProgressHUD.dismiss();
                        // The page is shown even after a failed load, so it is not left blank
                        // behind the error message.
                        linear_root.setVisibility(View.VISIBLE);
                        showPG(3, "加载失败");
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar stays unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001: //拍照
                    //调用系统裁剪功能
                    CameraUtils.openSystemCrop(MyPerfectInformationAct.this, 1001, CameraUtils.URI_CAMERA, true);
                    break;
                case 1002: //选择相册
                    //调用系统裁剪功能
                    CameraUtils.openSystemCrop(MyPerfectInformationAct.this, 1002, data.getData(), false);
                    break;
                case 4444://裁剪完的结果
                    // CameraUtils.RESULT_CODE records which source started the crop; either way
                    // the cropped image at URI_CROP becomes the preview.
                    if (CameraUtils.RESULT_CODE == 1001) {
                        img_head.setImageURI(CameraUtils.URI_CROP);
                    } else if (CameraUtils.RESULT_CODE == 1002) {
                        img_head.setImageURI(CameraUtils.URI_CROP);
                    }
                    try {
                        // The cropped file is scaled, then uploaded. On IOException nothing is
                        // uploaded, and the stored logo is loaded again over the preview.
                        imgurl = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(MyPerfectInformationAct.this, CameraUtils.URI_CROP));
                        getUserInfohead(imgurl);//上传头像
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.showToast(0, "很抱歉修改头像失败!");
                        onUserInfo();
                    }
                    break;
            }
        }
    }

    /**
     * Builds the request from the stored user id and a fresh token, and is reused for the first
     * load, broadcasts and failed uploads.
     */
    private void onUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));//userinfoids
        map.put("authInfo", GetTokenUtils.toToken());
        getUserInfo(REQUEST_USERINFO, HttpUrl.GET_USERINFO, map);
    }

    private void setDataUserInfo(String result) {
        String resultcodel = UiUtils.checkToken(result, MyPerfectInformationAct.this);
        if ("10000".equals(resultcodel)) {
            // model and the views change only for code 10000; with any other code the previous
            // data stays on screen.
            model = gson.fromJson(result, UserInfoBean.class);
            SetDataView();
            setIsShops();
        } else if ("20002".equals(resultcodel)) {
            // Code 20002 closes the screen.
            finish();
        }
        linear_root.setVisibility(View.VISIBLE);
    }

    private void SetDataView() {

        // The user part of the response is read without a null check, unlike the shop part below.
        UserInfoBean.MapBean.UserinfoBean userinfo = model.getMap().getUserinfo();
        String mobile = userinfo.getMobile();
        String usernames = userinfo.getUsernames();
        String username = userinfo.getUsername();
        // The phone number is shown through maskNumber, not as stored.
        tv_user_phone.setText(UiUtils.maskNumber(mobile));
        tv_user_nick.setText(usernames);
        tv_user_name.setText(username);


        UserInfoBean.MapBean.ShopBean shop = model.getMap().getShop();
        if (shop != null) {
            String names = shop.getNames();
            String shopaddress = shop.getShopaddress();
            String remark = shop.getRemark();
            String shoproottype = shop.getShoproottype();
            String logo = shop.getLogo();

            tv_nick.setText("店铺名: " + names);

            tv_shop_name.setText(names);
            tv_shop_address.setText(shopaddress);
            tv_shop_introduce.setText(remark);
            tv_shop_type.setText(shoproottype);
            // head_portrait is used as both placeholder and error image. The logo URL is also
            // saved under "shoplogo".
            JYHttpRequest.loadImage(img_head, logo, R.mipmap.head_portrait, R.mipmap.head_portrait);
            SPUtils.put("shoplogo", logo);
        }

        // Broadcast after every successful load, even when the response has no shop.
        Intent intent = new Intent();
        intent.setAction(MY_SHOP_LOGO);
        sendBroadcast(intent);

    }

    private void setIsShops() {

        List<UserInfoBean.ApproveBean> approve = model.getApprove();
        // Restores the default listeners on each reload, because an earlier "under review" result
        // may have replaced them with message-only ones.
        linear_certification.setOnClickListener(this);
        linear_entityauth_enticatuin.setOnClickListener(this);
        // Each entry is checked by type: "3" is the business approval and "5" the store approval.
        // Its result maps as "0" under review, "1" approved, "2" not certified, "3" rejected.
        // Other types are skipped, and a label with no matching entry keeps its old text. Example:
        // [{3,1},{5,0}] sets agree to 1, shows the QR row, and makes the store row only show a
        // message.
        for (int i = 0; i < approve.size(); i++) {
            if (approve.get(i).getType().equals("3")) {//经营
                if (approve.get(i).getResult().equals("3")) {
                    accreditation_system_names.setText("未通过审核");//未通过
                } else if (approve.get(i).getResult().equals("1")) {
                    agree = 1;
                    accreditation_system_names.setText("已认证");//已认证
                    // An approved entry of either type shows the QR row; this class never hides it
                    // again.
                    linear_capture.setVisibility(View.VISIBLE);//二维码
                } else if (approve.get(i).getResult().equals("2")) {
                    accreditation_system_names.setText("未认证");//未认证
                } else if (approve.get(i).getResult().equals("0")) {
                    accreditation_system_names.setText("正在审核");//正在审核
                    // While under review, the row's listener is replaced so a tap only shows a
                    // message. The default listeners are restored at the start of each reload.
                    linear_certification.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPG(3, "正在审核");
                        }
                    });
                }

            } else if (approve.get(i).getType().equals("5")) {//门店
                if (approve.get(i).getResult().equals("3")) {
                    accreditation_system_shop.setText("未通过审核");//未通过
                } else if (approve.get(i).getResult().equals("1")) {
                    // If a business entry already set agree to 1, an approved store entry
                    // processed later overwrites it with 2.
                    agree = 2;
                    accreditation_system_shop.setText("已认证");//已认证
                    linear_capture.setVisibility(View.VISIBLE);//二维码
                } else if (approve.get(i).getResult().equals("2")) {
                    accreditation_system_shop.setText("未认证");//未认证

                } else if (approve.get(i).getResult().equals("0")) {
                    accreditation_system_shop.setText("正在审核");//正在审核

                    // Same as the business row: while under review, a tap only shows the message
                    // until a reload restores the default listener.
                    linear_entityauth_enticatuin.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPG(3, "正在审核");
                        }
                    });
                }

            }
        }


    }

}
