/*
 * Holds the version reply: name, description and two addresses as text, with versioncode as an int
 * so it can be compared.
 */
package com.telvaro.zhongshan_ecommerce.main.shopping.bean;

/**
 * 版本信息: versioncode 比已安装的大时有新版本, downloadurl 为安装包地址, url 为下载页面
 */
public class CheckVersion {

    /**
     * This is an int, so a reply without it leaves 0, which is not larger than any positive
     * installed version code.
     */
    private int versioncode;
    private String versionname;
    private String description;
    private String downloadurl;
    private String url;

    public int getVersioncode() {
        return versioncode;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getUrl() {
        return url;
    }
}
