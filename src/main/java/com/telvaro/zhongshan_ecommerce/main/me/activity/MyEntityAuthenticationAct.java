/*
 * Shows and submits a shop owner's physical-store verification: shop name, business licence number
 * and three photos (storefront, interior, hanging licence). On start the form is hidden and
 * onShopApprover fetches the saved application. setShopData then fills the fields, loads any
 * stored photos, marks them in picked and reveals the form. Tapping a photo records its slot in
 * photo and opens the picker; onActivityResult sends the result through the system crop, and
 * setOpenCamera displays the crop and stores its path. On submit, setImage rewrites each picked
 * slot's on-screen image to a cache PNG, the inputs are validated, and onSaveImage posts a
 * multipart request that setImageFile handles.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.http.HttpUrl;
import com.telvaro.zhongshan_ecommerce.common.http.JYHttpRequest;
import com.telvaro.zhongshan_ecommerce.common.storage.SPUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.GetTokenUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageTools;
import com.telvaro.zhongshan_ecommerce.common.tools.LogUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.telvaro.zhongshan_ecommerce.main.category.activity.IntegralProductDetailsAct;
import com.telvaro.zhongshan_ecommerce.main.me.bean.UseraprovemBean;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的店铺 --- 开店申请 --- 实体认证
 */
public class MyEntityAuthenticationAct extends BaseActivity implements View.OnClickListener{

    /**
     * Request type for the initial fetch of the saved application; httpNet sends matching
     * responses to setShopData.
     */
    private static final int REQUEST_SHOPAPPROVER = 10001;
    /**
     * Request codes given to the photo picker and passed on again to the crop step; setOpenCamera
     * compares CameraUtils.RESULT_CODE against these two values.
     */
    private static final int REQUEST_CODE_CAMERA = 1001;
    private static final int REQUEST_CODE_ALBUM = 1002;

    @ViewInject(R.id.linear_root)           private LinearLayout linear_root;                       // 根布局
    @ViewInject(R.id.et_shop_name)          private EditText et_shop_name;                           // 店铺名称
    @ViewInject(R.id.et_business_license)   private EditText et_business_license;                    // 营业执照号
    @ViewInject(R.id.img_photograph_shop)   private ImageView img_photograph_shop;                   // 门店外照片
    @ViewInject(R.id.img_photograph_scene)  private ImageView img_photograph_scene;                  // 门店内照片
    @ViewInject(R.id.img_photograph_business) private ImageView img_photograph_business;              // 营业执照照片
    @ViewInject(R.id.tv_commit)             private TextView tv_commit;                              // 提交
    @ViewInject(R.id.recode)                private TextView recode;

    /**
     * Slot of the photo being picked: 0 storefront, 1 interior, 2 licence. It indexes picked and
     * selects which ImageView and path setOpenCamera updates, and it stays -1 until a photo view
     * is tapped.
     */
    private int photo = -1;                                 // 判断是哪个图片
    private String imgurl1 = "";                            // 图片
    private String imgurl2 = "";                            // 图片
    private String imgurl3 = "";                            // 图片
    /**
     * Per-slot flag, indexed like photo, set either by a new crop or by a photo loaded from the
     * server; only flagged slots are re-saved from their ImageView on submit.
     */
    private boolean[] picked = new boolean[3];              // 是否已有图片

    private File[] fileimage = new File[2];
    private UseraprovemBean model;
    private String reason = "";                             // 失败原因
    /**
     * Review state from the caller's extras: 2 makes the form read-only, and any value other than
     * 1 lets setShopData handle the failure-reason line.
     */
    private int agree = 0;                                  // 审核状态

    /**
     * 初始化UI
     */
    @Override
    protected View initSetContentView() {
        // Shows a loading indicator while the saved application is fetched; httpNet dismisses
        // mSVProgressHUD when the request returns.
        showPG(0, "");
        tv_baseTitle.setText("实体认证");
        return UiUtils.inflate(R.layout.act_my_entityauth_entication);
    }


    /**
     * 初始化控件
     */
    @Override
    protected void initActViews() {
        // Hidden until setShopData has filled the fields. If the request fails at network level,
        // httpNet's error callback shows it again.
        linear_root.setVisibility(View.INVISIBLE);
        tv_commit.setOnClickListener(this);
    }


    /**
     * 填充数据
     */
    @Override
    protected void initActDatas() {
        getIntentExtras();
        // Must follow getIntentExtras so agree is already known when setShopData decides about the
        // failure reason.
        onShopApprover(REQUEST_SHOPAPPROVER);       // 请求
    }

    private void getIntentExtras() {
        // getExtras() is dereferenced directly, so callers must start this page with at least one
        // extra; a missing agree key defaults to 0, which is editable.
        agree = getIntent().getExtras().getInt("agree", 0);
        if (agree == 2) {
            // With their key listeners cleared, both text fields still show their text but can't
            // be edited; removing the photo listeners and hiding submit leaves nothing to change.
            et_shop_name.setKeyListener(null);
            et_business_license.setKeyListener(null);
            img_photograph_business.setOnClickListener(null);
            img_photograph_scene.setOnClickListener(null);
            img_photograph_shop.setOnClickListener(null);
            tv_commit.setVisibility(View.GONE);
        }else {
            // Photo views become tappable only in the editable case; the submit button's listener
            // is attached in initActViews in both cases.
            img_photograph_business.setOnClickListener(this);
            img_photograph_scene.setOnClickListener(this);
            img_photograph_shop.setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // 商家认证资料
                imgurl1 = picked[0] ? setImage(img_photograph_shop, "imageurl1") : "";
                imgurl2 = picked[1] ? setImage(img_photograph_scene, "imageurl2") : "";
                imgurl3 = picked[2] ? setImage(img_photograph_business, "imageurl3") : "";

                // 店铺名称
                String shopname = et_shop_name.getText().toString().trim();
                // 营业执照号
                String business_license = et_business_license.getText().toString().trim();
                // Only letters and digits match. The * accepts
                // an empty string, which the length check below rejects.
                String pattern = "[A-Za-z0-9]*";

                // Checks run in order and stop at the first failure, so only one toast appears;
                // e.g. an empty shop name is reported before any licence or photo problem.
                if (shopname.length() > 64  || shopname.length() < 1) {
                    UiUtils.showToast(0, "店铺名应大于1小于64");
                }else if (!business_license.matches(pattern)) {
                    UiUtils.showToast(0, "请输入正确的营业执照号");
                }else if (business_license.length() > 128  || business_license.length() < 1) {
                    UiUtils.showToast(0, "营业执照号应大于1小于128");
                }else if (!(UiUtils.isEmpty(imgurl1) && !"null".equals(imgurl1))) {
                    UiUtils.showToast(0, "请选择门店外照片");
                }else if (!(UiUtils.isEmpty(imgurl2) && !"null".equals(imgurl2))) {
                    UiUtils.showToast(0, "请选择门店内营业现场照片");
                }else if (!(UiUtils.isEmpty(imgurl3) && !"null".equals(imgurl3))) {
                    UiUtils.showToast(0, "请选择门店内悬挂营业执照");
                }else {
                    onSaveImage(shopname,business_license);
                }
                break;

            case R.id.img_photograph_shop:
                // 拍摄门店外照片
                photo = 0;
                CameraUtils.openPhotoPicker(this, REQUEST_CODE_CAMERA, REQUEST_CODE_ALBUM);  //调用打开图片工具
                break;

            case R.id.img_photograph_scene:
                // 拍摄门店内营业现场照片
                photo = 1;
                CameraUtils.openPhotoPicker(this, REQUEST_CODE_CAMERA, REQUEST_CODE_ALBUM);   //调用打开图片工具
                break;

            case R.id.img_photograph_business:
                // 拍摄营业执照照片
                photo = 2;
                CameraUtils.openPhotoPicker(this, REQUEST_CODE_CAMERA, REQUEST_CODE_ALBUM);   //调用打开图片工具
                break;

            default:
                break;
        }
    }


    /**
     * 开店申请保存文件
     */
    private void onSaveImage(String shopname, String business_license) {
        // The three paths were just produced by setImage in onClick, so each File points at a PNG
        // in the cache directory.
        File file = new File(imgurl1);
        File file1 = new File(imgurl2);
        File file2 = new File(imgurl3);
        fileimage = new File[]{file, file1, file2};

        // 请求参数
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("company_name", shopname);
        map.put("company_regist_no", business_license);
        map.put("authInfo", GetTokenUtils.toToken());
        JSONObject Alljson = new JSONObject(map);


        RequestParams params = new RequestParams(HttpUrl.POST_SAVEIMAGE);
        params.setMultipart(true);
        params.addBodyParameter("content", Alljson.toString());
        params.addBodyParameter("file1", fileimage[0]);
        params.addBodyParameter("file2", fileimage[1]);
        params.addBodyParameter("file3", fileimage[2]);

        // The upload calls xUtils directly instead of JYHttpRequest. On error it logs, shows a toast
        // and the page stays open.
        x.http().post(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A successful HTTP response still goes through setImageFile, which uses the
                // result code to decide whether to close the page.
                setImageFile(result);
            }

            @Override
            public void onError(Throwable ex, boolean b) {
                LogUtils.e("提交失败了啊！");
                UiUtils.showToast(0, "提交失败");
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
     * 网络请求
     */
    private void httpNet(final int type, String url, Map map) {
        // Only REQUEST_SHOPAPPROVER responses are dispatched, and the HUD is dismissed after the
        // data has been applied.
        JYHttpRequest.sendHttp(type, url, map, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                switch (type) {
                    case REQUEST_SHOPAPPROVER:
                        setShopData(result);
                        break;
                }
                mSVProgressHUD.dismiss();
            }


            @Override
            public void onError(Throwable ex, boolean b) {
                mSVProgressHUD.dismiss();
                linear_root.setVisibility(View.VISIBLE);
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
     * 打开拍照/相册之后的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picker and crop results are ignored, so photo, picked and the image
        // paths keep their earlier values.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_CAMERA:
                        // Camera shots are cropped from CameraUtils.URI_CAMERA and album picks
                        // from the returned data URI, each passing its original request code
                        // along.
                        CameraUtils.openSystemCrop(this, REQUEST_CODE_CAMERA, CameraUtils.URI_CAMERA, true);  //剪切
                        break;

                    case REQUEST_CODE_ALBUM:
                        CameraUtils.openSystemCrop(this, REQUEST_CODE_ALBUM, data.getData(), false);       //剪切
                        break;

                    // This result triggers setOpenCamera, which reads the cropped image from
                    // CameraUtils.URI_CROP.
                    case 4444:
                        setOpenCamera();
                        break;
                }
                break;
        }
    }




    /**
     * 开店申请
     */
    private void onShopApprover(int type) {
        // Fetches the saved application for the stored user id with the current auth token;
        // setShopData fills the form from the reply.
        Map map = new HashMap();
        map.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        map.put("authInfo", GetTokenUtils.toToken());
        httpNet(type, HttpUrl.GET_SHOP_APPROVER, map);
    }



    /**
     * 数据解析
     */
    private void setImageFile(String result) {
        // "10000" broadcasts CART_ADD_SUCCESS with type -1 and finishes, "20002" only finishes,
        // and any other code leaves the form open for another try.
        String resultcode = UiUtils.checkToken(result, this);
        if (resultcode.equals("10000")){
            Intent intent = new Intent();
            intent.setAction(IntegralProductDetailsAct.CART_ADD_SUCCESS);
            Bundle bundle = new Bundle();
            bundle.putInt("type", -1);
            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();
        }else if ("20002".equals(resultcode)) {
            finish();
        }
    }




    private void setShopData(String result) {
        String resultcode = UiUtils.checkToken(result,this);
        if (resultcode.equals("10000")) {
            // Parsed only on "10000"; with any other code the fields stay empty, but the form is
            // still shown at the end.
            model = gson.fromJson(result,UseraprovemBean.class);

            // 接收店铺名称
            String company_name = model.getApprover().getUseraprove().getCompany_name();
            et_shop_name.setText(company_name);

            // 接收营业执照号
            String company_regist_no = model.getApprover().getUseraprove().getCompany_regist_no();
            et_business_license.setText(company_regist_no);


            // 接收失败原因
            reason = model.getApprover().getUseraprove().getReason();
            // When agree is 1 the reason line is left as laid out; otherwise UiUtils.isEmpty
            // decides between hiding it and showing the reason.
            if (agree != 1) {
                if(!UiUtils.isEmpty(reason)) {
                    recode.setVisibility(View.GONE);
                }else {
                    recode.setText("*失败原因: " + reason);
                }
            }

            String result1 = model.getApprover().getUseraprove().getResult();
            // A result of "1" relabels the submit button, stops it taking clicks and greys it; it
            // stays visible unless agree was 2.
            if(result1.equals("1")) {
                tv_commit.setText("已认证");
                tv_commit.setClickable(false);
                tv_commit.setBackgroundResource(R.drawable.shape_back_disadle);
            }

            // 接收图片
            List<UseraprovemBean.ApproverBean.PicBean>pic = model.getApprover().getPic();
            // Server photo types map to slots: "4" to 0, "3" to 1, "2" to 2. Setting picked lets
            // submit re-export a downloaded image without a new pick. Other types are skipped.
            for (int i = 0; i < pic.size(); i++) {
                String url = pic.get(i).getUrl();
                // 店面图像 2营业执照 3店内图像 4店外图像
                String type = pic.get(i).getType();
                switch (type) {
                    case "2":
                        JYHttpRequest.loadImage(img_photograph_business, url, R.mipmap.image_placeholder, R.mipmap.image_placeholder);
                        picked[2] = true;
                        break;
                    case "3":
                        JYHttpRequest.loadImage(img_photograph_scene, url, R.mipmap.image_placeholder, R.mipmap.image_placeholder);
                        picked[1] = true;
                        break;
                    case "4":
                        JYHttpRequest.loadImage(img_photograph_shop, url, R.mipmap.image_placeholder, R.mipmap.image_placeholder);
                        picked[0] = true;
                        break;
                }
            }
        }
        // Runs for every result code, so the form appears even when the fetch returns a code other
        // than "10000".
        linear_root.setVisibility(View.VISIBLE);
    }



    /**
     * Returns <name>.png in the app's private cache directory, e.g. .../cache/imageurl1.png, or ""
     * when the saved file is not found afterwards.
     */
    private String setImage(ImageView image, String imageurl) {
        String imgurl = "";
        String dir = getCacheDir().getAbsolutePath() + "/";
        // The view's current drawable is what gets saved, so a server-loaded picture is uploaded
        // as displayed, and each slot always writes to the same file name.
        Drawable d = image.getDrawable();

        // 将图片保存到手机上面
        ImageTools.savePhotoToSDCard(ImageTools.drawableToBitmap(d), dir, imageurl);

        // 取出该路径下的图片是否存在
        if (ImageTools.findPhotoFromSDCard(dir, imageurl)) {
            imgurl = dir + imageurl + ".png";
        }
        return imgurl;
    }


    private void setOpenCamera() {
        // Guards the initial -1; a crop result with no prior photo tap flags nothing, and since no
        // branch below matches, no view changes.
        if (photo >= 0) {
            picked[photo] = true;
        }
        // The camera and album branches do the same work, and CameraUtils.RESULT_CODE picks which
        // one runs; if it matches neither, nothing is displayed although picked was already set.
        if (CameraUtils.RESULT_CODE == REQUEST_CODE_CAMERA) {
            if (photo == 0) {
                // 拍摄门店外照片
                img_photograph_shop.setImageURI(CameraUtils.URI_CROP);
                try {
                    // Turns the crop URI into a file path and passes it through
                    // CameraUtils.bitmapPathToZoomPath; on IOException the stack trace is printed
                    // and imgurl1 keeps its earlier value.
                    imgurl1 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (photo == 1) {
                // 拍摄门店内营业现场照片
                img_photograph_scene.setImageURI(CameraUtils.URI_CROP);
                try {
                    imgurl2 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (photo == 2) {
                // 拍摄营业执照照片
                img_photograph_business.setImageURI(CameraUtils.URI_CROP);
                try {
                    imgurl3 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (CameraUtils.RESULT_CODE == REQUEST_CODE_ALBUM) {
            if (photo == 0) {
                // 拍摄门店外照片
                img_photograph_shop.setImageURI(CameraUtils.URI_CROP);
                try {
                    imgurl1 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (photo == 1) {
                // 拍摄门店内营业现场照片
                img_photograph_scene.setImageURI(CameraUtils.URI_CROP);
                try {
                    imgurl2 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (photo == 2) {
                // 拍摄营业执照照片
                img_photograph_business.setImageURI(CameraUtils.URI_CROP);
                try {
                    imgurl3 = CameraUtils.bitmapPathToZoomPath(CameraUtils.UriToPaht(this, CameraUtils.URI_CROP));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
