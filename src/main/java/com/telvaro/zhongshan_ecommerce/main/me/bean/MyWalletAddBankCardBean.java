/*
 * Holds a bank-list response: a result code and a list of ListEntity rows, each describing one
 * bank by name, dictionary number, id and image title. Only ListEntity implements Serializable, so
 * a single row can go through Java serialization. Writing the outer bean with ObjectOutputStream
 * fails with NotSerializableException. Setters and getters store and return references without
 * copying or checks.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.io.Serializable;
import java.util.List;

public class MyWalletAddBankCardBean {

    /**
     * resultcode : 0
     * list : [{"bankname":"招商银行","dictnumber":"01074","ids":"2c5c67a4df804b3cb92cd9840dfb52c4","imagetitle":"82c10f45ab1448c4ab3dce4097c63310.thumbnail"}]
     */

    private String resultcode;
    /**
     * getList returns this same reference and yields null until setList has run.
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
     * Besides the four keys in the sample, it holds bankno, usernames and userinfoids, which stay
     * null when only sample-shaped data is set. dictnumber is text such as "01074"; parsing it as
     * a number would drop the leading zero and give 1074, which no longer equals the original
     * string.
     */
    public static class ListEntity implements Serializable
    {
        /**
         * bankname : 招商银行
         * dictnumber : 01074
         * ids : 2c5c67a4df804b3cb92cd9840dfb52c4
         * imagetitle : 82c10f45ab1448c4ab3dce4097c63310.thumbnail
         */

        private String bankno;
        private String bankname;
        private String usernames;
        private String dictnumber;
        private String userinfoids;
        private String ids;
        private String imagetitle;

        public void setBankno(String bankno) {
            this.bankno = bankno;
        }

        public void setBankname(String bankname) {
            this.bankname = bankname;
        }

        public void setUsernames(String usernames) {
            this.usernames = usernames;
        }

        public void setDictnumber(String dictnumber) {
            this.dictnumber = dictnumber;
        }

        public void setUserinfoids(String userinfoids) {
            this.userinfoids = userinfoids;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setImagetitle(String imagetitle) {
            this.imagetitle = imagetitle;
        }

        public String getBankno() {
            return bankno;
        }

        public String getBankname() {
            return bankname;
        }

        public String getUsernames() {
            return usernames;
        }

        public String getDictnumber() {
            return dictnumber;
        }

        public String getUserinfoids() {
            return userinfoids;
        }

        public String getIds() {
            return ids;
        }

        public String getImagetitle() {
            return imagetitle;
        }
    }
}
