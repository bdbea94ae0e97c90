/*
 * Models a detail reply with a result code, a message and a DataEntity that groups a KtvEntity
 * record, a picInfo string, a count string, a list of ComboEntity groups and a list of
 * CommentEntity entries. Each ComboEntity pairs a list of title strings with a list of
 * ContentEntity rows of three text attributes. All classes only store and return values; nothing
 * parses, validates or links the parts, so count is not derived from comment and commentnum in
 * KtvEntity is not checked against either. Any object or list not set stays null.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.util.List;

public class MyShopKTVDetailsBean {

    /**
     * Null until setData runs; check it before reading ktv, combo or comment, as each nested
     * getter sits behind it.
     */
    private DataEntity data;
    /**
     * message and resultcode are independent text fields; the class does not tie one to the other.
     */
    private String message;
    private String resultcode;

    /**
     * Stores the passed reference directly, so the caller and this bean share one DataEntity.
     */
    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getResultcode() {
        return resultcode;
    }

    public static class DataEntity {

        /**
         * picInfo is a single String rather than a list, and is returned exactly as set.
         */
        private String picInfo;
        private KtvEntity ktv;
        /**
         * count is text; with comment holding, say, 5 entries and count set to "12", both are kept
         * unchanged, since neither is computed from the other.
         */
        private String count;
        /**
         * Both lists are held by reference: setCombo and setComment store the caller's list and
         * the getters return it, so changes on either side are shared.
         */
        private List<ComboEntity> combo;
        private List<CommentEntity> comment;

        public void setPicInfo(String picInfo) {
            this.picInfo = picInfo;
        }

        public void setKtv(KtvEntity ktv) {
            this.ktv = ktv;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public void setCombo(List<ComboEntity> combo) {
            this.combo = combo;
        }

        public void setComment(List<CommentEntity> comment) {
            this.comment = comment;
        }

        public String getPicInfo() {
            return picInfo;
        }

        public KtvEntity getKtv() {
            return ktv;
        }

        public String getCount() {
            return count;
        }

        public List<ComboEntity> getCombo() {
            return combo;
        }

        public List<CommentEntity> getComment() {
            return comment;
        }

        /**
         * All twenty-seven fields are Strings starting at null, with no conversion; values such as
         * height, width and quota arrive as text, so any arithmetic on them needs parsing by the
         * caller first.
         */
        public static class KtvEntity {

            private String city;
            private String sdesc;
            private String createdate;
            private String snames;
            private String currentprice;
            private String createby;
            private String province;
            private String quota;
            private String procontent;
            private String state;
            private String alreadysold;
            private String commentnum;
            private String notice;
            /**
             * height and width are separate strings with no pairing rule; setting one leaves the
             * other null.
             */
            private String height;
            private String userinfoids;
            /**
             * period, indate and returnoutdate are kept as raw text, so any ordering between them
             * needs parsing; plain text comparison puts "9" after "10".
             */
            private String period;
            private String returnanytime;
            /**
             * averagescore and the per-comment score values are unrelated fields; no average is
             * computed from the comment list.
             */
            private String averagescore;
            /**
             * originalcost and currentprice have no enforced relation, so a currentprice above
             * originalcost is stored as readily as one below.
             */
            private String originalcost;
            private String returnoutdate;
            private String treeflag;
            private String usingrule;
            /**
             * shopids and userinfoids are plain strings; no reference to other records is resolved
             * or checked here.
             */
            private String shopids;
            private String width;
            private String ids;
            private String imagetitle;
            private String indate;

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

            public void setCurrentprice(String currentprice) {
                this.currentprice = currentprice;
            }

            public void setCreateby(String createby) {
                this.createby = createby;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setQuota(String quota) {
                this.quota = quota;
            }

            public void setProcontent(String procontent) {
                this.procontent = procontent;
            }

            public void setState(String state) {
                this.state = state;
            }

            /**
             * The getter sits among the setters but behaves like the others, returning the stored
             * alreadysold value unchanged.
             */
            public String getAlreadysold() {
                return alreadysold;
            }

            public void setAlreadysold(String alreadysold) {
                this.alreadysold = alreadysold;
            }

            public void setCommentnum(String commentnum) {
                this.commentnum = commentnum;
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

            public void setAveragescore(String averagescore) {
                this.averagescore = averagescore;
            }

            public void setOriginalcost(String originalcost) {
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

            public String getCurrentprice() {
                return currentprice;
            }

            public String getCreateby() {
                return createby;
            }

            public String getProvince() {
                return province;
            }

            public String getQuota() {
                return quota;
            }

            public String getProcontent() {
                return procontent;
            }

            public String getState() {
                return state;
            }

            public String getCommentnum() {
                return commentnum;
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

            public String getAveragescore() {
                return averagescore;
            }

            public String getOriginalcost() {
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
         * title and content are separate lists with no size link; a title list of 2 and a content
         * list of 5 are both stored as given, so callers pairing them by index must bounds-check.
         */
        public static class ComboEntity {

            private List<ContentEntity> content;
            private List<String> title;

            public void setContent(List<ContentEntity> content) {
                this.content = content;
            }

            /**
             * Storing a null title list is allowed and leaves getTitle returning null, not an
             * empty list.
             */
            public void setTitle(List<String> title) {
                this.title = title;
            }

            public List<ContentEntity> getContent() {
                return content;
            }

            public List<String> getTitle() {
                return title;
            }

            /**
             * attr1, attr2 and attr3 are independent Strings with no ordering or relation enforced
             * here.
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

        /**
         * A single comment entry; score is text, so averaging several entries means parsing each
         * one, and an unparseable score fails only in the caller.
         */
        public static class CommentEntity {

            /**
             * uimagetitle is distinct from KtvEntity's imagetitle; the two are never linked here.
             */
            private String uimagetitle;
            private String score;
            private String userinfoids;
            private String userinfonames;
            private String createdate;
            /**
             * content here is a String, unlike ComboEntity's content, which is a list of
             * ContentEntity.
             */
            private String content;

            public void setUimagetitle(String uimagetitle) {
                this.uimagetitle = uimagetitle;
            }

            public void setScore(String score) {
                this.score = score;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            /**
             * userinfonames and userinfoids are set separately, so one may be null while the other
             * is filled.
             */
            public void setUserinfonames(String userinfonames) {
                this.userinfonames = userinfonames;
            }

            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getUimagetitle() {
                return uimagetitle;
            }

            public String getScore() {
                return score;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public String getUserinfonames() {
                return userinfonames;
            }

            public String getCreatedate() {
                return createdate;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
