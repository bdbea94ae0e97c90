/*
 * Wraps a list of HomePageBanner.DataEntity items in a serializable holder that has no result code
 * of its own.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.io.Serializable;
import java.util.List;

public class Banner implements Serializable{
    private List<HomePageBanner.DataEntity> data;

    public List<HomePageBanner.DataEntity> getData() {
        return data;
    }

    public void setData(List<HomePageBanner.DataEntity> data) {
        this.data = data;
    }
}
