/*
 * Runs an image pick with no screen of its own beyond a title bar. onCreate reads the ImageConfig
 * extra and then finishes at once when the preselected list is full, offers a camera or gallery
 * choice, or opens the system gallery directly. The chosen activity answers in onActivityResult,
 * which turns the camera file or returned URIs into paths and passes them to finishWith, the place
 * that puts them after the preselected paths, caps the count and sets RESULT_OK. The camera file
 * path is the only state kept across recreation, through onSaveInstanceState.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择: 用系统图库(可多选)或相机取图, 把图片路径(已选择的在前, 最多 mutiSelectMaxSize 张)
 * 以 ImageSelector.EXTRA_RESULT 返回给打开它的页面
 */
public class ImageSelectorAct extends Activity {

    static final String EXTRA_CONFIG = "image_config";

    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final String STATE_CAMERA_FILE = "camera_file";

    private ImageConfig config;
    /** 拍照的图片文件 */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before any content is set, so this runs before
        // initTitle calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        config = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        initTitle();
        if (savedInstanceState != null) {
            // 重建时系统图库或相机已经打开
            String path = savedInstanceState.getString(STATE_CAMERA_FILE);
            // Restoring the file lets onActivityResult find the photo after the activity was
            // recreated while the camera was in front; returning here also keeps a second gallery
            // or camera from opening.
            cameraFile = path == null ? null : new File(path);
            return;
        }
        // Example: max 9 with 9 preselected shows a toast, then finishWith with no new paths
        // returns the preselected list unchanged as RESULT_OK. Duration 0 is Toast.LENGTH_SHORT.
        if (config.getPathList().size() >= config.getMaxSize()) {
            UiUtils.showToast(0, "最多选择" + config.getMaxSize() + "张图片");
            finishWith(new ArrayList<String>());
        } else if (config.isShowCamera()) {
            chooseSource();
        } else {
            openGallery();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set only once the camera was opened, so a gallery-only pick saves nothing here.
        if (cameraFile != null) {
            outState.putString(STATE_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    /** 标题栏: 系统图库或相机打开前后显示 */
    private void initTitle() {
        // Setting the status bar color needs API 21; a value of 0 leaves the system color as it
        // is.
        if (Build.VERSION.SDK_INT >= 21 && config.getSteepToolBarColor() != 0) {
            getWindow().setStatusBarColor(config.getSteepToolBarColor());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        // A color of 0 falls back to white text on a dark gray bar.
        title.setTextColor(config.getTitleTextColor() != 0 ? config.getTitleTextColor() : Color.WHITE);
        title.setBackgroundColor(config.getTitleBgColor() != 0 ? config.getTitleBgColor() : Color.DKGRAY);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtils.dp2px(48)));
        setContentView(root);
    }

    private void chooseSource() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is the camera entry; any other index opens the gallery.
                        if (which == 0) {
                            openCamera();
                        } else {
                            openGallery();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Dismissing the choice without picking ends the picker with no result
                        // list.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                })
                .show();
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is offered only when more than one slot remains: max 9 with 8
        // preselected leaves 1, so a single pick. A gallery may still return more, and finishWith
        // trims the extras.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMaxSize() - config.getPathList().size() > 1);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    private void openCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), config.getFilePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond time in the name gives each capture its own file; cameraFile keeps it
        // for onActivityResult and for saving state.
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this file URI instead of returning
        // it in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result from camera or gallery cancels the whole pick, so the preselected
        // paths are not sent back either; the caller keeps its own list.
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> picked = new ArrayList<String>();
        if (requestCode == REQUEST_CAMERA) {
            // Only a file that really exists is returned; otherwise the camera result adds no
            // path.
            if (cameraFile != null && cameraFile.isFile()) {
                picked.add(cameraFile.getAbsolutePath());
            }
        } else if (data != null) {
            ClipData clipData = data.getClipData();
            // Several selected items arrive as ClipData, while a single pick comes only through
            // getData(), so both forms are read.
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    addPath(picked, clipData.getItemAt(i).getUri());
                }
            } else {
                addPath(picked, data.getData());
            }
        }
        finishWith(picked);
    }

    private void addPath(ArrayList<String> picked, Uri uri) {
        String path = CameraUtils.UriToPaht(this, uri);
        // A null conversion result is dropped, and so is a path already picked in this round.
        if (path != null && !picked.contains(path)) {
            picked.add(path);
        }
    }

    /** 已选择的在前, 新选的在后, 总数不超过最大张数 */
    private void finishWith(ArrayList<String> picked) {
        // Works on a copy so the config's list is left alone. Example: max 9, 7 preselected, 4
        // picked: two are appended, the third reaches the limit, a toast shows and the rest are
        // dropped. Paths already present are skipped without taking a slot.
        ArrayList<String> result = new ArrayList<String>(config.getPathList());
        for (String path : picked) {
            if (result.size() >= config.getMaxSize()) {
                UiUtils.showToast(0, "最多选择" + config.getMaxSize() + "张图片");
                break;
            }
            if (!result.contains(path)) {
                result.add(path);
            }
        }
        Intent intent = new Intent();
        intent.putStringArrayListExtra(ImageSelector.EXTRA_RESULT, result);
        setResult(RESULT_OK, intent);
        finish();
    }
}
