package com.telvaro.zhongshan_ecommerce.main.home.bean;

/**
 * 好友关系: isFriend "1" when the two users are friends.
 */
public class MenuFriendPersonHomeIsFriBean {

    private String isFriend;

    public String getIsFriend() {
        return isFriend;
    }
}
