/*
 * Response holder for binding a phone number after a third-party login, carrying a result code, a
 * secret key and two user objects.
 */
package com.telvaro.zhongshan_ecommerce.common.bean;

import com.telvaro.zhongshan_ecommerce.main.me.bean.User;

/**
 * 第三方(QQ/微信)登录绑定手机号的返回, 与账号登录的 User 结构相同,
 * user 和 userInfo 沿用 User 的字段
 */
public class ThreeLogin {

    private String resultcode;
    private String secretKey;
    private UserBean user;
    private UserInfoBean userInfo;

    public String getResultcode() {
        return resultcode;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public UserBean getUser() {
        return user;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * The nested types add nothing, so any code that accepts User.UserEntity or
     * User.UserInfoEntity also accepts these objects.
     */
    public static class UserBean extends User.UserEntity {
    }

    public static class UserInfoBean extends User.UserInfoEntity {
    }
}
