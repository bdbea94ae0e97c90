/*
 * Gathers a feedback text, a contact phone and optional pictures, then submits them together
 * through JYHttpRequest.upLoadFiles. The TextWatcher keeps opinion and the length counter current,
 * so submission reads opinion from the field rather than from the EditText. Picking runs
 * openGalleryPick, then onActivityResult redraws the preview row and calls uploadFiles, which only
 * compresses the chosen images into evaluateFile; nothing is sent until the submit text is tapped.
 * evaluateFile is the state shared between picking and submitting, and each pick replaces it.
 */
package com.telvaro.zhongshan_ecommerce.main.me.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

public class MyServerAddFeedbackAct extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ed_opinion)
    private EditText ed_opinion;  //建议内容
    @ViewInject(R.id.img_add)
    private ImageView img_add;  //上传图片
    @ViewInject(R.id.img_adds)
    private ImageView img_adds;  //上传图片
    @ViewInject(R.id.ed_moblie)
    private EditText ed_moblie;  //手机
    @ViewInject(R.id.tv_maxlenght)
    private TextView tv_maxlenght;  //剩余数量
    @ViewInject(R.id.horizontal)
    private LinearLayout horizontal;  //动态加载图片

    /**
     * Compressed images to send; null until a pick completes, and replaced wholesale by each later
     * pick.
     */
    private File[] evaluateFile;
    /**
     * Set only in afterTextChanged, so it stays null until the user first edits the opinion field.
     */
    private String opinion;
    private String moblie;
    private final int GALLERY_REQUEST_CODE = 10001;
    /**
     * Handed to the picker as the already-selected path list; this class never adds to it itself.
     */
    private ArrayList<String> mDatas = new ArrayList<>();

    @Override
    protected View initSetContentView() {
        tv_baseTitle.setText("服务与反馈");
        tv_baseText.setText("提交");
        return UiUtils.inflate(R.layout.act_my_server_feedback);
    }

    @Override
    protected void initActViews() {
        tv_baseText.setOnClickListener(this);
        img_add.setOnClickListener(this);
        img_adds.setOnClickListener(this);

        ed_opinion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count uses trimmed text: typing "  ab " gives length 2 and shows 2/160.
                opinion = ed_opinion.getText().toString().trim();
                int length = opinion.length();
                tv_maxlenght.setText(length + "/160");
            }
        });
    }

    @Override
    protected void initActDatas() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_baseText:
                // The phone is read at tap time, while opinion comes from the TextWatcher; the
                // opinion check runs first, and the request is sent only when both checks pass.
                moblie = ed_moblie.getText().toString().trim();
                if (!UiUtils.isEmpty(opinion)) {
                    UiUtils.showToast(0, "请输入您的建议，建议长度为160字以内");
                } else if (!UiUtils.isMobile(moblie)) {
                    UiUtils.showToast(0, "请输入正确的手机号");
                } else {
                    setmDataServerAddFeedback();
                }
                break;
            // Both add buttons open the same picker; img_add shows before any non-empty pick and
            // img_adds after it.
            case R.id.img_add:
                openGalleryPick();
                break;
            case R.id.img_adds:
                openGalleryPick();
                break;
        }
    }

    private void setmDataServerAddFeedback() {
        Map<String, String> mParams = new HashMap<String, String>();
        mParams.put("userinfoids", (String) SPUtils.get("userinfoids", ""));
        ((Map) mParams).put("authInfo", GetTokenUtils.toToken());
        mParams.put("opinion", opinion);
        mParams.put("contactphone", moblie);
        // With no pictures chosen, an empty array is sent, so upLoadFiles never receives null from
        // here.
        if (evaluateFile == null) {
            evaluateFile = new File[]{};
        }
        httpNet(HttpUrl.SET_OPINION, mParams);
    }

    private void httpNet(String mURL, Map<String, String> params) {
        JYHttpRequest.upLoadFiles(mURL, evaluateFile, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String resultCode = UiUtils.checkToken(result, MyServerAddFeedbackAct.this);
                // Only result code 10000 thanks the user and closes the screen; other codes and
                // onError leave the form open for another submit.
                if (resultCode.equals("10000")) {
                    UiUtils.showToast(0, "感谢您的意见！");
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, so any result returning RESULT_OK with a select_result
        // list is treated as a picker result.
        if (resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList.size() > 0) {
                img_add.setVisibility(View.GONE);
                img_adds.setVisibility(View.VISIBLE);
            }
            // Old previews are removed first, so each pick replaces the shown set rather than
            // appending to it; an empty list clears the row.
            horizontal.removeAllViews();
            for (int i = 0; i < pathList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.my_server_item, null);
                ImageView mImageFile = (ImageView) view.findViewById(R.id.imageFile);
                horizontal.addView(view);
                String filePath = pathList.get(i);
                JYHttpRequest.loadImage(mImageFile, filePath, R.drawable.loading_default, R.drawable.loading_default);
                // Tapping any preview reopens the picker.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openGalleryPick();
                    }
                });
            }
            // Only compresses and stores the files in evaluateFile; the upload itself happens on
            // submit.
            uploadFiles(pathList);
        }
    }

    private void uploadFiles(List<String> pathList) {
        List<String> mPaths = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            String path = pathList.get(i);
            mPaths.add(path);
        }

        // One file per chosen path, in the same order as the previews; a path whose compression
        // throws IOException is skipped.
        List<File> files = new ArrayList<>();
        for (int i = 0; i < mPaths.size(); i++) {
            try {
                String path = CameraUtils.bitmapPathToZoomPath(mPaths.get(i));
                File file = new File(path);
                files.add(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // For example, three paths where the second fails to compress give an array of two files,
        // the first and the third.
        evaluateFile = files.toArray(new File[files.size()]);
    }

    private void openGalleryPick() {
        // Allows at most nine images, with cropping and a camera entry, and is opened with
        // GALLERY_REQUEST_CODE.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                .titleBgColor(getResources().getColor(R.color.blue))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()
                // 开启裁剪功能
                .mutiSelectMaxSize(9)
                .pathList(mDatas)
                // 已选择的图片路径
                .filePath("/ImageSelector/Pictures")
                // 保存文件的路径.
                .showCamera().requestCode(GALLERY_REQUEST_CODE).build();
        ImageSelector.open(MyServerAddFeedbackAct.this, imageConfig);   // 开启图片选择器.
    }
}
