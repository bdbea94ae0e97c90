/*
 * Holds the result of a certification query: a result code, a message and an ApproverBean that
 * pairs one certification record (UseraproveBean) with its list of pictures (PicBean). Data passes
 * from the outer bean to ApproverBean, then to the record and the pictures. Every level is filled
 * by setters and read back by getters with no checks or copies. The status and type codes listed
 * in the comments are strings, so they must be compared as text.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class UseraprovemBean {

    /**
     * resultcode : 0-失败；1-成功
     */

    private ApproverBean approver;
    /**
     * Per the comment above, "1" marks success here, whereas the codes documented in the package's
     * other beans treat "0" as success, so code handling several of these responses cannot assume
     * one convention.
     */
    private String resultcode;
    private String message;

    public ApproverBean getApprover() {
        return approver;
    }

    public void setApprover(ApproverBean approver) {
        this.approver = approver;
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class ApproverBean {

        /**
         * Null until setUseraprove runs and set independently of pic, so one may be present while
         * the other is absent.
         */
        private UseraproveBean useraprove;
        /**
         * Null until setPic runs; the getter returns this same list reference, not a copy.
         */
        private List<PicBean> pic;

        public UseraproveBean getUseraprove() {
            return useraprove;
        }

        public void setUseraprove(UseraproveBean useraprove) {
            this.useraprove = useraprove;
        }

        public List<PicBean> getPic() {
            return pic;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }



        /**
         * Several fields use snake_case names such as true_name, and the accessors keep them
         * (getTrue_name). Bean introspection therefore sees properties named true_name,
         * company_name and company_regist_no. type and result are codes held as text, and reason
         * is a separate field that nothing here fills from result.
         */
        public static class UseraproveBean {
            /**
             * type : 0：普通个人 1：个体工商户
             */

            private String bankname;
            private String banknum;
            private String company_name;
            private String company_regist_no;
            private String idcard;
            private String ids;
            private String reason;
            private String result;  // 0-未认证，1-认证成功，2-认证中，3-认证失败
            private String true_name;
            private String type;
            private String userinfoids;

            public String getResult() {
                return result;
            }

            public void setResult(String result) {
                this.result = result;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public String getBanknum() {
                return banknum;
            }

            public void setBanknum(String banknum) {
                this.banknum = banknum;
            }

            public String getTrue_name() {
                return true_name;
            }

            public void setTrue_name(String true_name) {
                this.true_name = true_name;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getIdcard() {
                return idcard;
            }

            public void setIdcard(String idcard) {
                this.idcard = idcard;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getCompany_regist_no() {
                return company_regist_no;
            }

            public void setCompany_regist_no(String company_regist_no) {
                this.company_regist_no = company_regist_no;
            }

            public String getBankname() {
                return bankname;
            }

            public void setBankname(String bankname) {
                this.bankname = bankname;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Each picture keeps its own type code as text, so "7" and "07" would not match. url is
         * stored as received and is not combined with picname or any base path in this class.
         * Every field stays null until its setter runs.
         */
        public static class PicBean {
            /**
             * 图片的名字
             */
            private String picname;
            // ids（主键）
            private String ids;
            // 认证ID
            private String renzhengids;
            /**
             * 图片的类型 0-身份证正面，1-身份证反面，2-营业执照，3-个体户正面，4-个体户反面，
             * 5-企业正面，6-企业反面，7-营业执照副本副本
             */
            private String type;
            // 图片URL
            private String url;

            public String getPicname() {
                return picname;
            }

            public void setPicname(String picname) {
                this.picname = picname;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getRenzhengids() {
                return renzhengids;
            }

            public void setRenzhengids(String renzhengids) {
                this.renzhengids = renzhengids;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

}
