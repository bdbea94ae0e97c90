/*
 * Plain holder for one K-line point: a date plus open, close, high, low and vol.
 */
package com.telvaro.zhongshan_ecommerce.main.home.tools.Stock.bean;

/**
 * K线图实体类
 */
public class KLineBean {
    public String date;
    public float open;
    public float close;
    public float high;
    public float low;
    public float vol;
}
