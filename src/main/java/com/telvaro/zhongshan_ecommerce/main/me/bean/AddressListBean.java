/*
 * Holds an address list result: a result code string and a list of AddressEntity records. Each
 * record is a flat set of address and contact strings plus an int default flag. Both classes
 * implement Serializable and have only getters and setters, so a filled instance can travel in an
 * Intent or Bundle, provided the list object it holds is itself serializable.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.io.Serializable;
import java.util.List;

public class AddressListBean implements Serializable{

    /**
     * Kept as a String, so callers compare it as text rather than as a number.
     */
    private String resultcode;

    /**
     * Null when never set. getAddress returns this same list reference without copying it, so
     * changes made through the returned list show up here.
     */
    private List<AddressEntity> address;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setAddress(List<AddressEntity> address) {
        this.address = address;
    }

    public String getResultcode() {
        return resultcode;
    }

    public List<AddressEntity> getAddress() {
        return address;
    }

    /**
     * The nested class is Serializable as well, because serializing an outer instance also
     * serializes each entry of its list.
     */
    public static class AddressEntity implements Serializable{
        /**
         * provice is the field's own spelling, and its getter and setter use that same spelling.
         */
        private String provice;
        private String receiver;
        private String phone;
        private String ids;
        private String city;
        private String mobile;
        /**
         * The only numeric field; every other field is a String, including zipcode, phone and
         * mobile.
         */
        private int defaultadd;
        private String userinfoids;
        private String location;
        private String zone;
        private String zipcode;

        public void setProvice(String provice) {
            this.provice = provice;
        }

        public void setReceiver(String receiver) {
            this.receiver = receiver;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setDefaultadd(int defaultadd) {
            this.defaultadd = defaultadd;
        }

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setZone(String zone) {
            this.zone = zone;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }

        public String getProvice() {
            return provice;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getPhone() {
            return phone;
        }

        public String getIds() {
            return ids;
        }

        public String getCity() {
            return city;
        }

        public String getMobile() {
            return mobile;
        }

        public int getDefaultadd() {
            return defaultadd;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public String getLocation() {
            return location;
        }

        public String getZone() {
            return zone;
        }

        public String getZipcode() {
            return zipcode;
        }
    }
}
