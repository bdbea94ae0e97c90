/*
 * Carries a result code and a list of contact entries whose fields are all Strings, including the
 * isMatch flag, so this class does no type conversion. Neither class implements Serializable,
 * unlike most holders in this package, so instances cannot go through Java serialization.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

public class Contact {

    private String resultcode;
    /**
     * getList returns the same reference that setList stored, so changes to that list are seen by
     * every holder of this object; it stays null until setList is called.
     */
    private List<ListEntity> list;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public String getResultcode() {
        return resultcode;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public static class ListEntity {
        private String userinfoIds;
        private String userimagetitle;
        private String mobile;
        private String usernames;
        /**
         * A String, not a boolean, so callers must compare its text themselves.
         */
        private String isMatch;
        private String msgcontent;
        /**
         * Stored exactly as given; this class does not derive it from usernames.
         */
        private String sortLetters;

        public String getMsgcontent() {
            return msgcontent;
        }

        public void setMsgcontent(String msgcontent) {
            this.msgcontent = msgcontent;
        }

        public String getSortLetters() {
            return sortLetters;
        }

        public void setSortLetters(String sortLetters) {
            this.sortLetters = sortLetters;
        }

        public void setUserinfoIds(String userinfoIds) {
            this.userinfoIds = userinfoIds;
        }

        public void setUserimagetitle(String userimagetitle) {
            this.userimagetitle = userimagetitle;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setUsernames(String usernames) {
            this.usernames = usernames;
        }

        public void setIsMatch(String isMatch) {
            this.isMatch = isMatch;
        }

        public String getUserinfoIds() {
            return userinfoIds;
        }

        public String getUserimagetitle() {
            return userimagetitle;
        }

        public String getMobile() {
            return mobile;
        }

        public String getUsernames() {
            return usernames;
        }

        public String getIsMatch() {
            return isMatch;
        }
    }
}
