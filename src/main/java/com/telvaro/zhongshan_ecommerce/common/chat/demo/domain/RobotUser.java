/*
 * Chat user entity for a robot; the constructor lowercases the username before handing it to
 * EaseUser.
 */
package com.telvaro.zhongshan_ecommerce.common.chat.demo.domain;

import com.telvaro.zhongshan_ecommerce.common.chat.easeui.domain.EaseUser;

/**
 * robot user entity
 *
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
