/*
 * Holds the reply with the details of one small-change wallet entry, wrapped in accountJournal.
 * There are getters only, so the fields are set from outside and stay null when the reply lacks
 * them.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

/**
 * 零钱收支详情 (GET_ACJOU_DETAIL)
 */
public class MyWalletChangeDetailsBean {

    private AccountJournalBean accountJournal;

    public AccountJournalBean getAccountJournal() {
        return accountJournal;
    }

    /**
     * isincome 0：支出，其他：收入；depositmode 支付方式；serialno 流水号
     */
    public static class AccountJournalBean {

        /**
         * Every field is text, amount included, so a caller parses amount before any sum or
         * comparison.
         */
        private String type;
        private String amount;
        private String remark;
        private String isincome;
        private String serialno;
        private String depositmode;

        public String getType() {
            return type;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }

        public String getIsincome() {
            return isincome;
        }

        public String getSerialno() {
            return serialno;
        }

        public String getDepositmode() {
            return depositmode;
        }
    }
}
