/*
 * Holds a result code and one page of clothing product reviews. Each review has the reviewer's
 * name and avatar url, the text, num, an anonymity flag and a list of attached images with one url
 * each.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * 服饰商品的用户评价，一页一批
 */
public class MenuShopCDProContentBean {

    private String resultcode;
    private List<ListBean> list;

    public String getResultcode() {
        return resultcode;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Unlike the KTV comment entries, a review here has no score field, and its images are listed
     * under commentimages rather than images.
     */
    public static class ListBean {
        private String anonymity;
        private String userinfonames;
        private String num;
        private String content;
        private String uimagetitle;
        private List<CommentImagesEntity> commentimages;

        public String getAnonymity() {
            return anonymity;
        }

        public String getUserinfonames() {
            return userinfonames;
        }

        public String getNum() {
            return num;
        }

        public String getContent() {
            return content;
        }

        public String getUimagetitle() {
            return uimagetitle;
        }

        public List<CommentImagesEntity> getCommentimages() {
            return commentimages;
        }

        public static class CommentImagesEntity {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
