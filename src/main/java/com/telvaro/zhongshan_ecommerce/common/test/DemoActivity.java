/*
 * Demo screen that exercises shared tools. Its layout is inflated in initSetContentView, its
 * buttons are bound through xUtils @ViewInject and wired to this click handler, and the data step
 * fetches the time selector and shows a reflected icon. The buttons open a camera-or-gallery
 * picker, a time picker, a loading indicator, the ZBar scanner or the photo viewer. Picker results
 * return through onActivityResult, which sends camera and gallery images to the system cropper and
 * shows the cropped image.
 */
package com.telvaro.zhongshan_ecommerce.common.test;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.telvaro.zhongshan_ecommerce.R;
import com.telvaro.zhongshan_ecommerce.common.activity.ShowPhotosAct;
import com.telvaro.zhongshan_ecommerce.common.base.BaseActivity;
import com.telvaro.zhongshan_ecommerce.common.tools.CameraUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.ImageTools;
import com.telvaro.zhongshan_ecommerce.common.tools.TimeSelectUtils;
import com.telvaro.zhongshan_ecommerce.common.tools.UiUtils;
import com.zbar.lib.CaptureAct;

import org.xutils.view.annotation.ViewInject;

public class DemoActivity extends BaseActivity implements View.OnClickListener {
    private TimeSelectUtils timeSelectUtils;
    @ViewInject(R.id.btn_open)private Button btn_open;
    @ViewInject(R.id.btn_selectTime)private Button btn_selectTime;
    @ViewInject(R.id.btn_proGress)private Button btn_proGress;
    @ViewInject(R.id.btn_scan)private Button btn_scan;
    @ViewInject(R.id.btn_showZommPhoto)private Button btn_showZommPhoto;
    @ViewInject(R.id.img_vagueIcon)private ImageView img_zoomIcon;
    @ViewInject(R.id.img)private ImageView img;

    @Override
    protected View initSetContentView() {
        View view = UiUtils.inflate(R.layout.act_demo);
        return view;
    }

    @Override
    protected void initActViews() {
        btn_open.setOnClickListener(this);
        btn_selectTime.setOnClickListener(this);
        btn_proGress.setOnClickListener(this);
        btn_scan.setOnClickListener(this);
        btn_showZommPhoto.setOnClickListener(this);
    }

    @Override
    protected void initActDatas() {
        // The shared TimeSelectUtils instance must be set here before a btn_selectTime click uses
        // it.
        timeSelectUtils = TimeSelectUtils.getInstance();
        showVagueIcon();
    }

    private void showVagueIcon() {
        // Converts the mipmap drawable to a bitmap, then replaces it with a copy that has a
        // reflection added, before display.
        Drawable drawable = UiUtils.getDrawable(R.mipmap.hugh);
        Bitmap bitmap = ImageTools.drawableToBitmap(drawable);
        bitmap = ImageTools.createReflectionImageWithOrigin(bitmap);
        img_zoomIcon.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_open:
                // Codes 1001 and 1002 come back in onActivityResult: 1001 crops the image at
                // CameraUtils.URI_CAMERA, and 1002 crops the Uri in the returned intent.
                CameraUtils.openPhotoPicker(this, 1001, 1002);
                break;
            case R.id.btn_selectTime:
                timeSelectUtils.selectTime(this);
                // The listener is set right after selectTime opens the picker; each chosen time
                // string is shown in a short toast.
                timeSelectUtils.   OnSelectTimeListener(new TimeSelectUtils.OnSelectTimeListener() {
                    @Override
                    public void onTimeClick(String time) {
                        UiUtils.showToast(Toast.LENGTH_SHORT,time+"时间选择器");
                    }
                });
                break;
            case R.id.btn_proGress:
                showPG(2,"加载中...");
                break;
            case R.id.btn_scan:
                Intent intent = new Intent(this,CaptureAct.class);
                UiUtils.startActivity(intent);
                break;
            case R.id.btn_showZommPhoto:
                Intent intent2 = new Intent(this,ShowPhotosAct.class);
                UiUtils.startActivity(intent2);
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    // The crop request passes on the source's code; case 4444 handles the crop
                    // result by comparing CameraUtils.RESULT_CODE with these same values.
                    CameraUtils.openSystemCrop(this, 1001, CameraUtils.URI_CAMERA,true);
                    break;
                case 1002:
                    // Here the returned intent supplies the image Uri, so data must be non-null.
                    CameraUtils.openSystemCrop(this, 1002, data.getData(),false);
                    break;
                case 4444:
                    // 裁剪结果
                    if(CameraUtils.RESULT_CODE==1001){
                        img.setImageURI(CameraUtils.URI_CROP);
                    }else if(CameraUtils.RESULT_CODE==1002){
                        img.setImageURI(CameraUtils.URI_CROP);
                    }
                    break;
            }
        }
    }




}
