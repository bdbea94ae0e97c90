/*
 * Serializable wrapper so a list of photo strings can travel in an Intent; the list's own
 * implementation must also be serializable.
 */
package com.telvaro.zhongshan_ecommerce.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 传给图片浏览页的图片列表(网址或图片的ids)
 */
public class ShowPhotos implements Serializable {

    private List<String> mPhotos;

    public List<String> getmPhotos() {
        return mPhotos;
    }

    public void setmPhotos(List<String> mPhotos) {
        this.mPhotos = mPhotos;
    }
}
