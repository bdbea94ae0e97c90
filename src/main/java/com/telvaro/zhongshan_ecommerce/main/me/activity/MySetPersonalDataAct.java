/*
 * Shows the user's profile: nickname, user name, avatar and sex, fetched from GET_USERINFO when
 * the screen starts. The form stays hidden until the first reply arrives. The sex is changed
 * through an action sheet that posts to POST_CHANGE_USER. The avatar goes from the camera or
 * gallery through the system crop, is compressed and uploaded. A successful upload sends a
 * broadcast that this screen's own receiver catches to reload the profile. Nickname, QR code and
 * album open other screens. A static instance is set when the views are set up and cleared on
 * destroy.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.ActionSheetDialog;
import com.telvaro.zhongshan_ecommerce.common.view.CircleImageView;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.UserInfoBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人资料
 */
public class MySetPersonalDataAct extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.tv_user_name)
    private TextView tv_user_name;
    @ViewInject(R.id.tv_nick)
    private TextView tv_nick;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.img_head)
    private CircleImageView img_head;
    @ViewInject(R.id.relative_photo)
    private RelativeLayout relative_photo;
    @ViewInject(R.id.relative_sex)
    private RelativeLayout relative_sex;
    @ViewInject(R.id.relative_nick)
    private RelativeLayout relative_nick;
    @ViewInject(R.id.relative_head)
    private RelativeLayout relative_head;
    @ViewInject(R.id.relative_rqcode)
    private RelativeLayout relative_rqcode;
    @ViewInject(R.id.linear_root)
    private LinearLayout linear_root;
    /**
     * Last parsed profile reply, replaced on each successful info request.
     */
    private UserInfoBean model;
    private String imgurl;
    /**
     * Last chosen sex (1 male, 2 female), set before the change request so resultUserSex can label
     * the reply.
     */
    int sex = -1;
    private static final int REQUEST_USERINFO = 10001;//请求个人信息
    private static final int REQUEST_USERSEX = 10002;//请求性别

    /**
     * Any broadcast with the CART_ADD_SUCCESS action reloads the profile, including the one this
     * screen sends after an avatar upload.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUserInfo(REQUEST_USERINFO);
        }
    };
    /**
     * Set in initActViews and cleared in onDestroy only if it still points at this activity, so a
     * newer instance is not cleared by an older one.
     */
    private static MySetPersonalDataAct instance;

    public static MySetPersonalDataAct getInstance() {
        return instance;
    }


    @Override
    protected View initSetContentView() {
        //改变标题
        showPG(0,"");
        // Progress starts here and is dismissed by the info request's callbacks.
        tv_baseTitle.setText("个人资料");
        return UiUtils.inflate(R.layout.act_set_personal_date);
    }

    @Override
    protected void initActViews() {
        instance=this;
        // Hidden until setUserInfoViewData or the info error path makes it visible.
        linear_root.setVisibility(View.INVISIBLE);
        relative_head.setOnClickListener(this);
        relative_photo.setOnClickListener(this);
        relative_nick.setOnClickListener(this);
        relative_sex.setOnClickListener(this);
        relative_rqcode.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        onUserInfo(REQUEST_USERINFO);
        // Registered after the first request; onDestroy unregisters it, so the two calls must stay
        // paired.
        registerEditParamsBroadcast();
    }

    /**
     * 注册广播
     */
    private void registerEditParamsBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
        this.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.relative_head://头像
                // Request codes 1001 (camera) and 1002 (gallery) must match the cases in
                // onActivityResult.
                CameraUtils.openPhotoPicker(this, 1001, 1002);
                break;
            case R.id.relative_nick://昵称
                intent = new Intent(MySetPersonalDataAct.this, MyEditViewAct.class);
                // Passes the field name "usernames" and the current nickname to the shared edit
                // screen.
                intent.putExtra("title", "3");
                intent.putExtra("paraname", "usernames");
                intent.putExtra("content", tv_nick.getText().toString().trim());
                UiUtils.startActivity(intent);
                break;
            case R.id.relative_sex://性别
                openSeletionPhoto(this);
                break;
            case R.id.relative_rqcode://二维码
                intent = new Intent(MySetPersonalDataAct.this, MyQRcodeAct.class);
                Bundle bundle = new Bundle();
                // QR payload is "1-" followed by the stored user id, e.g. id "88" gives "1-88".
                bundle.putString("url", "1-" + SPUtils.get("userinfoids", ""));
                bundle.putString("title", "我的二维码");
                intent.putExtras(bundle);
                UiUtils.startActivity(intent);
                break;
            case R.id.relative_photo://相册
                Intent phoeo = new Intent(this,MySetPhotoAlbumAct.class);
                UiUtils.startActivity(phoeo);
                break;
        }
    }

    /**
     * 请求个人信息
     */
    private void getUserInfo(final int type, String url, Map<String, Object> map) {
        // Shared callback for the profile fetch and the sex change, switched on the request type;
        // each path dismisses the HUD, and onFinished dismisses it again.
        JYHttpRequest.sendHttp(type, url, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_USERINFO:
                        setUserInfoViewData(result);
                        break;
                    case REQUEST_USERSEX:
                        resultUserSex(result);
						break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                mSVProgressHUD.dismiss();
                switch (type) {
                    case REQUEST_USERINFO:
                        // Only a failed profile fetch needs to reshow the form; a failed sex
                        // change leaves the shown sex unchanged.
                        linear_root.setVisibility(View.VISIBLE);
                        UiUtils.showToast(0, "获取个人信息失败");
                        break;
                    case REQUEST_USERSEX:
                        UiUtils.showToast(0, "修改性别失败");
						break;
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onFinished() {
                mSVProgressHUD.dismiss();
            }
        });
    }

    /**
     * 设置界面数据
     */
    private void setUserInfoViewData(String result) {
        // "10000" fills the views, "20002" closes the screen, and any other code leaves the views
        // as they were; the form is shown in every branch.
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            model = (UserInfoBean) gson.fromJson(result, UserInfoBean.class);
            String usernames = model.getMap().getUserinfo().getUsernames();//昵称
            String username = model.getMap().getUserinfo().getUsername();//用户名
            String userimagetitle = model.getMap().getUserinfo().getUserimagetitle();//头像
            // This local string shadows the int field sex, so loading the profile does not update
            // the field.
            String sex = model.getMap().getUserinfo().getSex();//性别
            tv_nick.setText(usernames);
            tv_user_name.setText(username);
            JYHttpRequest.loadImage(img_head, userimagetitle, R.mipmap.head_portrait, R.mipmap.head_portrait);
            // Only "1" shows male; any other value, including null, shows female.
            if ("1".equals(sex)) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        } else if ("20002".equals(resultcode)){
            finish();
        }
        linear_root.setVisibility(View.VISIBLE);
    }

    public void openSeletionPhoto(Activity mActivity) {
        // Either item stores its sex code in the field before posting, so the reply handler can
        // read which one was chosen.
        new ActionSheetDialog(mActivity).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sex = 1;
                        onUserSex(REQUEST_USERSEX, sex);
                    }
                }).addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                sex = 2;
                onUserSex(REQUEST_USERSEX, sex);
            }
        }).show();
    }

    /**
     * 选择性别
     */
    private void onUserSex(int type, int sex) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("paraname", "sex");
        // The numeric sex code goes in as paranum, with paraname naming the field to change.
        map.put("paranum", sex);
        getUserInfo(type, HttpUrl.POST_CHANGE_USER, map);
    }

    /**
     * 选择性别 返回数据
     * @param result
     */
    private void resultUserSex(String result) {
        String resultcode = UiUtils.checkToken(result, this);
        if ("10000".equals(resultcode)) {
            // Uses the field set by the action sheet; a reply other than "10000" leaves the label
            // as it was.
            if (sex == 1) {
                tv_sex.setText("男");
            } else {
                tv_sex.setText("女");
            }
        }
    }

    /**
     * 请求用户信息
     */
    private void onUserInfo(int type) {
        // Same user id and token pair used by every request on this screen.
        Map<String, Object> map2 = new HashMap<String, Object>();
        map2.put("userinfoids", SPUtils.get("userinfoids", ""));
        map2.put("authInfo", GetTokenUtils.toToken());
        getUserInfo(type, HttpUrl.GET_USERINFO, map2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the avatar stays unchanged.
        if (resultCode == RESULT_OK) {//resultCode=-1
            switch (requestCode) {
                case 1001:// 打开系统相机
                    // The camera result is read from CameraUtils.URI_CAMERA; the gallery result
                    // comes from the returned intent's data.
                    CameraUtils.openSystemCrop(this, 1001, CameraUtils.URI_CAMERA, true);
                    break;
                case 1002:// 打开系统相册
                    CameraUtils.openSystemCrop(this, 1002, data.getData(), false);
                    break;
                case 4444:// 打开系统裁剪图片
                    // The crop is previewed only when CameraUtils.RESULT_CODE is 1001 or 1002;
                    // otherwise it is not previewed, but the compression and upload below still
                    // run.
                    if (CameraUtils.RESULT_CODE == 1001) {
                        img_head.setImageURI(CameraUtils.URI_CROP);
                    } else if (CameraUtils.RESULT_CODE == 1002) {
                        img_head.setImageURI(CameraUtils.URI_CROP);
                    }
                    // 对bitmap进行压缩
                    try {
                        // The crop is compressed to a file path and uploaded. An IOException skips
                        // the upload and reloads the user info to restore the stored avatar.
                        imgurl = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                        //请求网络 修改用户头像
                        getUserInfohead(imgurl);
                    } catch (IOException e) {
                        e.printStackTrace();
                        UiUtils.showToast(0, "修改头像失败");
                        onUserInfo(REQUEST_USERINFO);
                    }
                    break;
            }
        }
    }

    /**
     * 修改用户头像
     */
    private void getUserInfohead(String imgurl2) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userinfoids", SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        File file = new File(imgurl2);
        // The upload does not touch the progress HUD. Cancels are ignored; an error shows a message
        // and reloads the user info so img_head shows the stored avatar again.
        JYHttpRequest.upLoadFile(HttpUrl.POST_IMAGE, file, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Only "10000" counts as success; any other code shows nothing from here.
                if (UiUtils.checkToken(s, MySetPersonalDataAct.this).equals("10000")) {
                    UiUtils.showToast(0, "修改成功");
                    // Stores the local compressed path from the imgurl field, which the caller set
                    // to the same value as imgurl2.
                    SPUtils.put("info_userimagetitle", imgurl);
                    Intent intent = new Intent();
                    // Type 1 goes with the broadcast; the receiver here ignores the extras and
                    // simply reloads the profile.
                    intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    MySetPersonalDataAct.this.sendBroadcast(intent);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                UiUtils.showToast(0, "修改头像失败");
                onUserInfo(REQUEST_USERINFO);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
