/*
 * Carries a wallet query result: a text result code plus a WalletInfoEntity holding balance,
 * frozen amount, total and points as strings exactly as received. Both classes implement
 * Serializable and hold only Strings or each other, so the whole object can pass through Java
 * serialization. No serialVersionUID is declared, so the runtime derives one from the class shape,
 * and adding or renaming fields changes it.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

import java.io.Serializable;

public class MyWallectBean implements Serializable{
    /**
     * resultcode 0 成功
     * walletInfo：{
     * balance：可用余额
     * frozenBalance：冻结金额
     * totalBalance：总金额
     * point：总共多少积分
     * }
     *
     */
    private String resultcode;
    private WalletInfoEntity walletInfo;

    public void setResultcode(String resultcode) {
        this.resultcode = resultcode;
    }

    public void setWalletInfo(WalletInfoEntity walletInfo) {
        this.walletInfo = walletInfo;
    }

    public String getResultcode() {
        return resultcode;
    }

    public WalletInfoEntity getWalletInfo() {
        return walletInfo;
    }

    /**
     * Amounts are kept as text, so this class never rounds, parses or checks them, and each getter
     * returns its field unchanged, null included.
     */
    public static class WalletInfoEntity implements Serializable{
        private String balance;
        private String frozenBalance;
        private String totalBalance;
        private String point;

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setFrozenBalance(String frozenBalance) {
            this.frozenBalance = frozenBalance;
        }

        public void setTotalBalance(String totalBalance) {
            this.totalBalance = totalBalance;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getBalance() {
            return balance;
        }

        public String getFrozenBalance() {
            return frozenBalance;
        }

        public String getTotalBalance() {
            return totalBalance;
        }

        public String getPoint() {
            return point;
        }
    }
}
