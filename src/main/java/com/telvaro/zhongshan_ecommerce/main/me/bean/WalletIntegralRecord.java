/*
 * Holds a result code and two int flags, one for wallet changes and one for points changes.
 */
package com.telvaro.zhongshan_ecommerce.main.me.bean;

/**
 * 钱包和积分是否有新记录 (HAS_CHANGE_ACCOUNT)，值为0时有新记录
 */
public class WalletIntegralRecord {

    private String resultcode;
    /**
     * This is an int, so if the reply leaves it out it stays 0, which reads as a new record.
     */
    private int hasChangeAccount;
    private int hasChangePoint;

    public String getResultcode() {
        return resultcode;
    }

    public int getHasChangeAccount() {
        return hasChangeAccount;
    }

    public int getHasChangePoint() {
        return hasChangePoint;
    }
}
