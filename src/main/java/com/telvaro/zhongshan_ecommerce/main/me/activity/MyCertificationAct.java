/*
 * Shows and submits the user's real-name certification: name, ID number, bank, card number, and
 * front and back ID photos. On start it fetches the bank dictionary and any saved certification
 * through HttpNet; the wheel data is filled on a background thread and the form on the UI thread.
 * The agree extra switches the form to view-only. Photos come from the CameraUtils picker and crop
 * flows handled in onActivityResult. Submit re-saves both displayed images to the cache, validates
 * the fields, then uploads the two files with the form through uploadFile, and a successful upload
 * broadcasts CART_ADD_SUCCESS and closes the screen.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.adapter.BankArrayWheelAdapter;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.interfaces.BankOnWheelChangedListener;
import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.IdCardUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageTools;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.common.view.BankWheelView;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyCertificationBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：实名认证
 */
public class MyCertificationAct extends BaseActivity implements View.OnClickListener, BankOnWheelChangedListener {
    //认证成功刷新
    public static final String EDIT_PARAMS_SUCCESS = "edit_params_success";

    @ViewInject(R.id.img_certificate_front)
    private ImageView img_certificate_front;           //身份证正面
    @ViewInject(R.id.img_certificate_contrary)
    private ImageView img_certificate_contrary;        //身份证反面
    @ViewInject(R.id.et_user_name)
    private EditText et_user_name;                     //真实姓名
    @ViewInject(R.id.et_user_id)
    private EditText et_user_id;                       //身份证号
    @ViewInject(R.id.tv_user_banknames)
    private TextView tv_user_banknames;                //开户银行
    @ViewInject(R.id.et_user_bankcard)
    private EditText et_user_bankcard;                 //银行卡号
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;                        //提交

    @ViewInject(R.id.linear_user_bank)
    private LinearLayout linear_user_bank;             //银行选择view bank
    @ViewInject(R.id.tv_reson)
    private TextView tv_reson;                         //原因
    @ViewInject(R.id.tv_authentication)
    private TextView tv_authentication;                         //提交认证公司

    //实名认证
    private static final int REQUEST_GET_APPROVER_CODE = 1001;
    //银行名称
    private static final int REQUEST_GETBANKNAME = 1003;
    //提交数据
    private static final int REQUEST_AUTONYMAPPROVER = 1002;

    /**
     * Holds the parsed saved certification; set only by setCertification on a 10000 result and
     * read right away by setmDataCer.
     */
    private MyCertificationBean mData;                //获取身份证认证
    private PopupWindow mPopupWindow;                 //PopupWindow
    private String path1;                             //获取图片路径1
    private String path2;                             //获取图片路径2
    /**
     * Rebuilt by isFileEmpty on each submit attempt; it holds the front photo at index 0 and the
     * back at index 1 only when both paths are set.
     */
    private File[] files;                             //要上传的文件
    private String[] mBankArray;                       //银行卡数据
    private String mSelectBank;                        //选择的开户银行
    /**
     * Key of the bank currently on the wheel, kept at the same index as mSelectBank; it only
     * reaches the request after the popup's confirm copies it into bankname.
     */
    private String mSelectBankKey;                     //返回值
    /**
     * Bank key sent as bankname on submit. It is filled from the saved certification and replaced
     * on popup confirm, so an unchanged bank is resubmitted with its stored key.
     */
    private String bankname;                                //银行名称

    /**
     * Starts at -1 and is replaced by the agree extra, which is 0 when absent; 1 means view-only.
     */
    private int agree=-1;                               //判断是查看还是提交

    //添加 银行Key与名称
    private Map<String, String> mBankData = new HashMap<>();
    //添加 银行名称
    private List<String> mBankList = new ArrayList<>();
    //添加 银行名称Key
    private List<String> mBanKey = new ArrayList<>();

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("实名认证");
        return UiUtils.inflate(R.layout.act_my_certification);
    }

    @Override
    protected void initActViews() {
        //点击事件
        tv_commit.setOnClickListener(this);
        linear_user_bank.setOnClickListener(this);      //银行选择
        tv_authentication.setOnClickListener(this);     //公司认证
    }

    @Override
    protected void initActDatas() {
        // Runs before the requests start, so the view-only state is in place before any
        // asynchronous response fills the form.
        getIntentExtras();
        // The bank request and the certification request run concurrently, and each callback
        // dismisses mSVProgressHUD, so the first response to return hides the progress display.
        onBank();           //获取银行卡数据
        showPG(0, "");
        getAuthentication();//获取数据
    }

    /**
     * 获取传递过来的值
     */
    private void getIntentExtras() {
        // getExtras() is dereferenced directly, so the starting intent must carry an extras
        // bundle.
        agree=getIntent().getExtras().getInt("agree",0);
        // agree 1 is view-only: submit is hidden, photo and bank taps are removed, and null key
        // listeners stop typing into the fields. Any other value makes the two photos tappable.
        if (agree==1){
            tv_commit.setVisibility(View.GONE);
            img_certificate_front.setOnClickListener(null);
            img_certificate_contrary.setOnClickListener(null);
            linear_user_bank.setOnClickListener(null);
            et_user_name.setKeyListener(null);
            et_user_id.setKeyListener(null);
            tv_user_banknames.setKeyListener(null);
            et_user_bankcard.setKeyListener(null);
        }else{
            img_certificate_front.setOnClickListener(this);
            img_certificate_contrary.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_commit:
                // Both paths are recomputed from whatever the image views now display, replacing
                // the paths set after cropping. setImage gives null for a view with no photo, and
                // isFileEmpty then reports that side as missing.
                path1 = setImage(img_certificate_front, "cerImage1");
                path2 = setImage(img_certificate_contrary, "cerImage2");
                String user_name = et_user_name.getText().toString().trim();        //真实姓名
                String user_id = et_user_id.getText().toString().trim();            //身份证号
                String user_bankcard = et_user_bankcard.getText().toString().trim();//银行卡号
                // Checks run in order: name, then ID, then card. Only the first failure is shown,
                // through showPG(3, ...). For example, a 2-character name and a valid 18-digit ID
                // followed by a 13-character card number stop at the card check with the 14-20
                // message.
                if (user_name.length()<=32 && user_name.length()>=1){
                    if (user_id.length()<=18 && user_id.length()>=15){
                        // Besides the 15 to 18 length range, the number must also pass
                        // IdCardUtils.IDCardValidate.
                        boolean IDCardValidate = IdCardUtils.IDCardValidate(user_id);
                        if (IDCardValidate){
                            if (user_bankcard.length()<=20 && user_bankcard.length()>=14){
                                commitAttestation(user_name,user_id,user_bankcard);
                            }else {
                                showPG(3,"银行卡号需在14-20之间");
                            }
                        }else {
                            showPG(3,"请输入正确的身份证号");
                        }
                    }else {
                        showPG(3,"身份证需在15-18之间");
                    }
                }else {
                    showPG(3,"真实姓名需在1-32之间");
                }
                break;
            case R.id.linear_user_bank://选择开户银行
                // The keyboard is hidden from all three inputs so it does not cover the bottom
                // popup.
                UiUtils.hideInput(et_user_name);
                UiUtils.hideInput(et_user_id);
                UiUtils.hideInput(et_user_bankcard);

                // A popup opens only when none exists yet or the last one is no longer showing, so
                // repeated taps don't stack popups.
                if (mPopupWindow != null) {
                    if (!mPopupWindow.isShowing()) {
                        onPopupWindow();
                    }
                }else{
                    onPopupWindow();
                }
                break;
            case R.id.img_certificate_front://身份证正面
                // The front photo uses request codes 1001 (camera) and 1002 (gallery), and the
                // back uses 1003 and 1004; onActivityResult tells the sides apart by these codes.
                // They share values with the HTTP type constants, but those travel only through
                // HttpNet and uploadFile, never through onActivityResult.
                CameraUtils.openPhotoPicker(this, REQUEST_GET_APPROVER_CODE, REQUEST_AUTONYMAPPROVER);
                break;
            case R.id.img_certificate_contrary://身份证反面
                CameraUtils.openPhotoPicker(this, 1003, 1004);
                break;
            case R.id.tv_authentication://公司认证
                //跳转到公司填写认证界面
                UiUtils.startActivity(new Intent(this, MyAuthenticationShopsAct.class));
                break;
        }
    }



    /**
     * 获得数据
     */
    private void HttpNet(final int type, String path, Map map) {
        JYHttpRequest.sendHttp(type,path,map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // type is the request code passed in by getAuthentication or onBank, and it picks
                // the parser for the body.
                switch (type) {
                    case REQUEST_GET_APPROVER_CODE://数据
                        setCertification(result);
                        break;
                    case REQUEST_GETBANKNAME:               //获取银行名称
                        getBankData(result);
                        break;
                }
                // Dismissed after either request, whatever the result code.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // Only the bank request logs its failure; a failed certification fetch just hides
                // the progress display and leaves the form empty.
                switch (type) {
                    case REQUEST_GETBANKNAME:
                        LogUtils.e("失败");
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 解析 身份证认证的值
     *
     * @param result
     */
    private void setCertification(String result) {
        String resultcode= UiUtils.checkToken(result,MyCertificationAct.this);
        // 10000 fills the form and 20002 closes the screen; any other code leaves the form as it
        // is.
        if (resultcode.equals("10000")){
            mData = gson.fromJson(result, MyCertificationBean.class);
            setmDataCer();
        }else if (resultcode.equals("20002")){
            finish();
        }
    }

    /**
     * 给页面填值
     */
    private void setmDataCer() {
        MyCertificationBean.UserapproveBean userapprove = mData.getUserapprove();
        List<MyCertificationBean.PicBean> pic = mData.getPic();

        String true_name = userapprove.getTrue_name(); //真实姓名
        String idcard = userapprove.getIdcard();       //身份证号
        String bank = userapprove.getBank();           //开户银行 汉字
        // Stored in the field rather than a local, so a submit without opening the bank popup
        // still sends this key.
        bankname = userapprove.getBankname();                 //开户银行 key
        String banknum = userapprove.getBanknum();     //银行卡号
        String reason = userapprove.getReason();       //失败原因的原因

        et_user_name.setText(true_name);
        et_user_id.setText(idcard);
        tv_user_banknames.setText(bank);
        et_user_bankcard.setText(banknum);

        // The reason line is made visible first, so in view-only mode (agree 1) it always stays
        // shown.
        tv_reson.setVisibility(View.VISIBLE);
        tv_reson.setText("*失败原因: "+reason);

        if (agree!=1){
            // Outside view-only mode, the line is hidden when UiUtils.isEmpty(reason) returns
            // false; otherwise it keeps the same text.
            if (!UiUtils.isEmpty(reason)){
                tv_reson.setVisibility(View.GONE);
            }else {
                tv_reson.setText("*失败原因: "+reason);
            }
        }
        // A picture of type "5" loads into the front view and any other type into the back view.
        // When several pictures map to the same side, the later load replaces the earlier one.
        for (int i = 0; i < pic.size(); i++) {
            String type = pic.get(i).getType();
            String url = pic.get(i).getUrl();
            if (type.equals("5")) {
                Glide.with(this).load(url).into(img_certificate_front);
            } else {
                Glide.with(this).load(url).into(img_certificate_contrary);
            }
        }
    }


    /**
     * Returns null when the view shows no photo: an earlier submit's file goes first.
     */
    private String setImage(ImageView image, String imageurl) {
        String imgurl = null;
        String dir = getCacheDir().getAbsolutePath() + "/";
        // The old file is deleted first, so findPhotoFromSDCard finds a file only if this call's
        // save wrote one. A failed save then yields null rather than a stale path.
        new File(dir, imageurl + ".png").delete();
        Drawable drawable = image.getDrawable();
        // The names are fixed (cerImage1, cerImage2), so each submit overwrites the same
        // <name>.png files in the app's private cache directory.
        ImageTools.savePhotoToSDCard(ImageTools.drawableToBitmap(drawable), dir, imageurl);
        //取照片
        if (ImageTools.findPhotoFromSDCard(dir, imageurl)) {
            imgurl = dir + imageurl + ".png";
        }
        return imgurl;
    }

    /**
     * 图片上传，参数上传
     *
     * @param type
     * @param files
     * @param map
     */
    private void uploadFile(final int type, File[] files, Map map) {
        // Every upload goes to POST_AUTONYM_APPROVER whatever the type; type only chooses how the
        // response is handled.
        JYHttpRequest.upLoadFiles(HttpUrl.POST_AUTONYM_APPROVER, files, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_AUTONYMAPPROVER://图片上传数据信息
                        resultUploadFile(result);
                        break;
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // A failed upload only prints the stack trace; the user gets no message and can
                // submit again.
                switch (type) {
                    case REQUEST_AUTONYMAPPROVER://图片上传
                        throwable.printStackTrace();
                        break;
                }
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker and crop results are ignored, so the previously shown photo
        // stays.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001://相机 身份证照片
                    // Camera results crop the shared CameraUtils.URI_CAMERA file, and gallery
                    // results crop the Uri returned in data. The same request code is handed to
                    // openSystemCrop so the crop result can be traced back to its side.
                    CameraUtils.openSystemCrop(this, 1001, CameraUtils.URI_CAMERA, true);
                    break;
                case 1002://图库 身份证照片
                    CameraUtils.openSystemCrop(this, 1002, data.getData(), false);
                    break;
                case 1003://相机 身份证照片
                    CameraUtils.openSystemCrop(this, 1003, CameraUtils.URI_CAMERA, true);
                    break;
                case 1004://图库 身份证照片
                    CameraUtils.openSystemCrop(this, 1004, data.getData(), false);
                    break;
                // 4444 is the crop result. CameraUtils.RESULT_CODE, not requestCode, tells which
                // of the four flows produced it: 1001 and 1002 fill the front, 1003 and 1004 the
                // back.
                case 4444://剪裁图片
                    try {
                        if (CameraUtils.RESULT_CODE == 1001) {
                            //身份证照片
                            img_certificate_front.setImageURI(CameraUtils.URI_CROP);
                            // The cropped image is shown and its zoomed-path copy stored, although
                            // submit later recomputes path1 from the view through setImage.
                            path1 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                        } else if (CameraUtils.RESULT_CODE == 1002) { //身份证照片
                            img_certificate_front.setImageURI(CameraUtils.URI_CROP);
                            path1 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                        } else if (CameraUtils.RESULT_CODE == 1003) {
                            //身份证反面
                            img_certificate_contrary.setImageURI(CameraUtils.URI_CROP);
                            path2 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                        } else if (CameraUtils.RESULT_CODE == 1004) {
                            //身份证反面
                            img_certificate_contrary.setImageURI(CameraUtils.URI_CROP);
                            path2 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

    }

    /**
     * 获取身份认证
     */
    private void getAuthentication() {
        Map<String, Object> map = new HashMap<>();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        HttpNet(REQUEST_GET_APPROVER_CODE, HttpUrl.GET_AUTONYM_APPROVER, map);
    }


    /**
     * 获取开户银行名
     */
    private void onBank() {
        //获取银行列表
        Map<String, Object> map = new HashMap<>();
        map.put("authInfo", GetTokenUtils.toToken());
        HttpNet(REQUEST_GETBANKNAME, HttpUrl.GET_BANK, map);
    }

    /**
     * 银行卡
     */
    private void getBankData(final String result) {
        // Parsing runs on a long-pool thread, and the bank fields it fills are later read by the
        // popup on the UI thread.
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                String resultcode= UiUtils.checkToken(result,MyCertificationAct.this);
                if ("10000".equals(resultcode)){
                    try {
                        // The dict object maps bank keys to display names. Each entry is appended
                        // at the same index to mBanKey and mBankList, so wheel index i means key
                        // mBanKey.get(i). For example, dict {"k1":"Bank A","k2":"Bank B"} gives
                        // keys [k1, k2] and names [Bank A, Bank B], in the order keys() yields
                        // them.
                        JSONObject obj2 = new JSONObject(result).optJSONObject("dict");
                        //获取JSONObject对象的所有字段名称
                        Iterator<String> keys = obj2.keys();
                        while (keys.hasNext()) {
                            //获取字段名
                            String next = keys.next();//字段名
                            //通过字段名获取对应的值
                            String bankName = obj2.optString(next);//银行名称
                            mBankData.put(next, bankName);//key value
                            mBanKey.add(next);//放key值
                            mBankList.add(bankName);//放入名称
                        }

                        // mBankArray stays null until here, which is the condition onPopupWindow
                        // checks before opening.
                        mBankArray = new String[mBankList.size()];
                        for (int x = 0; x < mBankList.size(); x++) {
                            mBankArray[x] = mBankList.get(x);
                        }
                        //选中默认
                        if (mBanKey.size() != 0) {
                            mSelectBankKey = mBanKey.get(0);
                            mSelectBank = mBankArray[0];
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onChanged(BankWheelView wheel, int oldValue, int newValue) {
        // newValue is the wheel index, used in both arrays that getBankData filled in step.
        mSelectBank = mBankArray[newValue];
        mSelectBankKey = mBanKey.get(newValue);
    }

    /**
     * 提交身份认证
     *
     * @param user_name
     * @param user_id
     * @param bankcard
     */
    private void commitAttestation(String user_name, String user_id, String bankcard) {
        // isFileEmpty returns true when both photo paths are present; when it returns false it has
        // already toasted which side is missing.
        boolean pathEmpty = isFileEmpty();
        if (pathEmpty) {
            Map<String, Object> map = new HashMap<>();
            // The real name goes out under the company_name parameter.
            map.put("company_name", user_name);
            map.put("idCard", user_id);
            // bankname holds the bank key, not the display text shown in tv_user_banknames.
            map.put("bankname",bankname);
            map.put("banknum",bankcard);
            map.put("userinfoids",(String)SPUtils.get("userinfoids", ""));
            map.put("authInfo", GetTokenUtils.toToken());           //今天授权的token;
            uploadFile(REQUEST_AUTONYMAPPROVER, files, map);
        }
    }

    private void resultUploadFile(String result) {
        String resultcode= UiUtils.checkToken(result,MyCertificationAct.this);
        // Only 10000 counts as success, and the broadcast carries type -1 in its extras before the
        // screen closes. 20002 closes without a toast, and other codes do nothing.
        if ("10000".equals(resultcode)){
            UiUtils.showToast(Gravity.NO_GRAVITY, "提交成功");
            Intent intent = new Intent();
            intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putInt("type", -1);
            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();
        }else if ("20002".equals(resultcode)){
            finish();
        }
    }

    /**
     * 判断file不为空
     *
     * @return
     */
    private boolean isFileEmpty() {
        boolean z = false;
        // A fresh two-element array is made on each call; when a path is missing it stays all
        // null, and false is returned.
        files = new File[2];
        if (path1 == null) {
            UiUtils.showToast(Gravity.NO_GRAVITY, "请上传身份证正面照片");
        } else if (path2 == null) {
            UiUtils.showToast(Gravity.NO_GRAVITY, "请上传身份证反面照片");
        } else {
            files[0] = new File(path1);
            files[1] = new File(path2);
            z = true;
        }
        return z;
    }

    /**
     * 弹出底部, once the bank list has been parsed; before that, or after its request failed, a
     * tap opens nothing.
     */
    private void onPopupWindow() {
        // This guard also protects the mBankArray.length use further down.
        if (mBankArray == null) {
            return;
        }
        WindowManager wm = this.getWindowManager();//得到屏幕高度
        int height = wm.getDefaultDisplay().getHeight();
        //加载我们的布局文件
        LayoutInflater inflater = (LayoutInflater) MyCertificationAct.this.getSystemService(MyCertificationAct.this.LAYOUT_INFLATER_SERVICE);
        View mMenuView = inflater.inflate(R.layout.popup_bank, null);
        //实例化PopupWindow，第一个参数为显示View，第二个为宽，第三个为高，然后是否可以获取焦点
        mPopupWindow = new PopupWindow(mMenuView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (height * 0.4), true);
        //设置动画
        mPopupWindow.setAnimationStyle(R.style.PopupWindowBottomStyle);
        PaintDrawable pod = new PaintDrawable();
        //设置背景
        mPopupWindow.setBackgroundDrawable(pod);
        //设置在底部显示
        mPopupWindow.showAtLocation((View) findViewById(R.id.linear_root),
                Gravity.BOTTOM, 0, 0);

        TextView tv_cancel = (TextView) mMenuView.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) mMenuView.findViewById(R.id.tv_confirm);
        BankWheelView popup_wheel = (BankWheelView) mMenuView.findViewById(R.id.popup_wheel);

        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        //设置屏幕透明度
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存选中的开户银行
                bankname = mSelectBankKey;              //银行key
                tv_user_banknames.setText(mSelectBank); //显示银行名称
                mPopupWindow.dismiss();
            }
        });

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        //设置滚动监听
        popup_wheel.addChangingListener(this);
        // 设置适配器
        popup_wheel.setViewAdapter(new BankArrayWheelAdapter<String>(this, mBankArray));
        // 设置可见条目数量
        popup_wheel.setVisibleItems(mBankArray.length/2+1);
    }




}
