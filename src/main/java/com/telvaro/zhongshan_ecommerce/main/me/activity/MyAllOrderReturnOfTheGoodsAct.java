/*
 * Lets the user ask to return an order's goods by picking a reason, writing a description and
 * attaching photos. When the screen opens it shows progress and fetches the list of return
 * reasons. The result fills `mDatas`, and until then taps on the reason field do nothing. Picking
 * from the popup list sets both `reason` and the reason field's text. Submitting checks both
 * texts, unhooks the submit view, and uploads the form with compressed photos through HttpFile.
 * HttpFile's completion hooks the view back. A success code broadcasts a change action and closes
 * the screen.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.GlideLoader;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageConfig;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageSelector;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyAllOrReturnGoodsItemAdapter;
import com.telvaro.zhongshan_ecommerce.main.me.bean.MyAllOrderReturnGoodsBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ViewInject;

//申请退货
public class MyAllOrderReturnOfTheGoodsAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.img_add)
    private ImageView img_add;
    @ViewInject(R.id.tv_reason)
    private TextView tv_reason;
    @ViewInject(R.id.horizontal)
    private LinearLayout horizontal;
    @ViewInject(R.id.et_return_reason)
    private EditText et_return_reason;
    @ViewInject(R.id.tv_return_reson)
    private TextView tv_return_reson;

    private PopupWindow mPopupWindow;
    private ListView goodsListView;
    /**
     * Return reasons from the server, null until the fetch returns success code "10000".
     */
    private MyAllOrderReturnGoodsBean mDatas;
    private MyAllOrReturnGoodsItemAdapter mAdapter;

    private String orderids;

    /**
     * Read from the intent with no default, so they are null when absent and go into the request
     * that way.
     */
    private String sellerids;
    /**
     * Set only by a pick in the popup and sent as the reason field.
     */
    private String reason;
    private String return_reason;

    /**
     * Passed to sendHttp as the type, and checked again in onSuccess to route the reply to the
     * reason parser.
     */
    private static final int REQUEST_REASON_CODE = 10001; // 网络请求获取退货原因
    /**
     * Request code handed to the image selector.
     */
    private final int GALLERY_REQUEST_CODE = 10002; // 获取本地相册图片

    /**
     * Null until photos are picked. returnApply turns null into an empty array before uploading.
     */
    private File[] evaluateFile;

    private ArrayList<String> mImgDatas = new ArrayList<String>();

    @Override
    protected View initSetContentView() {
        // Covers the reason fetch started in initActDatas. httpNet's success and error callbacks
        // dismiss it.
        showPG(0,"");
        tv_baseTitle.setText("申请退货");
        return UiUtils.inflate(R.layout.act_myorder_return_goods);
    }

    @Override
    protected void initActViews() {
        tv_reason.setOnClickListener(this);
        img_add.setOnClickListener(this);
        tv_return_reson.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        getIntentExtras();
        getReturnReason(REQUEST_REASON_CODE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_add :
                openGalleryPick();
                break;
            case R.id.tv_reason : //获取退货原因
                // The popup can only open once the reason list has loaded.
                if (mDatas != null){
                    onPopupWindow();
                }
                break;
            case R.id.tv_return_reson: // 提交原因
                // Checks the displayed reason text, which a popup pick sets together with the
                // reason field.
                if (!UiUtils.isEmpty(tv_reason.getText().toString().trim())){
                    UiUtils.showToast(0,"请输入退货原因");
                    return;
                }
                return_reason = et_return_reason.getText().toString().trim();
                if (!UiUtils.isEmpty(return_reason)){
                    UiUtils.showToast(0,"请输入退货描述");
                    return;
                }
                // Unhooked to block repeat submits. HttpFile hooks it back once the upload has
                // finished.
                tv_return_reson.setOnClickListener(null);
                returnApply();
                break;
        }
    }

        // 网络请求
    private void httpNet(final int type, String url, Map map) {
        JYHttpRequest.sendHttp(type, url, map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only the reason fetch type is handled, but the progress is dismissed for any
                // type.
                switch (type){
                    case REQUEST_REASON_CODE :
                        setOrderReturnGoods(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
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

    // 网络请求
    private void HttpFile(String url, Map map) {
        // This upload does not dismiss any progress. onFinished restores the submit listener
        // whether the upload succeeded or failed.
        JYHttpRequest.upLoadFiles(url, evaluateFile, map, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                setReturnReason(result);
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                tv_return_reson.setOnClickListener(MyAllOrderReturnOfTheGoodsAct.this);
            }
        });
    }

    // 获取数据
    private void getIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        orderids = bundle.getString("orderids");
        sellerids = bundle.getString("sellerids");
    }

    // 获取退货原因
    private void getReturnReason(int type){
        // The reason list needs only the auth token.
        Map map = new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.GET_RETURN_REASON, map);
    }

    // 申请退货
    private void returnApply(){
        Map map = new HashMap();
        map.put("authInfo", GetTokenUtils.toToken());
        map.put("orderids",orderids);
        map.put("reason",reason);
        map.put("buyerids",(String) SPUtils.get("userinfoids", ""));
        map.put("sellerids",sellerids);
        map.put("desc",return_reason);
        // With no photos, an empty array lets the application go through upLoadFiles.
        if (evaluateFile == null){
            evaluateFile = new File[0];
        }
        HttpFile(HttpUrl.RETURN_APPLY, map);
    }

    /**退货原因 返回数据*/
    private void setOrderReturnGoods(String json) {
        // For "10000" the whole reply is parsed into the bean. For "20002" the screen closes. Any
        // other code leaves mDatas null.
        String resultcode = UiUtils.checkToken(json, this);
        if (resultcode.equals("10000")) {
            mDatas = gson.fromJson(json, MyAllOrderReturnGoodsBean.class);
        } else if ("20002".equals(resultcode)) {
            finish();
        }
    }

    // 返回申请退货原因结果
    private void setReturnReason(String result) {
        // Only "10000" is acted on. Otherwise the screen stays open, and HttpFile's onFinished
        // allows another try.
        String resultcode = UiUtils.checkToken(result, MyAllOrderReturnOfTheGoodsAct.this);
        if (resultcode.equals("10000")) {
            UiUtils.showToast(0,"申请退货成功！");
            Intent intent = new Intent();
            // Same broadcast action the order detail screen uses, so listeners can refresh after
            // the return request.
            intent.setAction(MyOrderDeatilsAct.CHANGE_SUCCESS_CODE);
            sendBroadcast(intent);
            finish();
        }
    }

        // 退货原因列表
    private void onPopupWindow(){
        // The popup height is 40% of the screen. On a 1920-pixel-tall display that is 768 pixels,
        // and the width matches the reason field.
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();// 屏幕高度
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View mMenuView = mLayoutInflater.inflate(R.layout.popup_returngoods_list, null);
        // A new focusable popup is built on every tap, and the last one is kept in mPopupWindow.
        mPopupWindow = new PopupWindow(mMenuView, tv_reason.getWidth(), (int) (screenHeight * 0.4), true);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowBottomStyle);
        mPopupWindow.setBackgroundDrawable(new PaintDrawable());
        mPopupWindow.showAsDropDown(findViewById(R.id.tv_reason));
        // The popup is already showing at this point, so an empty reason list leaves it open with
        // no rows.
        if (mDatas.getOrder() == null || mDatas.getOrder().size() == 0){
            return;
        }
        goodsListView = (ListView)mMenuView.findViewById(R.id.popup_return_goods_list);
        mAdapter = new MyAllOrReturnGoodsItemAdapter(this, mDatas);
        goodsListView.setAdapter(mAdapter);
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row position maps straight to the bean's order list, which also feeds the
                // adapter.
                reason = mDatas.getOrder().get(position).getNames();
                tv_reason.setText(reason);
                mPopupWindow.dismiss();
            }
        });
    }
    // 从本地相册获取图片
    private void openGalleryPick() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()
                // 多选时的最大数量
                .mutiSelectMaxSize(9)
                // 已选择的图片路径
                .pathList(mImgDatas)
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                // 开启拍照功能
                .showCamera()
                .requestCode(GALLERY_REQUEST_CODE )
                .build();
        ImageSelector.open(this, imageConfig);
    }

    /** 选择图片完成后，显示所选图片并准备上传的文件 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result is treated as an image selection because requestCode is not checked.
        if (resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // The old thumbnails are cleared so only the latest selection shows.
            horizontal.removeAllViews();
            for (int i = 0; i < pathList.size();i++){
                View view = LayoutInflater.from(this).inflate(R.layout.order_evaluate_image, null);
                ImageView imageFile = (ImageView)view.findViewById(R.id.imageFile);
                String filePath = pathList.get(i);
                JYHttpRequest.loadImage(imageFile,filePath  , R.mipmap.icon, R.mipmap.icon);
                horizontal.addView(view);
            }
            // Replaces evaluateFile as a whole, so earlier picks are discarded.
            uploadFiles(pathList);
        }
    }

    private void uploadFiles(List<String> pathList){
        List<String> mPaths = new ArrayList<String>();
        for (int x = 0; x < pathList.size();x++){
            String path = pathList.get(x);
            mPaths.add(path);
        }
        // Only compressed files are kept. A path whose compression throws IOException is skipped.
        List<File> files = new ArrayList<File>();
        for (int x = 0; x < mPaths.size();x++){
            try {
                String path = CameraUtils.bitmapPathToZoomPath(mPaths.get(x));
                File file = new File(path);
                files.add(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The array is sized to the files that were kept. If 4 are picked and 1 fails, 3 files are
        // uploaded.
        evaluateFile = files.toArray(new File[files.size()]);

    }
}
