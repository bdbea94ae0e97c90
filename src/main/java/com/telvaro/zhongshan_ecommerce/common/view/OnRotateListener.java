package com.telvaro.zhongshan_ecommerce.common.view;

/**
 * 类：OnRotateListener
 */

interface OnRotateListener {
    /**
     * 旋转回调
     *
     * @param x x 轴的值
     * @param y y 轴的值
     * @param z z 轴的值
     */
    public void onRotate(float x, float y, float z);
}
