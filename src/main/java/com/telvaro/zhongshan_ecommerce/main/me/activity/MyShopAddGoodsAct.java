/*
 * Collects a new product's pictures, name, description, price and category, then sends the
 * pictures and fields together in one upload request. The category arrives from
 * MyShopAddClassifyAct as a result under request code 1001. Pictures come from ImageSelector under
 * "select_result", and uploadFiles turns them into mFiles. The publish button runs getIsEmpty,
 * then getUploadStoreProdult, HttpNet and upLoadImagePro. On result code "10000" the page
 * broadcasts ADDGOODS_SUCCESS and closes.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.telvaro.zhongshan_ecommerce.common.view.ScrollGridView;
import com.telvaro.zhongshan_ecommerce.main.me.adapter.MyShopAddGoodsImageAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我是餐饮商家-我的店铺-添加商品页面
 */

public class MyShopAddGoodsAct extends BaseActivity implements View.OnClickListener {
    /**
     * Sent after a product is added here and also after an edit in MyShopCateChangeAct, so
     * listeners refresh for both.
     */
    public final static String ADDGOODS_SUCCESS = "addgoods_success";

    @ViewInject(R.id.img_seletion_photo)
    private ImageView img_seletion_photo;
    @ViewInject(R.id.rv)
    private ScrollGridView mGridView;
    @ViewInject(R.id.tv_type)
    private TextView tv_type;
    @ViewInject(R.id.et_shop_name)
    private EditText et_shop_name;
    @ViewInject(R.id.et_shop_content)
    private EditText et_shop_content;
    @ViewInject(R.id.et_shop_price)
    private EditText et_shop_price;
    @ViewInject(R.id.tv_release_product)
    private TextView tv_release_product;
    @ViewInject(R.id.relative_classification)
    private RelativeLayout relative_classification;


    /**
     * Given to ImageSelector; onActivityResult treats every OK result other than 1001 as a picture
     * pick without comparing against this value.
     */
    private final int GALLERY_REQUEST_CODE = 10001;
    private ArrayList<String> mDatas = new ArrayList<>();

    private MyShopAddGoodsImageAdapter mAdapter;
    private String snames;
    private String sdesc;
    private String price;
    /**
     * Category id; set only from the category screen's result and required before publishing.
     */
    private String ids;
    /**
     * Null until the first picture pick; getIsEmpty reads null as "no picture chosen".
     */
    private File[] mFiles;

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("添加商品");
        return UiUtils.inflate(R.layout.act_myshop_add_goods);
    }

    @Override
    protected void initActViews() {
        relative_classification.setOnClickListener(this);
        img_seletion_photo.setOnClickListener(this);
        tv_release_product.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_seletion_photo:
                //选择图片的入口
                openGalleryPick();
                break;
            case R.id.tv_release_product:
                //发布商品
                if (!getIsEmpty()){
                    getUploadStoreProdult();
                }
                break;
            case R.id.relative_classification:
                //选择分类
                Intent intent = new Intent(this, MyShopAddClassifyAct.class);
                // 1001 is the code onActivityResult checks to read the chosen category.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    /**
     * 判空
     */
    private boolean getIsEmpty() {
        // Starts true and only the innermost branch clears it. Checks run in order pictures, name,
        // description, price, category, and stop at the first gap with one toast. Each text check
        // toasts when UiUtils.isEmpty returns false.
        boolean isBack = true;
        if (mFiles == null) {
            UiUtils.showToast(0, "请选择商品图片！");
        } else {
            // The trimmed values are kept in fields because getUploadStoreProdult reads them after
            // validation.
            snames = et_shop_name.getText().toString().trim();
            if (!UiUtils.isEmpty(snames)) {
                UiUtils.showToast(0, "请输入商品名字！");
            } else {
                //商品描述
                sdesc = et_shop_content.getText().toString().trim();
                if (!UiUtils.isEmpty(sdesc)) {
                    UiUtils.showToast(0, "请输入商品介绍！");
                } else {
                    price = et_shop_price.getText().toString().trim();
                    if (!UiUtils.isEmpty(price)) {
                        UiUtils.showToast(0, "请输入商品价格！");
                    } else {
                        if (!UiUtils.isEmpty(ids)) {
                            UiUtils.showToast(0, "请选择商品分类！");
                        } else {
                            isBack = false;
                        }
                    }
                }
            }
        }
        return isBack;


    }


    private void HttpNet(String url, Map map) {
        // mFiles goes out as the attached files alongside the form map, so a picture pick must
        // come before this call.
        JYHttpRequest.upLoadFiles(url, mFiles, map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String entity) {

                upLoadImagePro(entity);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast; the page and its inputs stay so the user can publish again.
                UiUtils.showToast(0, "发布商品失败，请稍后重试！");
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
     * request 发布商品
     */
    private void getUploadStoreProdult() {
        Map map = new HashMap();
        map.put("shopids", SPUtils.get("shopids", ""));
        map.put("snames", snames);
        map.put("sdesc", sdesc);
        map.put("price", price);
        map.put("menuids", ids);
        // menuids carries the category id chosen earlier, and authInfo the token from
        // GetTokenUtils.
        map.put("authInfo", GetTokenUtils.toToken());

        HttpNet(HttpUrl.UPLOAD_STORE_PRODUCT, map);

    }

    /**
     * 发布商品返回的数据
     *
     * @param entity
     */
    private void upLoadImagePro(String entity) {
        // Only "10000" counts as success; any other code leaves the page open, with whatever
        // handling checkToken itself does.
        String restultcode = UiUtils.checkToken(entity, this);
        if (restultcode.equals("10000")) {
            UiUtils.showToast(0, "添加商品成功！");

            Intent intent = new Intent();
            intent.setAction(MyShopAddGoodsAct.ADDGOODS_SUCCESS);
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * 打开相册
     */
    private void openGalleryPick() {
        // Allows up to 9 pictures with cropping and a camera entry; the chosen paths return in
        // onActivityResult under "select_result".
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                //设置标题栏颜色
                .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()
                .mutiSelectMaxSize(9)
                .pathList(mDatas)
                .filePath("/ImageSelector/Pictures")
                .showCamera()
                .requestCode(GALLERY_REQUEST_CODE)
                .build();
        ImageSelector.open(this, imageConfig);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so the previous category and pictures stay as they were.
        if (resultCode == RESULT_OK) {
            if (1001 == requestCode) {
                Bundle bundle = data.getExtras();
                ids = bundle.getString("ids");

                String names = bundle.getString("names");

                tv_type.setText(names);
            } else {
                // Each pick replaces the earlier set: the grid shows the new list and mFiles is
                // rebuilt from it.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                if (mAdapter == null) {
                    mAdapter = new MyShopAddGoodsImageAdapter(this, pathList);
                    mGridView.setAdapter(mAdapter);
                } else {
                    mAdapter.resreshData(pathList);
                }

                uploadFiles(pathList);
            }
        }
    }


    /**
     * Builds mFiles one to one with the selected paths, using the compressed copy from
     * CameraUtils.bitmapPathToZoomPath. If compressing throws IOException, the original path is
     * used instead, so no slot stays null. Example: three paths where the second fails give
     * [zoomed 1, original 2, zoomed 3].
     */
    private void uploadFiles(List<String> pathList) {
        List<String> mPaths = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            mPaths.add(path);
        }
        mFiles = new File[mPaths.size()];
        for (int i = 0; i < mPaths.size(); i++) {
            try {
                String path = CameraUtils.bitmapPathToZoomPath(mPaths.get(i));
                File f = new File(path);
                mFiles[i] = f;
            } catch (IOException e) {
                e.printStackTrace();
                mFiles[i] = new File(mPaths.get(i));
            }
        }
    }
}
