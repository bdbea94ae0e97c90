package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 首页搜索结果: one page of integral products, shops or shop products, by the type searched.
 */
public class MainSearch {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Shop rows use names, remark, mould and roottypeflag; shop product rows use width (shop
     * name), sdesc, shopids and treeflag; integral rows use names, integral and treeflag.
     */
    public static class ListBean {
        private double integral;
        private String names;
        private String remark;
        private String width;
        private String sdesc;
        private String treeflag;
        private String ids;
        private String shopids;
        private String mould;
        private String roottypeflag;

        public double getIntegral() {
            return integral;
        }

        public String getNames() {
            return names;
        }

        public String getRemark() {
            return remark;
        }

        public String getWidth() {
            return width;
        }

        public String getSdesc() {
            return sdesc;
        }

        public String getTreeflag() {
            return treeflag;
        }

        public String getIds() {
            return ids;
        }

        public String getShopids() {
            return shopids;
        }

        public String getMould() {
            return mould;
        }

        public String getRoottypeflag() {
            return roottypeflag;
        }
    }
}
