/*
 * Holds a result code alongside one journal record of point activity, nested as
 * AccountJournalEntity, with every value kept as text and no logic between setting a value and
 * reading it back.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

public class MyPointsBean {

    /**
     * Stays null until setAccountJournal runs; getAccountJournal hands back that same object
     * reference, so changes made through it are seen by every holder of the bean.
     */
    private AccountJournalEntity accountJournal;
    private String resultcode;

    public void setAccountJournal(AccountJournalEntity accountJournal) {
        this.accountJournal = accountJournal;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public AccountJournalEntity getAccountJournal() {
        return accountJournal;
    }

    public String getResultcode() {
        return resultcode;
    }

    /**
     * Every field is a String, so a value such as point or createdate needs parsing by whoever
     * reads it, and a malformed value is only detected there.
     */
    public static class AccountJournalEntity {

        private String isincome;
        private String createdate;
        private String remark;
        private String username2;
        private String username1;
        private String point;
        private String serialno;

        /**
         * Like each setter here, it stores whatever it receives unchanged, including null or empty
         * text.
         */
        public void setIsincome(String isincome) {
            this.isincome = isincome;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUsername2(String username2) {
            this.username2 = username2;
        }

        public void setUsername1(String username1) {
            this.username1 = username1;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public void setSerialno(String serialno) {
            this.serialno = serialno;
        }

        public String getIsincome() {
            return isincome;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getRemark() {
            return remark;
        }

        public String getUsername2() {
            return username2;
        }

        public String getUsername1() {
            return username1;
        }

        public String getPoint() {
            return point;
        }

        public String getSerialno() {
            return serialno;
        }
    }
}
