/*
 * Holds one page of shops in a category: a result code next to a wrapper whose inner list holds
 * the shops. Each shop carries its id, name, logo, remark, a numeric distance and score, a zone
 * value and a root type flag.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 某分类下的店铺列表（附近或按城市），每页一批
 */
public class ShopsType {

    private String resultcode;
    private DataEntity data;

    public String getResultcode() {
        return resultcode;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * The shop list sits one level below the top object, so callers go through
         * getData().getData() to reach it.
         */
        private List<DataEntityA> data;

        public List<DataEntityA> getData() {
            return data;
        }

        /**
         * 一个店铺：distance 为距离(米)，zone 为评价人数
         */
        public static class DataEntityA {
            private String ids;
            private String roottypeflag;
            private String names;
            private String logo;
            private String remark;
            /**
             * distance and score are primitives, so when they are never set they read as 0 and 0.0
             * rather than null, unlike the string fields.
             */
            private double distance;
            private int score;
            private String zone;

            public String getIds() {
                return ids;
            }

            public String getRoottypeflag() {
                return roottypeflag;
            }

            public String getNames() {
                return names;
            }

            public String getLogo() {
                return logo;
            }

            public String getRemark() {
                return remark;
            }

            public double getDistance() {
                return distance;
            }

            public int getScore() {
                return score;
            }

            public String getZone() {
                return zone;
            }
        }
    }
}
