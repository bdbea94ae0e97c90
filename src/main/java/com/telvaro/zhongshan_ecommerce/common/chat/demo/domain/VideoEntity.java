package com.telvaro.zhongshan_ecommerce.common.chat.demo.domain;

/**
 * Plain mutable holder; all fields are public and unchecked.
 */
public class VideoEntity {
    public int ID; //存放id
    public String filePath; //存放文件路径
    public int size; //文件大小
    public int duration; //持续时间
    public String title; //视频的主题
}
