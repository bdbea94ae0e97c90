/*
 * Holds an invite result: an invite code, a url, a result code, a message, a list of MobileEntity
 * records and msgcontent. Every field except msgcontent is private with a getter and setter.
 * msgcontent is public and has neither, so it is read and written directly.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class InViteBean {

    private String invitecode;
    private String url;
    private String resultcode;
    private String message;

    /**
     * Each entry pairs a mobile string with a createdate string; the date stays text and is not
     * parsed here.
     */
    private List<MobileEntity> mobile;
    public String msgcontent;

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMobile(List<MobileEntity> mobile) {
        this.mobile = mobile;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public String getUrl() {
        return url;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public List<MobileEntity> getMobile() {
        return mobile;
    }

    public static class MobileEntity {
        private String mobile;
        private String createdate;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreatedate() {
            return createdate;
        }
    }
}
