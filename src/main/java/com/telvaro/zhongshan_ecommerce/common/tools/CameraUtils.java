/*
 * Handles picking and preparing images. openPhotoPicker lets the user take a photo into URI_CAMERA
 * or pick one from the gallery, and openSystemCrop sends either image to the system crop screen,
 * which writes a 480x480 JPEG to URI_CROP. UriToPaht turns a returned Uri into a readable file
 * path, and bitmapPathToZoomPath shrinks and recompresses an image. All files live in a photo
 * folder under the app cache directory. Crop results arrive with requestCode 4444, and RESULT_CODE
 * tells which crop was requested.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.telvaro.zhongshan_ecommerce.common.manager.CacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 类：CameraUtils 拍照/相册选图, 系统裁剪, 图片压缩.
 * 拍照的图片写到 URI_CAMERA, 裁剪结果写到 URI_CROP 并以 requestCode CROP_REQUEST_CODE(4444) 返回,
 * RESULT_CODE 记下发起裁剪时传入的 requestCode, 用来区分是哪一张图.
 */
public class CameraUtils {

    /** 系统裁剪的 requestCode */
    private static final int CROP_REQUEST_CODE = 4444;
    /** 压缩后图片的最长边 */
    private static final int ZOOM_MAX_SIDE = 1080;

    /** 拍照图片的保存位置 */
    public static Uri URI_CAMERA = Uri.fromFile(new File(getPhotoDir(), "camera_photo.jpg"));
    /** 裁剪结果的保存位置 */
    public static Uri URI_CROP = Uri.fromFile(new File(getPhotoDir(), "crop_photo.jpg"));
    /** 最近一次 openSystemCrop 传入的 requestCode */
    public static int RESULT_CODE;

    /**
     * Builds the directory on each call and creates it if missing; the static Uri fields call it
     * when the class loads, so UiUtils.getContext() must already return a context by then.
     */
    private static File getPhotoDir() {
        File dir = new File(CacheManager.getExternalCachePath(UiUtils.getContext()), "photo");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 让用户选择拍照或从相册选择
     *
     * @param cameraRequestCode 拍照返回的 requestCode, 图片在 URI_CAMERA
     * @param albumRequestCode  相册返回的 requestCode, 图片在返回 Intent 的 getData()
     */
    public static void openPhotoPicker(final Activity activity, final int cameraRequestCode, final int albumRequestCode) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped item's index in the two-item list: 0 is the camera
                        // and 1 the gallery.
                        if (which == 0) {
                            openCamera(activity, cameraRequestCode);
                        } else {
                            openAlbum(activity, albumRequestCode);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void openCamera(Activity activity, int requestCode) {
        // The camera app writes straight to this file, so its folder must exist; the photo is then
        // read from URI_CAMERA rather than from the result Intent.
        new File(URI_CAMERA.getPath()).getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, URI_CAMERA);
        activity.startActivityForResult(intent, requestCode);
    }

    private static void openAlbum(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开系统裁剪(1:1), 结果写到 URI_CROP, 以 requestCode 4444 返回
     *
     * @param requestCode 记到 RESULT_CODE
     * @param uri         要裁剪的图片
     * @param fromCamera  true: 图片是 URI_CAMERA 拍的照片; false: 相册返回的图片, 需授权裁剪程序读取
     */
    public static void openSystemCrop(Activity activity, int requestCode, Uri uri, boolean fromCamera) {
        // Stored before the crop starts because the crop result always comes back as 4444; only
        // the latest requestCode is kept.
        RESULT_CODE = requestCode;
        new File(URI_CROP.getPath()).getParentFile().mkdirs();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (!fromCamera) {
            // A gallery content Uri belongs to another app, so the crop activity is granted read
            // access through the Intent; the camera file Uri is passed without the grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is not put in the result Intent; it is written
        // to URI_CROP, given as EXTRA_OUTPUT.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, URI_CROP);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, CROP_REQUEST_CODE);
    }

    /**
     * Uri 对应的文件路径: file 直接取路径; content 先查媒体库的文件路径, 查不到时复制到缓存目录
     *
     * @return 文件路径, 无法读取时为 null
     */
    public static String UriToPaht(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // file Uris and Uris without a scheme are returned as plain paths, without checking that
        // the file exists.
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // Asks the provider for the DATA column, which holds a file path; providers that do
            // not supply it leave path null and fall through to copying.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    path = cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            // A query failure is logged and treated like a missing path, so the copy fallback
            // still runs.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A path is returned only if the file can be read; otherwise the content is copied through
        // a stream.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Each fallback call creates a new file in the photo folder, and nothing here removes it.
        return copyToCache(context, uri);
    }

    private static String copyToCache(Context context, Uri uri) {
        // nanoTime keeps successive copies from overwriting one another; the .jpg suffix is used
        // whatever the content type.
        File file = new File(getPhotoDir(), "picked_" + System.nanoTime() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                // A null stream means nothing can be copied, so the caller gets null and no file
                // is created.
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams close in finally, whether the copy succeeded, failed or returned early;
            // a close error is only logged.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 把图片缩小到最长边不超过1080并压缩为JPEG, 存到缓存目录
     *
     * @return 压缩后图片的路径
     * @throws IOException 图片不存在、无法解码或无法写入
     */
    public static String bitmapPathToZoomPath(String path) throws IOException {
        // Checked first so that a missing path fails with a clear message instead of a null
        // decode.
        if (path == null || !new File(path).isFile()) {
            throw new IOException("图片不存在: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads width and height without allocating pixels, to choose the
        // sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles sampleSize while halving again still leaves the longest side at least 1080. For
        // 4000x3000, 4000/2=2000 gives 2, then 4000/4=1000 is below 1080, so it stops at 2 and
        // decodes about 2000x1500.
        while (Math.max(options.outWidth, options.outHeight) / (sampleSize * 2) >= ZOOM_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null for a file it cannot decode, such as a non-image.
        if (bitmap == null) {
            throw new IOException("无法读取图片: " + path);
        }
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxSide > ZOOM_MAX_SIDE) {
            // Continuing the example, 1080/2000 = 0.54 gives 1080x810; an image whose longest side
            // is already 1080 or less keeps its size.
            float scale = (float) ZOOM_MAX_SIDE / maxSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        // A new uniquely named file for each call, so earlier results are not overwritten.
        File zoomFile = new File(getPhotoDir(), "zoom_" + System.nanoTime() + ".jpg");
        FileOutputStream out = new FileOutputStream(zoomFile);
        try {
            // Written as JPEG at quality 80 whatever the source format, so a PNG source also comes
            // out as JPEG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.flush();
        } finally {
            // Closed in finally so the file handle is released even if compress throws.
            out.close();
        }
        return zoomFile.getAbsolutePath();
    }
}
