/*
 * Holds a user-image response: a result code, a message and a list of UserimagesEntity records.
 * Each record carries ids, title, url, creation time, two extension fields and an owner id as
 * text. Accessors only store and return references, so a list obtained from getUserimages is the
 * bean's own list. The nested UserimagesEntity is a separate type from PhotoAlbum.UserimagesEntity
 * despite identical fields, so moving data between them means copying field by field.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class UserImageBean
{

    /**
     * resultcode : 0
     * message : 成功
     * userimages : [{"ids":"SqiIpfTtyAsz20C5MBEf","extend2":"0","createdate":"2016-10-24 15:03:50","extend1":"0","title":"870de7dcf6a34ca19db33911acdd5cc1.thumbnail","url":"/imgroot/images/870de7dcf6a34ca19db33911acdd5cc1.thumbnail.png"}]
     */

    private String resultcode;
    private String message;
    /**
     * Null until setUserimages is called, so code iterating it has to handle that case.
     */
    private List<UserimagesEntity> userimages;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserimages(List<UserimagesEntity> userimages) {
        this.userimages = userimages;
    }

    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public List<UserimagesEntity> getUserimages() {
        return userimages;
    }

    /**
     * The accessors appear in a different order from PhotoAlbum's copy, but the fields are the
     * same seven strings. userinfoids is not in the sample and stays null unless its setter runs.
     * In the sample, url is a relative path ending in the title plus an image extension, yet
     * neither field is derived from the other here.
     */
    public static class UserimagesEntity {
        /**
         * ids : SqiIpfTtyAsz20C5MBEf
         * extend2 : 0
         * createdate : 2016-10-24 15:03:50
         * extend1 : 0
         * title : 870de7dcf6a34ca19db33911acdd5cc1.thumbnail
         * url : /imgroot/images/870de7dcf6a34ca19db33911acdd5cc1.thumbnail.png
         */

        private String ids;
        private String extend2;
        private String createdate;
        private String extend1;
        private String title;
        private String url;
        private String userinfoids;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getExtend1() {
            return extend1;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public String getIds() {
            return ids;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getExtend2() {
            return extend2;
        }

        public String getUrl() {
            return url;
        }
    }
}
