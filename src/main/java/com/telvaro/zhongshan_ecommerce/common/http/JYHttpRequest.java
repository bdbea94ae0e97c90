/*
 * Wraps xUtils for the app's network calls and image loading. The request helpers turn a map into
 * a JSON string and send it as the single form field named by content. Each helper then passes the
 * xUtils call to ThreadManager's long pool, and results come back only through the supplied
 * callback. The upload helpers make the request multipart and add file parts next to the JSON
 * field. The two image helpers differ only in scale type.
 */
package com.telvaro.zhongshan_ecommerce.common.http;

import android.widget.ImageView;

import com.telvaro.zhongshan_ecommerce.common.manager.ThreadManager;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 描述 自定义通过xutils的懒人框架 下载网络工具类
 */
public class JYHttpRequest {
    /**
     * Form field name under which every map-based helper here sends its serialized JSON, so the
     * server reads each payload from this one parameter.
     */
    private final static String content = "content";
    /**
     * Sends a ready RequestParams as a POST without changes, so the caller must set the URL, body
     * and charset first.
     */
    public static  void sendPostParams(final RequestParams params, final Callback.CommonCallback callback){
        // The HTTP call starts from a pooled task rather than the caller's thread, and the outcome
        // reaches only the callback.
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                x.http().post(params,callback);
            }
        });
    }
    /**
     * Serializes map to JSON and attaches it as the content body parameter, then issues the
     * request through x.http().get.
     */
    public static void sendGetMap(String url, Map map, final Callback.CommonCallback callback){
        JSONObject object = new JSONObject(map);
        final RequestParams params = new RequestParams(url);
        params.addBodyParameter(content,object.toString());
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                x.http().get(params, callback);
            }
        });
    }
    public static void sendPostMap(String url, Map map, final Callback.CommonCallback callback){
        JSONObject object = new JSONObject(map);
        final RequestParams params = new RequestParams(url);
        // UTF-8 is set explicitly so non-ASCII text in the JSON, such as Chinese strings, is
        // encoded predictably; the other map helpers leave the charset to xUtils.
        params.setCharset("UTF-8");
        params.addBodyParameter(content,object.toString());
        ThreadManager.getInstance().createLongPool().execute(new Runnable() {
            @Override
            public void run() {
                x.http().get(params, callback);
            }
        });
    }
    /**
     * FIT_XY stretches the image to the view's bounds and ignores its aspect ratio; GIFs are not
     * ignored.
     */
    public static void loadImage(ImageView img,String url,int imageLoad,int imageErrer){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)// 不忽略gif图片
                .setImageScaleType(ImageView.ScaleType.FIT_XY)// 缩放模式
                .setLoadingDrawableId(imageLoad)// 下载中默认显示的图片
                .setFailureDrawableId(imageErrer)// 下载失败默认显示的图片
                .build();
        x.image().bind(img,url,imageOptions);
    }
    /**
     * Same as loadImage except for CENTER, which centers the image at its own size without scaling
     * and crops whatever overflows the view.
     */
    public static void loadImages(ImageView img,String url,int imageLoad,int imageErrer){
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)// 不忽略gif图片
                .setImageScaleType(ImageView.ScaleType.CENTER)// 缩放模式
                .setLoadingDrawableId(imageLoad)// 下载中默认显示的图片
                .setFailureDrawableId(imageErrer)// 下载失败默认显示的图片
                .build();
        x.image().bind(img,url,imageOptions);
    }

    /**
     * 普通的json请求
     * @param url     请求地址
     * @param map     json需要的数据
     * @param object  回接口
     */
    public static void sendHttp(int requestCode,String url, Map map, final Callback.CommonCallback object) {
        // With a null map nothing is sent and the callback is never invoked.
        if (map != null) {
            JSONObject json = new JSONObject(map);
            final RequestParams params = new RequestParams(url);
            params.addBodyParameter(content, json.toString());
            params.setCacheMaxAge(5000L);
            ThreadManager.getInstance().createLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    x.http().post(params, object);
                }
            });
        }
    }

    /**
     * 上传图片
     * @param url     请求地址
     * @param files   要上传的图片文件
     * @param map     json需要的数据
     * @param object  回接口
     */
    public static void upLoadFile(String url, File files, Map map, final Callback.CommonCallback<String> object) {
        if (map != null) {
            JSONObject json = new JSONObject(map);
            final RequestParams params = new RequestParams(url);
            // Multipart lets the file travel as a binary part named "file" beside the content
            // field.
            params.setMultipart(true);
            params.addBodyParameter(content, json.toString());
            params.addBodyParameter("file", files);
            ThreadManager.getInstance().createLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    x.http().post(params, object);
                }
            });
        }
    }
    /**
     * 上传图片
     * @param url     请求地址
     * @param files   所有图片文件
     * @param map     json需要的数据
     * @param object  回接口
     */
    public static void upLoadFiles(String url, File[] files, Map map, final Callback.CommonCallback<String> object) {
        if (map != null) {
            JSONObject json = new JSONObject(map);
            final RequestParams params = new RequestParams(url);
            params.setMultipart(true);
            params.addBodyParameter(content, json.toString());
            // Each file gets a part named by its index, so two files become file0 and file1; a
            // null array throws NullPointerException here, before any task is queued.
            for (int i = 0; i < files.length; i++) {
                params.addBodyParameter("file" + i, files[i]);
            }
            ThreadManager.getInstance().createLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    x.http().post(params, object);
                }
            });
        }
    }
}
