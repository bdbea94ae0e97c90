/*
 * Holds one reply of points-journal entries. Its rows are shaped like those of AcountJouralBean,
 * but with point in place of amount.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 积分流水列表 (GET_INTEGRALJOURNAL)
 */
public class MyPointBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条积分流水，type 0：支出，其他：收入
     */
    public static class ListBean {

        private String ids;
        private String type;
        private String createdate;
        /**
         * The points value is kept as a String, so numeric use needs parsing by the caller.
         */
        private String point;
        private String remark;

        public String getIds() {
            return ids;
        }

        public String getType() {
            return type;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getPoint() {
            return point;
        }

        public String getRemark() {
            return remark;
        }
    }
}
