/*
 * Collects the app's shared result codes as String constants; the class has no methods or state.
 * Codes 10000 to 10006 cover general success and the login and user-info outcomes. Codes 20001 to
 * 20007 cover authorization failures, and 20008 to 20018 cover collecting, buying, orders,
 * registration, verification codes, payment passwords and fund accounts. Every value is a String,
 * so a code read from a response must be compared with equals, because == tests identity and would
 * miss an equal string built at runtime.
 */
package com.telvaro.zhongshan_ecommerce.common.tools;

/**
 * 类：AppResultUtils
 */

public class AppResultUtils {
    //通用成功
    public static final String COMMON_SUCCESS="10000";
    /**
     * General failure code; 99999 lies outside both the 1xxxx and 2xxxx groups, so it cannot clash
     * with a specific result.
     */
    public static final String COMMON_FAIL="99999";
    //登录成功
    public static final String LOGIN_SUCCESS="10001";
    //用户不存在
    public static final String LOGIN_NOT_EXIST="10002";
    //密码有误或用户不存在
    public static final String LOGIN_PASSWORD_ERROR="10003";
    //用户被锁定
    public static final String LOGIN_USER_STOP="10004";
    //系统错误
    public static final String LOGIN_SYS_ERROR="10005";
    //获取信息失败
    public static final String GETUSERINFO_ERROR="10006";

    //授权失败，操作系统不存在
    public static final String AUTH_OS_NOT_FOUND="20001";
    //授权失败，未授权的设备
    public static final String AUTH_DOISNULL="20002";
    //授权失败,授权TOKEN错误
    public static final String AUTH_TOKEN_FAIL="20003";
    //授权失败,服务器错误，请稍后重试
    public static final String AUTH_SYS_ERROR="20004";
    //授权失败，时间戳不正确
    public static final String AUTH_TIMESTAMP_ERROR="20005";
    //授权失败，无效的操作系统
    public static final String AUTH_OS_ERROR="20006";
    //授权失败，参数有误！
    public static final String AUTH_NO_CONTENT="20007";

    //您已经关注该商品
    public static final String COLLECT_EXIST="20008";
    //商品已失效
    public static final String BUYNOWFAIL="20009";
    //未找到此订单信息！
    public static final String ORDERNOTFOUND="20010";
    //用户注册失败,更新用户信息异常
    public static final String USERREGISTERFAIL="20011";

    /**'
     * LOGIN_USER_AUTHSTR    ="20012";//授权！
     */
    public static final String LOGIN_USER_AUTHSTR = "20012";
    /**'
     *  CODE_VALID      ="20013";// 验证码已失效，请重新获得！
     */
    public static final String CODE_VALID = "20013";
    /**'
     * CODE_ERROR ="20014";// 验证码输入有误！
     */
    public static final String CODE_ERROR = "20014";
    /**'
     * String CODE_SUCCESS ="20015";//验证码验证成功！
     */
    public static final String CODE_SUCCESS = "20015";
    /**'
     *  CODE_PAYPWD_ERROR ="20016";// 支付密码验证失败！
     */
    public static final String CODE_PAYPWD_ERROR = "20016";
    /**
     * CODE_PAYPWD_NO = "20017";// 尚未设置支付密码！
     */
    public static final String CODE_PAYPWD_NO = "20017";
    /**'
     *  CODE_MONEY_NO = "20018";// 尚未设置用户资金账户信息！
     */
    public static final String CODE_MONEY_NO = "20018";
}
