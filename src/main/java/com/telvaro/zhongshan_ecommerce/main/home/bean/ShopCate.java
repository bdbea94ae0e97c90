/*
 * Mutable holder for a resultcode and one InfoEntity, which pairs a single ShopEntity record with
 * a list of StoreMenuEntity groups, each carrying its own list of MenuShopCateRightList entries.
 * No method validates or derives anything; setters assign and getters return the stored reference
 * or value. Readers walking getInfo().getStoreMenu().get(i).getList() must expect null at each
 * step until the matching setter has run, since reference fields start as null.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

public class ShopCate {
    private String resultcode;
    /**
     * Only nested payload; unlike MenuShopsKTVProductDetails, this class has no message field.
     */
    private InfoEntity info;

    public void setInfo(InfoEntity info) {
        this.info = info;
    }

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public InfoEntity getInfo() {
        return info;
    }

    /**
     * Returns the resultcode String as set; any success test against it is left to the caller.
     */
    public String getResultcode() {
        return resultcode;
    }

    public static class InfoEntity {
        private ShopEntity shop;
        /**
         * The order of storeMenu is whatever order the list was built in; nothing here sorts it,
         * including by sequenceid.
         */
        private List<StoreMenuEntity> storeMenu;

        public void setShop(ShopEntity shop) {
            this.shop = shop;
        }

        public void setStoreMenu(List<StoreMenuEntity> storeMenu) {
            this.storeMenu = storeMenu;
        }

        public ShopEntity getShop() {
            return shop;
        }

        public List<StoreMenuEntity> getStoreMenu() {
            return storeMenu;
        }

        /**
         * Shop record with mixed numeric types: capital is a double, while averagecost, mincost,
         * clicks, level and score are int. lat and lng are Strings that must be parsed, for
         * example with Double.parseDouble, before any numeric use.
         */
        public static class ShopEntity {
            private String ad;
            private int averagecost;
            /**
             * As a double, capital can hold fractions such as 1.5 but is subject to binary
             * rounding, so adding 0.1 ten times does not give exactly 1.0.
             */
            private double capital;
            private String city;
            private int clicks;
            private String homebackground;
            private String ids;
            private String lastupdatedtime;
            /**
             * lat and lng are kept as separate Strings; nothing requires both to be set together,
             * so one may be null while the other holds a value.
             */
            private String lat;
            private int level;
            private String lng;
            private String logo;
            /**
             * mincost and averagecost are independent ints; nothing checks that mincost is at most
             * averagecost, so 50 and 30 are stored as given.
             */
            private int mincost;
            private String mobile;
            private String mould;
            private String names;
            private String phone;
            private String province;
            private String remark;
            /**
             * roottypeflag and roottypename are separate Strings with no lookup between them;
             * setting one leaves the other unchanged.
             */
            private String roottypeflag;
            private String roottypename;
            private int score;
            private String settledtime;
            private String shopaddress;
            private String state;
            private String userinfoids;
            private String username;
            private String zone;

            /**
             * The username accessors sit before the others but behave the same way: plain
             * assignment and return, with no trimming or null check.
             */
            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            public void setAd(String ad) {
                this.ad = ad;
            }

            public void setAveragecost(int averagecost) {
                this.averagecost = averagecost;
            }

            public void setCapital(double capital) {
                this.capital = capital;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setClicks(int clicks) {
                this.clicks = clicks;
            }

            public void setHomebackground(String homebackground) {
                this.homebackground = homebackground;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public void setLastupdatedtime(String lastupdatedtime) {
                this.lastupdatedtime = lastupdatedtime;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setMincost(int mincost) {
                this.mincost = mincost;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setMould(String mould) {
                this.mould = mould;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setProvince(String province) {
                this.province = province;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setRoottypeflag(String roottypeflag) {
                this.roottypeflag = roottypeflag;
            }

            public void setRoottypename(String roottypename) {
                this.roottypename = roottypename;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public void setSettledtime(String settledtime) {
                this.settledtime = settledtime;
            }

            public void setShopaddress(String shopaddress) {
                this.shopaddress = shopaddress;
            }

            public void setState(String state) {
                this.state = state;
            }

            public void setUserinfoids(String userinfoids) {
                this.userinfoids = userinfoids;
            }

            public void setZone(String zone) {
                this.zone = zone;
            }

            public String getAd() {
                return ad;
            }

            public int getAveragecost() {
                return averagecost;
            }

            public double getCapital() {
                return capital;
            }

            public String getCity() {
                return city;
            }

            public int getClicks() {
                return clicks;
            }

            public String getHomebackground() {
                return homebackground;
            }

            public String getIds() {
                return ids;
            }

            public String getLastupdatedtime() {
                return lastupdatedtime;
            }

            public String getLat() {
                return lat;
            }

            public int getLevel() {
                return level;
            }

            public String getLng() {
                return lng;
            }

            public String getLogo() {
                return logo;
            }

            public int getMincost() {
                return mincost;
            }

            public String getMobile() {
                return mobile;
            }

            public String getMould() {
                return mould;
            }

            public String getNames() {
                return names;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getRemark() {
                return remark;
            }

            public String getRoottypeflag() {
                return roottypeflag;
            }

            public String getRoottypename() {
                return roottypename;
            }

            public int getScore() {
                return score;
            }

            public String getSettledtime() {
                return settledtime;
            }

            public String getShopaddress() {
                return shopaddress;
            }

            public String getState() {
                return state;
            }

            public String getUserinfoids() {
                return userinfoids;
            }

            public String getZone() {
                return zone;
            }
        }

        /**
         * Menu group whose count is a separate int not tied to list.size(); a count of 3 with an
         * empty list is stored as is, so callers choosing which number to show must pick one.
         */
        public static class StoreMenuEntity {
            private int count;
            private String ids;
            /**
             * imageurl is stored as given, without any check that it is non-empty or well formed.
             */
            private String imageurl;
            private String names;
            /**
             * sequenceid is a String, so ordering by it with compareTo is lexicographic and "10"
             * sorts before "9"; parse it to a number first if numeric order is wanted.
             */
            private String sequenceid;
            private List<MenuShopCateRightList> list;

            /**
             * Returns the same list reference given to setList, so changes made through it are
             * visible to every holder of this entity.
             */
            public List<MenuShopCateRightList> getList() {
                return list;
            }

            public void setList(List<MenuShopCateRightList> list) {
                this.list = list;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public String getIds() {
                return ids;
            }

            public void setIds(String ids) {
                this.ids = ids;
            }

            public String getImageurl() {
                return imageurl;
            }

            public void setImageurl(String imageurl) {
                this.imageurl = imageurl;
            }

            public String getNames() {
                return names;
            }

            public void setNames(String names) {
                this.names = names;
            }

            public String getSequenceid() {
                return sequenceid;
            }

            public void setSequenceid(String sequenceid) {
                this.sequenceid = sequenceid;
            }
        }
    }
}
