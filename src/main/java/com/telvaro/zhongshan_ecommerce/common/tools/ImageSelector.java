package com.telvaro.zhongshan_ecommerce.common.tools;

import android.app.Activity;
import android.content.Intent;

/**
 * 类：ImageSelector 打开图片选择, 结果以 config 的 requestCode 返回给 activity,
 * 返回的 Intent 中 EXTRA_RESULT("select_result") 是图片路径列表, 已选择的排在前面
 */
public class ImageSelector {

    /** 返回的图片路径列表 ArrayList<String> */
    public static final String EXTRA_RESULT = "select_result";

    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, ImageSelectorAct.class);
        intent.putExtra(ImageSelectorAct.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, config.getRequestCode());
    }
}
