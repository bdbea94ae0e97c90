/*
 * Holds one reply of account-journal entries as a list of ListBean rows, exposed through getters
 * only.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 零钱收支记录列表 (GET_ACOUNT_JOURNAL)
 */
public class AcountJouralBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一条收支记录，type 0：支出，其他：收入
     */
    public static class ListBean {

        /**
         * Every field, amount included, is a String. A caller that needs amount as a number must
         * parse it.
         */
        private String ids;
        private String type;
        private String createdate;
        private String amount;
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

        public String getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }
    }
}
