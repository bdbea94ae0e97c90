/*
 * Lets callers plug in any loader that fills an ImageView from a URI string; implementations must
 * also be Serializable.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 类：ImageLoader
 */

public interface ImageLoader extends Serializable {
    abstract void displayImage(Context context, String uri, ImageView imageView);
}
