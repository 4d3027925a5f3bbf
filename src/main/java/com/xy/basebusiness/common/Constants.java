/*
 * Holds shared key strings, role and type codes, and request paths. Each path is built by
 * appending to one of two base prefixes, so URL_LOGIN resolves to /api/app/network/app/login and
 * URL_TOKEN_VERIFY to /api/auth/jwt/verify. URL_CHECK_VERSION keeps a literal {type} segment in
 * its path.
 */
package com.xy.basebusiness.common;

public class Constants {

    public static final String CONFIG = "config";

    // 令牌
    public static final String TOKEN = "token";

    // 用户信息
    public static final String USER_INFO = "user_info";

    public static final String USER_NAME = "user_name";
    public static final String KEEP_USER_NAME = "keep_user_name";

    /**
     * Login type codes differ from user type codes: the agent is 3 as a user type but 1 as a login
     * type, and the platform is 4 versus 0, so the two sets must not be mixed.
     */
    public static final String LOGIN_TYPE = "login_type";

    // 用户类型-用户
    public static final String USER_TYPE_USER = "1";
    // 用户类型-网点
    public static final String USER_TYPE_NETWORK = "2";
    // 用户类型-代理商
    public static final String USER_TYPE_AGENT = "3";
    // 用户类型-平台
    public static final String USER_TYPE_PLATFORM = "4";

    // 登录类型-代理商
    public static final String LOGIN_TYPE_AGENT = "1";

    // 登录类型-网点
    public static final String LOGIN_TYPE_NETWORK = "2";

    // 登录类型-平台
    public static final String LOGIN_TYPE_PLATFORM = "0";

    // 客户端类型-安卓
    public static final String CLIENT_TYPE_ANDROID = "1";


    // 接口基地址-/app
    public static final String URL_BASE_APP = "/api/app";
    // 接口基地址-/auth
    public static final String URL_BASE_AUTH = "/api/auth";


    // 接口地址-token验证
    public static final String URL_TOKEN_VERIFY = URL_BASE_AUTH + "/jwt/verify";
    // 接口地址-登录
    public static final String URL_LOGIN = URL_BASE_APP + "/network/app/login";
    // 接口地址-忘记密码
    public static final String URL_FORGET_PWD = URL_BASE_APP + "/account/common/forgetPass";
    // 接口地址-统一登录
    public static final String URL_UNIFY_LOGIN = URL_BASE_APP + "/account/common/app/login";
    // 接口地址-获取短信验证码
    public static final String URL_GET_SMS_CODE = URL_BASE_APP + "/sms/authCode";
    // 接口地址-检测更新
    public static final String URL_CHECK_VERSION = URL_BASE_APP + "/account/checkversion/leaseMobileCheckversion/checkversion/{type}";


    /**
     * Resolves to /api/app/payment/tally/queryAccountTransaction.
     */
    public static final String URL_PAYMENT_TRANSACTION = URL_BASE_APP + "/payment/tally/queryAccountTransaction";



    /**
     * Both WeChat payment paths sit under the app base, for example
     * /api/app/wechat/payment/payBank.
     */
    public static final String URL_WECHAT_PAY_AMOUNT = URL_BASE_APP + "/wechat/payment/paymentWeChatAccount";
    public static final String URL_WECHAT_PAY_BANK = URL_BASE_APP + "/wechat/payment/payBank";

    /**
     * WX_BANK_CODE is a plain key string, while URL_WX_BANK_CODE is the request path for the
     * wxBankCode list.
     */
    public static final String WX_BANK_CODE = "wx_bank_code";
    public static final String URL_WX_BANK_CODE = URL_BASE_APP + "/basis/bankcode/wxBankCode/list";


    /**
     * Withdraw codes have two digits: the first matches the user type code (2 network, 3 agent)
     * and the second is 1 balance, 2 common or 3 commission, e.g. 32 is agent common.
     */
    public static final String WITHDRAW_TYPE_NETWORK_BALANCE = "21";
    public static final String WITHDRAW_TYPE_NETWORK_COMMON = "22";
    public static final String WITHDRAW_TYPE_NETWORK_COMMISSION = "23";

    public static final String WITHDRAW_TYPE_AGENT_BALANCE = "31";
    public static final String WITHDRAW_TYPE_AGENT_COMMON = "32";
    public static final String WITHDRAW_TYPE_AGENT_COMMISSION = "33";


}
