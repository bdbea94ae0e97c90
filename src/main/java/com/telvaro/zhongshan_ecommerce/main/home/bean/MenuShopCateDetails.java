/*
 * Holds one info record for a meal shop. distance is a double, while lat, lng and mobile are
 * strings, so the coordinates must be parsed before they are used as numbers.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

/**
 * 点餐商家的门店信息：与我的距离(米)、经纬度、电话
 */
public class MenuShopCateDetails {

    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private double distance;
        private String lat;
        private String lng;
        private String mobile;

        public double getDistance() {
            return distance;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
