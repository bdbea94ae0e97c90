/*
 * Holds fixed settings for the image picker, filled in by the nested Builder and carried to the
 * picker activity as an Intent extra, which is why it is Serializable. The Builder starts from
 * defaults: at most 9 images, no preselected paths, photos under /ImageSelector/Pictures, colors
 * 0, camera and crop off, and request code 0. build() hands the Builder to the private
 * constructor, which copies every field. The package-private getters are read by ImageSelector and
 * ImageSelectorAct in this package; a color left at 0 makes the picker fall back to its own
 * default.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 类：ImageConfig 图片选择的配置, 由 Builder 创建, 交给 ImageSelector.open.
 * 图片由系统图库多选, 图片加载器、裁剪和"完成"文字颜色属于选择界面, 这里只随配置保存.
 */
public class ImageConfig implements Serializable {

    private final ImageLoader imageLoader;
    private final int steepToolBarColor;
    private final int titleBgColor;
    private final int titleSubmitTextColor;
    private final int titleTextColor;
    private final boolean crop;
    private final int maxSize;
    /**
     * Holds the Builder's list object itself, not a copy, so two configs built from one Builder
     * share it; ImageSelectorAct copies it before appending.
     */
    private final ArrayList<String> pathList;
    private final String filePath;
    private final boolean showCamera;
    private final int requestCode;

    private ImageConfig(Builder builder) {
        this.imageLoader = builder.imageLoader;
        this.steepToolBarColor = builder.steepToolBarColor;
        this.titleBgColor = builder.titleBgColor;
        this.titleSubmitTextColor = builder.titleSubmitTextColor;
        this.titleTextColor = builder.titleTextColor;
        this.crop = builder.crop;
        this.maxSize = builder.maxSize;
        this.pathList = builder.pathList;
        this.filePath = builder.filePath;
        this.showCamera = builder.showCamera;
        this.requestCode = builder.requestCode;
    }

    int getSteepToolBarColor() {
        return steepToolBarColor;
    }

    int getTitleBgColor() {
        return titleBgColor;
    }

    int getTitleTextColor() {
        return titleTextColor;
    }

    int getMaxSize() {
        return maxSize;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes the config as well.
     */
    ArrayList<String> getPathList() {
        return pathList;
    }

    String getFilePath() {
        return filePath;
    }

    boolean isShowCamera() {
        return showCamera;
    }

    int getRequestCode() {
        return requestCode;
    }

    public static class Builder {
        private final ImageLoader imageLoader;
        private int steepToolBarColor;
        private int titleBgColor;
        private int titleSubmitTextColor;
        private int titleTextColor;
        private boolean crop;
        /**
         * The default of 9 counts preselected paths too; ImageSelectorAct finishes at once when
         * pathList already holds this many.
         */
        private int maxSize = 9;
        private ArrayList<String> pathList = new ArrayList<String>();
        /**
         * Relative to the external storage root: ImageSelectorAct joins it with
         * Environment.getExternalStorageDirectory().
         */
        private String filePath = "/ImageSelector/Pictures";
        private boolean showCamera;
        private int requestCode;

        /**
         * The loader is the only value the Builder requires; every other field has a default.
         */
        public Builder(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
        }

        /** 状态栏颜色 */
        public Builder steepToolBarColor(int color) {
            this.steepToolBarColor = color;
            return this;
        }

        /** 标题栏背景色 */
        public Builder titleBgColor(int color) {
            this.titleBgColor = color;
            return this;
        }

        /** 标题栏"完成"的文字颜色 */
        public Builder titleSubmitTextColor(int color) {
            this.titleSubmitTextColor = color;
            return this;
        }

        /** 标题文字颜色 */
        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        /** 开启裁剪 */
        public Builder crop() {
            this.crop = true;
            return this;
        }

        /** 最多可选的张数(含已选的) */
        public Builder mutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /** 已选择的图片, 排在结果的前面 */
        public Builder pathList(ArrayList<String> pathList) {
            // Copies the caller's list so its later changes do not reach the config; null is
            // replaced by an empty list instead of being stored.
            this.pathList = pathList == null ? new ArrayList<String>() : new ArrayList<String>(pathList);
            return this;
        }

        /** 拍照的图片存放在外部存储下的这个目录 */
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        /** 可以拍照 */
        public Builder showCamera() {
            this.showCamera = true;
            return this;
        }

        /**
         * ImageSelector passes this to startActivityForResult, so the opening activity matches the
         * result by it; it stays 0 if never set.
         */
        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
