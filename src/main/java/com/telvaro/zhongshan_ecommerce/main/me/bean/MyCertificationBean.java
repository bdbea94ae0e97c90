/*
 * Holds one real-name certification reply: a single UserapproveBean with identity and bank fields,
 * and a list of PicBean photos told apart by type.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

/**
 * 实名认证资料（GET_AUTONYM_APPROVER）：认证信息和身份证照片
 */
public class MyCertificationBean {

    /**
     * Null when never assigned, and getUserapprove returns it as is, so callers check before
     * reading.
     */
    private UserapproveBean userapprove;
    private List<PicBean> pic;

    public UserapproveBean getUserapprove() {
        return userapprove;
    }

    public List<PicBean> getPic() {
        return pic;
    }

    /**
     * bank 是开户银行名称，bankname 是它的 key；reason 是审核不通过的原因
     */
    public static class UserapproveBean {
        private String true_name;
        private String idcard;
        private String bank;
        private String bankname;
        /**
         * The card number is kept as a String, which preserves any leading zeros.
         */
        private String banknum;
        private String reason;

        public String getTrue_name() {
            return true_name;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getBank() {
            return bank;
        }

        public String getBankname() {
            return bankname;
        }

        public String getBanknum() {
            return banknum;
        }

        public String getReason() {
            return reason;
        }
    }

    /**
     * 一张认证照片，type "5" 是正面，其他是反面
     */
    public static class PicBean {
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
