/*
 * Mutable holder for a nested result: a top-level resultcode and message plus one DataEntity. That
 * DataEntity carries a count, a picInfo string, a list of ProductPicBean entries, a list of
 * ComboEntity groups, a list of CommentEntity entries and a single KtvEntity. No method here
 * computes anything; each setter assigns its field and each getter returns it, so callers build
 * the tree top-down through setters and read it back through getters in any order. Until a setter
 * runs, reference fields read as null and int fields read as 0.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

/**
 * Relies on the implicit no-argument constructor, so every instance starts empty and is filled
 * only through the setters below.
 */
public class MenuShopsKTVProductDetails {

    /**
     * resultcode is kept as a String, so any comparison against an expected code is a string
     * comparison done by the caller; nothing here checks or interprets it.
     */
    private String resultcode;
    /**
     * Single nested payload; getData returns null until setData is called, so readers chaining
     * getData().getKtv() must handle that case.
     */
    private DataEntity data;
    private String message;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResultcode() {
        return resultcode;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Static nested class, so it can be created without an outer MenuShopsKTVProductDetails
     * instance and attached later through setData.
     */
    public static class DataEntity {
        /**
         * count is stored independently of the lists below; nothing keeps it equal to combo.size()
         * or comment.size(), so a count of 5 can sit beside an empty comment list.
         */
        private int count;
        private List<ComboEntity> combo;
        private List<CommentEntity> comment;
        private KtvEntity ktv;
        private String picInfo;
          /**
           * The element type ProductPicBean is declared on the outer class, not inside DataEntity,
           * so code elsewhere refers to it as MenuShopsKTVProductDetails.ProductPicBean.
           */
          private List<ProductPicBean> productPic;//图片内容
        /**
         * Returns the very list reference passed to setProductPic, with no copy made here, so
         * adding or removing elements through either reference changes what this bean holds.
         */
        public List<ProductPicBean> getProductPic() {
            return productPic;
        }

        public void setProductPic(List<ProductPicBean> productPic) {
            this.productPic = productPic;
        }
        public void setPicInfo(String picInfo){
            this.picInfo = picInfo;
        }
        public void setCount(int count) {
            this.count = count;
        }

        public void setKtv(KtvEntity ktv) {
            this.ktv = ktv;
        }

        public void setCombo(List<ComboEntity> combo) {
            this.combo = combo;
        }

        public void setComment(List<CommentEntity> comment) {
            this.comment = comment;
        }
        public String getPicInfo(){
            return picInfo;
        }
        public int getCount() {
            return count;
        }

        public KtvEntity getKtv() {
            return ktv;
        }


        public List<ComboEntity> getCombo() {
            return combo;
        }

        public List<CommentEntity> getComment() {
            return comment;
        }

        /**
         * Flat record in which price, quota, sold and score fields are int, while commentnum,
         * height, width and the date fields are String and need parsing before any arithmetic or
         * date comparison.
         */
        public static class KtvEntity {
            private String city;
            /**
             * commentnum is a String held apart from DataEntity's comment list; nothing reconciles
             * the two, so they can disagree.
             */
            private String commentnum;
            private String createdate;
            private String sdesc;
            private String snames;
            /**
             * currentprice and originalcost are both int, so they hold whole numbers only; no
             * method here derives anything from the pair, and a difference such as 100 minus 80
             * giving 20 is left to callers.
             */
            private int currentprice;
            private int averagescore;
            private String createby;
            private String province;
            private int quota;
            private String procontent;
            private String state;
            /**
             * alreadysold and quota are separate ints with no check between them; setting
             * alreadysold to 12 with quota 10 is accepted as is.
             */
            private int alreadysold;
            private String imagetitle;
            private String notice;
            private String height;
            private String userinfoids;
            private String period;
            private String returnanytime;
            private int originalcost;
            private String returnoutdate;
            private String treeflag;
            private String usingrule;
            private String shopids;
            private String width;
            private String ids;
            private String indate;

            /**
             * Accessors in this class are independent of one another: each touches exactly its own
             * field, so setting one value never changes another and call order does not matter.
             */
            public int getAveragescore() {
                return averagescore;
            }

            public void setAveragescore(int averagescore) {
                this.averagescore = averagescore;
            }

            public String getCommentnum() {
                return commentnum;
            }

            public void setCommentnum(String commentnum) {
                this.commentnum = commentnum;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setSdesc(String sdesc) {
                this.sdesc = sdesc;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public void setSnames(String snames) {
                this.snames = snames;
            }

            public void setCurrentprice(int currentprice) {
                this.currentprice = currentprice;
            }

            public void setCreateby(String createby) {
                this.createby = createby;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setQuota(int quota) {
                this.quota = quota;
            }

            public void setProcontent(String procontent) {
                this.procontent = procontent;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setAlreadysold(int alreadysold) {
                this.alreadysold = alreadysold;
            }

            public void setNotice(String notice) {
                this.notice = notice;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public void setReturnanytime(String returnanytime) {
                this.returnanytime = returnanytime;
            }

            public void setOriginalcost(int originalcost) {
                this.originalcost = originalcost;
            }

            public void setReturnoutdate(String returnoutdate) {
                this.returnoutdate = returnoutdate;
            }

            public void setTreeflag(String treeflag) {
                this.treeflag = treeflag;
            }

            public void setUsingrule(String usingrule) {
                this.usingrule = usingrule;
            }

            public void setShopids(String shopids) {
                this.shopids = shopids;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }

            public void setIndate(String indate) {
                this.indate = indate;
            }

            public String getCity() {
                return city;
            }

            public String getSdesc() {
                return sdesc;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getSnames() {
                return snames;
            }

            public int getCurrentprice() {
                return currentprice;
            }

            public String getCreateby() {
                return createby;
            }

            public String getProvince() {
                return province;
            }

            public int getQuota() {
                return quota;
            }

            public String getProcontent() {
                return procontent;
            }

            public String getState() {
                return state;
            }

            public int getAlreadysold() {
                return alreadysold;
            }

            public String getNotice() {
                return notice;
            }

            public String getHeight() {
                return height;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public String getPeriod() {
                return period;
            }

            public String getReturnanytime() {
                return returnanytime;
            }

            public int getOriginalcost() {
                return originalcost;
            }

            public String getReturnoutdate() {
                return returnoutdate;
            }

            public String getTreeflag() {
                return treeflag;
            }

            public String getUsingrule() {
                return usingrule;
            }

            public String getShopids() {
                return shopids;
            }

            public String getWidth() {
                return width;
            }

            public String getIds() {
                return ids;
            }

            public String getImagetitle() {
                return imagetitle;
            }

            public String getIndate() {
                return indate;
            }
        }

        /**
         * One entry of the comment list; score is an int while anonymity is a String, so any
         * interpretation of anonymity is a string comparison done by the caller.
         */
        public static class CommentEntity {
            private String userinfoids;
            private int score;
            private String content;
            private String anonymity;
            private String createdate;
            private String uimagetitle;
            private String userinfonames;

            public String getAnonymity() {
                return anonymity;
            }

            public void setAnonymity(String anonymity) {
                this.anonymity = anonymity;
            }

            public String getCreatedate() {
                return createdate;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setUimagetitle(String uimagetitle) {
                this.uimagetitle = uimagetitle;
            }

            public void setUserinfonames(String userinfonames) {
                this.userinfonames = userinfonames;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public int getScore() {
                return score;
            }

            public String getUimagetitle() {
                return uimagetitle;
            }

            public String getUserinfonames() {
                return userinfonames;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * Groups a list of title strings with a list of ContentEntity rows; the two lists are set
         * separately and nothing requires them to have the same length or matching positions.
         */
        public static class ComboEntity {
            private List<String> title;
            private List<ContentEntity> content;

            public void setTitle(List<String> title) {
                this.title = title;
            }

            public void setContent(List<ContentEntity> content) {
                this.content = content;
            }

            public List<String> getTitle() {
                return title;
            }

            public List<ContentEntity> getContent() {
                return content;
            }

            /**
             * Three plain string slots; the class assigns no meaning to attr1, attr2 or attr3 and
             * accepts null for each.
             */
            public static class ContentEntity {
                private String attr2;
                private String attr1;
                private String attr3;

                public void setAttr2(String attr2) {
                    this.attr2 = attr2;
                }

                public void setAttr1(String attr1) {
                    this.attr1 = attr1;
                }

                public void setAttr3(String attr3) {
                    this.attr3 = attr3;
                }

                public String getAttr2() {
                    return attr2;
                }

                public String getAttr1() {
                    return attr1;
                }

                public String getAttr3() {
                    return attr3;
                }
            }
        }
    }
    /**
     * Static nested class used as the element type of DataEntity.productPic; it stores a url
     * string exactly as set, without checking its form.
     */
    public static class ProductPicBean {
        private String url;
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
