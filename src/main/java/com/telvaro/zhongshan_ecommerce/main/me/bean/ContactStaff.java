/*
 * Holds one contact result: a message, a result code and a single ServiceInfoBean rather than a
 * list. That bean describes one staff member by image, mobile, user ids and user name. Both
 * classes have only plain getters and setters, and neither implements Serializable.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

public class ContactStaff {

    private String message;
    /**
     * Kept as a String, so a result check compares text.
     */
    private String resultcode;

    /**
     * A single nested object; getServiceInfo returns null if it was never set, so callers must
     * check for that before reading its fields.
     */
    private ServiceInfoBean serviceInfo;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultcode() {
        return resultcode;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public ServiceInfoBean getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfoBean serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Every field is a String, including mobile and both id fields, and none of them is parsed or
     * checked here.
     */
    public static class ServiceInfoBean {
        private String imagetitle;
        private String mobile;
        private String userids;
        private String userinfoids;
        private String usernames;

        public String getImagetitle() {
            return imagetitle;
        }

        public void setImagetitle(String imagetitle) {
            this.imagetitle = imagetitle;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getUserids() {
            return userids;
        }

        public void setUserids(String userids) {
            this.userids = userids;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public String getUsernames() {
            return usernames;
        }

        public void setUsernames(String usernames) {
            this.usernames = usernames;
        }
    }
}
