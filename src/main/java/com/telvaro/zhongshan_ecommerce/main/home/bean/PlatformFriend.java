/*
 * Mutable holder for a resultcode and a list of ListEntity rows, each a set of string fields for
 * one user; setters only assign, and getters return the same values and references.
 */
package com.telvaro.zhongshan_ecommerce.main.home.bean;

import java.util.List;

public class PlatformFriend {

    private String resultcode;
    /**
     * getList returns the same list reference passed to setList, and null until it is set.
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

    /**
     * Holds both usernames and username as separate fields with no link between them, and isMatch
     * is a String, so any true/false use of it is a string comparison by the caller.
     */
    public static class ListEntity {
        private String userinfoids;
        private String userimagetitle;
        private String usernames;
        private String isMatch;
        private String username;

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setUserimagetitle(String userimagetitle) {
            this.userimagetitle = userimagetitle;
        }

        public void setUsernames(String usernames) {
            this.usernames = usernames;
        }

        public void setIsMatch(String isMatch) {
            this.isMatch = isMatch;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public String getUserimagetitle() {
            return userimagetitle;
        }

        public String getUsernames() {
            return usernames;
        }

        public String getIsMatch() {
            return isMatch;
        }

        public String getUsername() {
            return username;
        }
    }
}
