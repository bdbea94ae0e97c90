package com.telvaro.zhongshan_ecommerce.common.shared;

/**
 * The third-party user OnLoginListener.onRegister is given; LoginAct's listener does not read it.
 */
public class UserInfo {
}
