package com.telvaro.zhongshan_ecommerce.common.chat.easeui.domain;

/**
 * A chat user, named by the account name.
 */
public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
