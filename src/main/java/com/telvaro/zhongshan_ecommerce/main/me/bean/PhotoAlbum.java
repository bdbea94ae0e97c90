/*
 * Represents a photo-album response: a result code, a message and a list of UserimagesEntity
 * records for the user's images. The outer class only stores and returns what its setters receive.
 * Each image record keeps ids, title, url, creation time, two extension fields and an owner id,
 * all as text. The shape matches UserImageBean, but the nested types are distinct, so a record
 * from one cannot be placed in the other's list.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class PhotoAlbum
{

    /**
     * resultcode : 0 成功
     * resultcode : -1 未登录
     * resultcode : 1 写入数据出错
     * message : 成功
     * userimages : [{"ids":"4JrIEQ5OdphBCw1zscJV","extend2":"0","createdate":"2016-11-11 14:54:52","extend1":"0","title":"5d9ec662aff741a38b84fcc19334a58b.thumbnail","url":"/imgroot/images/5d9ec662aff741a38b84fcc19334a58b.thumbnail.png"}]
     */

    private String resultcode;
    private String message;
    /**
     * Null until setUserimages runs, and the getter hands back this same List rather than a copy,
     * so edits through it reach the bean.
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
     * userinfoids is absent from the sample and stays null unless its setter runs. In the sample,
     * url is a relative path that ends in the title followed by an image extension. The class
     * stores both separately and derives neither from the other, so updating one leaves the other
     * unchanged.
     */
    public static class UserimagesEntity {
        /**
         * ids : 4JrIEQ5OdphBCw1zscJV
         * extend2 : 0
         * createdate : 2016-11-11 14:54:52
         * extend1 : 0
         * title : 5d9ec662aff741a38b84fcc19334a58b.thumbnail
         * url : /imgroot/images/5d9ec662aff741a38b84fcc19334a58b.thumbnail.png
         */

        private String ids;
        private String extend2;
        private String createdate;
        private String extend1;
        private String title;
        private String url;
        private String userinfoids;

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public String getExtend2() {
            return extend2;
        }

        public String getIds() {
            return ids;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getExtend1() {
            return extend1;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
