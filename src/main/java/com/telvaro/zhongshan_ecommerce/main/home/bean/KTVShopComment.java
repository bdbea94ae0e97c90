/*
 * Carries one page of comments for a KTV shop or product together with totals. The page is a list
 * of DataBean entries, and a CountBean holds the overall count and the count of comments with
 * images. Each entry holds the reviewer's name and avatar url, the text, a score, an anonymity
 * flag and its own list of image urls.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * KTV商家（或商品）的全部评论，一页一批；count 为全部与晒图的条数
 */
public class KTVShopComment {

    private String resultcode;
    private List<DataBean> data;
    private CountBean count;

    public String getResultcode() {
        return resultcode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public CountBean getCount() {
        return count;
    }

    /**
     * Both counts are ints, so a missing number reads as 0. getCount itself returns null if no
     * count object was set.
     */
    public static class CountBean {
        private int allcount;
        private int imagescount;

        public int getAllcount() {
            return allcount;
        }

        public int getImagescount() {
            return imagescount;
        }
    }

    public static class DataBean {
        private String userinfonames;
        private String content;
        private String num;
        /**
         * score is an int, unlike num and anonymity, which are kept as strings.
         */
        private int score;
        private String anonymity;
        private String uimagetitle;
        private List<ImagesBean> images;

        public String getUserinfonames() {
            return userinfonames;
        }

        public String getContent() {
            return content;
        }

        public String getNum() {
            return num;
        }

        public int getScore() {
            return score;
        }

        public String getAnonymity() {
            return anonymity;
        }

        public String getUimagetitle() {
            return uimagetitle;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public static class ImagesBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
