/*
 * Represents a login or session response: a text result code and message, a key string, a
 * UserEntity for the account and a UserInfoEntity for the person's profile. Each level only stores
 * what its setters receive and returns it unchanged, with no parsing or cross-checking. Names that
 * appear in both entities, such as ids and usernames, are separate fields that can hold different
 * values. User type is an int, while codes such as sex and marriage are strings.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

public class User {

    /**
     * resultcode : 0：成功 1：用户名或密码为空 2：用户名不存在 3：系统组织与密码不匹配
     * 4：系统组织与用户名不匹配 5：原密码错误 6：新密码不以明文发送 7：用户名或密码错误
     * 9：session已注销
     */
    private String resultcode;
    private String message;
    /**
     * Kept as a plain String and returned by reference from getSecretKey; this class does not
     * copy, clear or mask it.
     */
    private String secretKey;
    /**
     * Profile data; it is null until setUserInfo runs and is set independently of user.
     */
    private UserInfoEntity userInfo;
    /**
     * Account data; it is null until setUser is called.
     */
    private UserEntity user;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUserInfo(UserInfoEntity userInfo) {
        this.userInfo = userInfo;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * Codes are text such as "0" or "9" per the list above, so compare them with equals; "09"
     * would not match "9".
     */
    public String getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public UserInfoEntity getUserInfo() {
        return userInfo;
    }

    public UserEntity getUser() {
        return user;
    }

    public String getSecretKey() {
        return secretKey;
    }

    /**
     * Account record. usertype, version and errorcount are ints, so a fresh instance reads 0 for
     * each, and because 0 is not among the listed user types, a usertype of 0 can mean it was
     * never set. Pairs such as deptids and departmentids, or deptnames and departmentnames, are
     * independent fields, so setting one leaves the other null.
     */
    public static class UserEntity {
        // 用户类型 1 普通会员 2 农民 3 商家 4 企业 6 店员
        private int usertype;
        private int version;
        /**
         * Kept as text; no date parsing happens here.
         */
        private String stopdate;
        private String stationnames;
        private String stationids;
        /**
         * PasswordEntity has no fields, so this reference only records whether an object was set
         * and carries no content.
         */
        private PasswordEntity password;
        private String groupnames;
        private String userids;
        private String groupids;
        private String orderids;
        private String ids;
        private String deptids;
        private String departmentnames;
        /**
         * SaltEntity is empty in the same way, so only null versus non-null can be observed here.
         */
        private SaltEntity salt;
        private String departmentids;
        private String deptnames;
        private String usernames;
        /**
         * A primitive int, so it cannot be null and reads 0 until setErrorcount runs.
         */
        private int errorcount;
        // 用户状态
        private String status;
        /**
         * Separate from usernames and userids; each has its own setter, and none is derived from
         * another.
         */
        private String username;
        private String userinfoids;

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setSalt(SaltEntity salt) {
            this.salt = salt;
        }

        public void setStationids(String stationids) {
            this.stationids = stationids;
        }

        public void setUsertype(int usertype) {
            this.usertype = usertype;
        }

        public void setDepartmentids(String departmentids) {
            this.departmentids = departmentids;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setStopdate(String stopdate) {
            this.stopdate = stopdate;
        }

        public void setStationnames(String stationnames) {
            this.stationnames = stationnames;
        }

        public void setPassword(PasswordEntity password) {
            this.password = password;
        }

        public void setGroupnames(String groupnames) {
            this.groupnames = groupnames;
        }

        public void setUserids(String userids) {
            this.userids = userids;
        }

        public void setGroupids(String groupids) {
            this.groupids = groupids;
        }

        public void setOrderids(String orderids) {
            this.orderids = orderids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setDeptids(String deptids) {
            this.deptids = deptids;
        }

        public void setDepartmentnames(String departmentnames) {
            this.departmentnames = departmentnames;
        }

        public void setDeptnames(String deptnames) {
            this.deptnames = deptnames;
        }

        public void setUsernames(String usernames) {
            this.usernames = usernames;
        }

        public void setErrorcount(int errorcount) {
            this.errorcount = errorcount;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public SaltEntity getSalt() {
            return salt;
        }

        public String getStationids() {
            return stationids;
        }

        /**
         * Returns the raw int, leaving the mapping to the kinds listed at the field to callers; a
         * value such as 5 matches none of them.
         */
        public int getUsertype() {
            return usertype;
        }

        public String getDepartmentids() {
            return departmentids;
        }

        public int getVersion() {
            return version;
        }

        public String getStopdate() {
            return stopdate;
        }

        public String getStationnames() {
            return stationnames;
        }

        public PasswordEntity getPassword() {
            return password;
        }

        public String getGroupnames() {
            return groupnames;
        }

        public String getUserids() {
            return userids;
        }

        public String getGroupids() {
            return groupids;
        }

        public String getOrderids() {
            return orderids;
        }

        public String getIds() {
            return ids;
        }

        public String getDeptids() {
            return deptids;
        }

        public String getDepartmentnames() {
            return departmentnames;
        }

        public String getDeptnames() {
            return deptnames;
        }

        public String getUsernames() {
            return usernames;
        }

        public int getErrorcount() {
            return errorcount;
        }

        public String getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        /**
         * Both nested classes are empty, so password or salt data can only be held here once
         * fields are added to them.
         */
        public static class PasswordEntity {
        }

        public static class SaltEntity {
        }
    }

    /**
     * Profile record whose fields are all text except version, an int that reads 0 when unset.
     * Codes such as sex, marriage, isbiz and roottypeflag are strings, so callers compare them
     * with equals. For example, sex "1" equals the string "1" but not the char '1' or the int 1.
     */
    public static class UserInfoEntity {
        private String birthday;
        private String postboy;
        private String clientlevelend;
        private String signature;
        private String householder;
        /**
         * invitecode and frominvitecode are distinct fields, and neither is filled from the other.
         */
        private String invitecode;
        private String description;
        private String createdate;
        private String nativityaddress;
        /**
         * address, addressinfo and nativityaddress are three separate strings; none is built from
         * the others.
         */
        private String addressinfo;
        private String isbiz;
        private String marriage;
        private String usernames;
        private String email;
        private String roottypeflag;
        private String qq;
        private String address;
        /**
         * clientlevelstart and clientlevelend are kept as text with no ordering check between
         * them.
         */
        private String clientlevelstart;
        private String userimagetitle;
        private String avoirdupois;
        private String sex;
        /**
         * mobile and telephone are stored separately, so setting one does not fill the other.
         */
        private String mobile;

        /**
         * 电话号码
         */
        private String telephone;
        /**
         * An int, unlike the other profile fields, so absent data reads 0 rather than null.
         */
        private int version;
        private String frominvitecode;
        private String names;
        private String culture;
        /**
         * Held as text with no format check applied.
         */
        private String idcard;
        private String folk;
        private String ids;
        private String style;
        private String homepage;

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setPostboy(String postboy) {
            this.postboy = postboy;
        }

        public void setClientlevelend(String clientlevelend) {
            this.clientlevelend = clientlevelend;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public void setHouseholder(String householder) {
            this.householder = householder;
        }

        public void setInvitecode(String invitecode) {
            this.invitecode = invitecode;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public void setNativityaddress(String nativityaddress) {
            this.nativityaddress = nativityaddress;
        }

        public void setAddressinfo(String addressinfo) {
            this.addressinfo = addressinfo;
        }

        public void setIsbiz(String isbiz) {
            this.isbiz = isbiz;
        }

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public void setUsernames(String usernames) {
            this.usernames = usernames;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setRoottypeflag(String roottypeflag) {
            this.roottypeflag = roottypeflag;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setClientlevelstart(String clientlevelstart) {
            this.clientlevelstart = clientlevelstart;
        }

        public void setUserimagetitle(String userimagetitle) {
            this.userimagetitle = userimagetitle;
        }

        public void setAvoirdupois(String avoirdupois) {
            this.avoirdupois = avoirdupois;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public void setFrominvitecode(String frominvitecode) {
            this.frominvitecode = frominvitecode;
        }

        public void setNames(String names) {
            this.names = names;
        }

        public void setCulture(String culture) {
            this.culture = culture;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public void setFolk(String folk) {
            this.folk = folk;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setStyle(String style) {
            this.style = style;
        }

        public void setHomepage(String homepage) {
            this.homepage = homepage;
        }

        /**
         * Birthday stays text, so any date parsing, and its failures, happen in the caller.
         */
        public String getBirthday() {
            return birthday;
        }

        public String getPostboy() {
            return postboy;
        }

        public String getClientlevelend() {
            return clientlevelend;
        }

        public String getSignature() {
            return signature;
        }

        public String getHouseholder() {
            return householder;
        }

        public String getInvitecode() {
            return invitecode;
        }

        public String getDescription() {
            return description;
        }

        public String getCreatedate() {
            return createdate;
        }

        public String getNativityaddress() {
            return nativityaddress;
        }

        public String getAddressinfo() {
            return addressinfo;
        }

        public String getIsbiz() {
            return isbiz;
        }

        /**
         * Returns the stored text as is, so values other than "no" or "yes" pass through
         * unchecked, as does null.
         */
        public String getMarriage() {
            // no 未婚
            // yes 已婚
            return marriage;
        }

        public String getUsernames() {
            return usernames;
        }

        public String getEmail() {
            return email;
        }

        public String getRoottypeflag() {
            return roottypeflag;
        }

        public String getQq() {
            return qq;
        }

        public String getAddress() {
            return address;
        }

        public String getClientlevelstart() {
            return clientlevelstart;
        }

        public String getUserimagetitle() {
            return userimagetitle;
        }

        public String getAvoirdupois() {
            return avoirdupois;
        }

        /**
         * No mapping happens here: "1" and "2" come back as strings, and any other value is
         * returned unchanged.
         */
        public String getSex() {
            // 1 男 2 女
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getTelephone() {
            return telephone;
        }

        public int getVersion() {
            return version;
        }

        public String getFrominvitecode() {
            return frominvitecode;
        }

        public String getNames() {
            return names;
        }

        public String getCulture() {
            return culture;
        }

        public String getIdcard() {
            return idcard;
        }

        public String getFolk() {
            return folk;
        }

        public String getIds() {
            return ids;
        }

        public String getStyle() {
            return style;
        }

        /**
         * Like every getter here, it returns the field directly with no default, so null reaches
         * the caller.
         */
        public String getHomepage() {
            return homepage;
        }
    }
}
