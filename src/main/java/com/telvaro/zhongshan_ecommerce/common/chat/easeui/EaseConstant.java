package com.telvaro.zhongshan_ecommerce.common.chat.easeui;

/**
 * Intent extras of the chat screen.
 */
public class EaseConstant {
    // 会话对方的环信账号
    public static final String EXTRA_USER_ID = "userId";
    // 会话对方的昵称
    public static final String EXTRA_USER_NAME = "userName";
}
