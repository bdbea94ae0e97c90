/*
 * Holds one product-detail result as a tree of plain mutable value objects: a top-level result
 * code and URL string, one ProductInfoEntity, and inside that one ProInfoEntity plus two lists of
 * image and attribute records. Every class in the tree implements Serializable, so a whole
 * instance can go through Java serialization, provided the list objects assigned at runtime are
 * serializable too. No method validates, copies or derives anything. Each accessor reads or writes
 * one field, so values come back exactly as stored, null included.
 */
package com.telvaro.zhongshan_ecommerce.main.category.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so the JVM computes one from each
 * class's structure; adding, removing or retyping a field changes it, and instances serialized
 * before the change then fail to deserialize with InvalidClassException.
 */
public class CommodityDetails  implements  Serializable{
   /**
    * The field name itself begins with "get", which is why its accessors are getGetProductInfoUrl
    * and setGetProductInfoUrl; bean-property tools derive the property name getProductInfoUrl from
    * that pair, so renaming either the field or the accessors changes the key such tools use.
    */
   private String getProductInfoUrl;

    public String getGetProductInfoUrl() {
        return getProductInfoUrl;
    }

    public void setGetProductInfoUrl(String getProductInfoUrl) {
        this.getProductInfoUrl = getProductInfoUrl;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }
    public void setProductInfo(ProductInfoEntity productInfo) {
        this.productInfo = productInfo;
    }
    public String getResultcode() {
        return resultcode;
    }
    public ProductInfoEntity getProductInfo() {
        return productInfo;
    }

    /**
     * Kept as a String rather than a number, so callers must compare it with equals rather than
     * ==, and it stays null until a setter runs.
     */
    private String resultcode;
    /**
     * Null until set, so a chain such as getProductInfo().getProInfo().getPrice() throws
     * NullPointerException if either level was never filled in.
     */
    private ProductInfoEntity productInfo;

    /**
     * Declared static so it can be created through its implicit no-argument constructor without an
     * enclosing CommodityDetails instance, which reflection-based object creation needs.
     */
    public static class ProductInfoEntity  implements Serializable{
        private String shop;

        public String getShop() {
            return shop;
        }

        public void setShop(String shop) {
            this.shop = shop;
        }

        /**
         * These setters store the caller's reference as is, with no copy, so later changes made to
         * a passed list through either reference show up in this object as well.
         */
        public void setProInfo(ProInfoEntity proInfo) {
            this.proInfo = proInfo;
        }
        public void setAlternateImageList(List<AlternateImageListEntity> alternateImageList) {
            this.alternateImageList = alternateImageList;
        }
        public void setAttrList(List<AttrListEntity> attrList) {
            this.attrList = attrList;
        }
        public ProInfoEntity getProInfo() {
            return proInfo;
        }
        public List<AlternateImageListEntity> getAlternateImageList() {
            return alternateImageList;
        }
        public List<AttrListEntity> getAttrList() {
            return attrList;
        }

        private ProInfoEntity proInfo;
        /**
         * Both lists are null, not empty, when never set; code that iterates them must check for
         * null first, since a for-each over a null list throws NullPointerException.
         */
        private List<AlternateImageListEntity> alternateImageList;
        private List<AttrListEntity> attrList;

        /**
         * Most fields are Strings even where the name suggests a quantity, such as stock, height,
         * width and salesvolume, so arithmetic needs parsing first; Integer.parseInt("12") gives
         * 12, while parseInt on null or a non-numeric text throws NumberFormatException. Only
         * integral and price are double and clicks is int.
         */
        public static class ProInfoEntity  implements  Serializable{

            public String getCityname() {
                return cityname;
            }

            public void setCityname(String cityname) {
                this.cityname = cityname;
            }

            public String getProvincename() {
                return provincename;
            }

            public void setProvincename(String provincename) {
                this.provincename = provincename;
            }

            /**
             * Both fields default to null, as do all String fields in this class; no accessor
             * replaces null with an empty string.
             */
            private String cityname ;
            private String provincename;

            public String getRetreat() {
                return retreat;
            }

            public void setRetreat(String retreat) {
                this.retreat = retreat;
            }

            public String getService() {
                return service;
            }

            public void setService(String service) {
                this.service = service;
            }

            public String getSellerids() {
                return sellerids;
            }

            public void setSellerids(String sellerids) {
                this.sellerids = sellerids;
            }

            /**
             * Declaration order of fields has no effect on behaviour here, because every accessor
             * names its field directly; the remaining fields are declared further down after the
             * getters.
             */
            private  String retreat;
            private String service;
            private String sellerids;
            private  String isplatform;
            private  String createdate;
            private  String createby;
            private  String updatedate;
            /**
             * As double primitives, integral and price read 0.0 when never set, which cannot be
             * told apart from a stored zero; summing prices in double can drift, e.g. 0.1 + 0.2
             * yields 0.30000000000000004, so totals need rounding before display.
             */
            private  double integral;
            private  double price;
            private  String procontent;

            /**
             * The setters run from here and the matching getters start after them; each pair
             * touches one field, so a new field needs both a getter and a setter for bean tools to
             * treat it as a read-write property.
             */
            public void setIsplatform(String isplatform) {
                this.isplatform = isplatform;
            }
            public void setCreatedate(String createdate) {
                this.createdate = createdate;
            }
            public void setCreateby(String createby) {
                this.createby = createby;
            }
            public void setUpdatedate(String updatedate) {
                this.updatedate = updatedate;
            }
            public void setIntegral(double integral) {
                this.integral = integral;
            }
            public void setPrice(double price) {
                this.price = price;
            }
            public void setProcontent(String procontent) {
                this.procontent = procontent;
            }
            public void setState(String state) {
                this.state = state;
            }
            public void setStock(String stock) {
                this.stock = stock;
            }
            public void setHeight(String height) {
                this.height = height;
            }
            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }
            public void setOnsaleby(String onsaleby) {
                this.onsaleby = onsaleby;
            }
            public void setOffsaleby(String offsaleby) {
                this.offsaleby = offsaleby;
            }
            public void setTreeflag(String treeflag) {
                this.treeflag = treeflag;
            }
            public void setPostage(String postage) {
                this.postage = postage;
            }
            public void setNames(String names) {
                this.names = names;
            }
            public void setUpdateby(String updateby) {
                this.updateby = updateby;
            }
            public void setShopname(String shopname) {
                this.shopname = shopname;
            }
            public void setShopids(String shopids) {
                this.shopids = shopids;
            }
            public void setWidth(String width) {
                this.width = width;
            }
            public void setOnsaledate(String onsaledate) {
                this.onsaledate = onsaledate;
            }
            public void setIds(String ids) {
                this.ids = ids;
            }
            /**
             * Takes an int, so the stored count is limited to Integer.MAX_VALUE (2,147,483,647)
             * and reads 0 when unset.
             */
            public void setClicks(int clicks) {
                this.clicks = clicks;
            }
            public void setImagetitle(String imagetitle) {
                this.imagetitle = imagetitle;
            }
            public void setOffsaledate(String offsaledate) {
                this.offsaledate = offsaledate;
            }
            public void setSalesvolume(String salesvolume) {
                this.salesvolume = salesvolume;
            }
            public String getIsplatform() {
                return isplatform;
            }
            public String getCreatedate() {
                return createdate;
            }
            public String getCreateby() {
                return createby;
            }
            public String getUpdatedate() {
                return updatedate;
            }
            public double getIntegral() {
                return integral;
            }
            public double getPrice() {
                return price;
            }
            public String getProcontent() {
                return procontent;
            }
            public String getState() {
                return state;
            }
            public String getStock() {
                return stock;
            }
            public String getHeight() {
                return height;
            }
            public String getUserinfoids() {
                return userinfoids;
            }
            public String getOnsaleby() {
                return onsaleby;
            }
            public String getOffsaleby() {
                return offsaleby;
            }
            public String getTreeflag() {
                return treeflag;
            }
            public String getPostage() {
                return postage;
            }
            public String getNames() {
                return names;
            }
            public String getUpdateby() {
                return updateby;
            }
            public String getShopname() {
                return shopname;
            }
            public String getShopids() {
                return shopids;
            }
            public String getWidth() {
                return width;
            }
            public String getOnsaledate() {
                return onsaledate;
            }
            public String getIds() {
                return ids;
            }
            public int getClicks() {
                return clicks;
            }
            public String getImagetitle() {
                return imagetitle;
            }
            public String getOffsaledate() {
                return offsaledate;
            }
            public String getSalesvolume() {
                return salesvolume;
            }

            /**
             * The accessors for postagename sit apart from the rest, with the field itself
             * declared just below, but work the same way as every other pair.
             */
            public String getPostagename() {
                return postagename;
            }

            public void setPostagename(String postagename) {
                this.postagename = postagename;
            }

            private  String postagename;
            private  String state;
            private  String stock;
            private  String height;
            private  String userinfoids;
            private  String onsaleby;
            private  String offsaleby;
            private  String treeflag;
            private  String postage;
            private  String names;
            private  String updateby;
            private  String shopname;
            private  String shopids;
            private  String width;
            private  String onsaledate;
            private  String ids;
            /**
             * The only int field in this class; unlike the String fields, it can never be null.
             */
            private  int clicks;
            private  String imagetitle;
            private  String offsaledate;
            private  String salesvolume;
        }

        /**
         * Describes one entry of the image list; width and height are Strings while sequenceid is
         * an int. Nothing here sorts the list by sequenceid, so the list keeps whatever order it
         * was given.
         */
        public static class AlternateImageListEntity  implements  Serializable{
            public void setProids(String proids) {
                this.proids = proids;
            }
            public void setWidth(String width) {
                this.width = width;
            }
            public void setIds(String ids) {
                this.ids = ids;
            }
            public void setType(String type) {
                this.type = type;
            }
            public void setSequenceid(int sequenceid) {
                this.sequenceid = sequenceid;
            }
            public void setUrl(String url) {
                this.url = url;
            }
            public void setHeight(String height) {
                this.height = height;
            }
            public String getProids() {
                return proids;
            }
            public String getWidth() {
                return width;
            }
            public String getIds() {
                return ids;
            }
            public String getType() {
                return type;
            }
            public int getSequenceid() {
                return sequenceid;
            }
            public String getUrl() {
                return url;
            }
            public String getHeight() {
                return height;
            }
            private String proids;
            private String width;
            private String ids;
            private String type;
            /**
             * Reads 0 when unset, so several unset entries share the same value and cannot be
             * ordered by it alone.
             */
            private int sequenceid;
            private String url;
            private String height;
        }

        /**
         * Shares proids, ids, type and sequenceid with AlternateImageListEntity but has no common
         * supertype with it, so code handling both kinds must deal with each class separately.
         */
        public static class AttrListEntity  implements  Serializable{
            public void setProids(String proids) {
                this.proids = proids;
            }
            public void setAttrcode(String attrcode) {
                this.attrcode = attrcode;
            }
            public void setIds(String ids) {
                this.ids = ids;
            }
            public void setAttrnames(String attrnames) {
                this.attrnames = attrnames;
            }
            public void setType(String type) {
                this.type = type;
            }
            public void setSequenceid(int sequenceid) {
                this.sequenceid = sequenceid;
            }
            public void setAttrvalue(String attrvalue) {
                this.attrvalue = attrvalue;
            }
            public String getProids() {
                return proids;
            }
            public String getAttrcode() {
                return attrcode;
            }
            public String getIds() {
                return ids;
            }
            public String getAttrnames() {
                return attrnames;
            }
            public String getType() {
                return type;
            }
            public int getSequenceid() {
                return sequenceid;
            }
            public String getAttrvalue() {
                return attrvalue;
            }
            private String proids;
            private String attrcode;
            private String ids;
            private String attrnames;
            private String type;
            /**
             * An int like its counterpart in the image entity, defaulting to 0; attrvalue and the
             * other String fields default to null.
             */
            private int sequenceid;
            private String attrvalue;
        }
    }
}
