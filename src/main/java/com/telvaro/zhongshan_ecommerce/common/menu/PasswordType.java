/*
 * Lists the password input formats; PayDialog picks NUMBER for its field.
 */
package com.telvaro.zhongshan_ecommerce.common.menu;

/**
 * 密码输入格式
 */
public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB;
}
