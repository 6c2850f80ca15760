/*
 * Holds the server address and endpoint URLs as static strings; BASE_URL comes from the system
 * property easydao.base.url when it is set, otherwise from a fixed default host.
 */
package com.book.easydao.net;

public class HttpApi {
    /**
     * 基础域名
     */
    public static String BASE_URL = System.getProperty("easydao.base.url", "https://api.app-server.example");

    /**
     * 接口
     */
    public static String GET_SMS_CODE = BASE_URL + "/app-api/member/auth/send-sms-code";
    /**
     * Each endpoint is concatenated once when the class initialises, so reassigning BASE_URL later
     * leaves these strings unchanged; the property must be set before HttpApi is first used.
     */
    public static String REGISTER_ACCOUNT = BASE_URL + "/app-api/member/auth/app-sms-register";
    public static String LOGIN_BY_PHONE = BASE_URL + "/app-api/member/auth/login";
    public static String RESET_PASSWORD = BASE_URL + "/app-api/member/auth/reset-password";
    public static String REFRESH_TOKEN = BASE_URL + "/app-api/member/auth/refresh-token";
    /**
     * Posted to by MineFragment.logout().
     */
    public static String LOGOUT = BASE_URL + "/app-api/member/auth/logout";
    public static String GET_EVERY_DAY_MAXIM = BASE_URL + "/app-api/motto/motto-app/getDailyRecord";
    public static String LIKE = BASE_URL + "/app-api/motto/motto-app/saveThumbsUp";
    public static String COLLECT = BASE_URL + "/app-api/motto/motto-app/saveMottoCollect";
    public static String UNLIKE = BASE_URL + "/app-api/motto/motto-app/cancelThumbsUp";
    public static String UN_COLLECT = BASE_URL + "/app-api/motto/motto-app/cancelMottoCollect";
    public static String GET_CLASS_DATA = BASE_URL + "/app-api/motto/motto-app/getMottoTypes";
    public static String GET_DATA_DETAIL = BASE_URL + "/app-api/motto/motto-app/pageMottoByTypeId";
    public static String GET_PERSONAL_DETAIL = BASE_URL + "/app-api/motto/motto-app/pageMottoCollect";
    public static String GET_AD_RECORD = BASE_URL + "/app-api/soa/userAdRecord/create";
    /**
     * Account cancellation, posted to by MineFragment.delete() after the confirm dialog.
     */
    public static String DELETE_COUNT = BASE_URL + "/app-api/member/auth/cancel-account";
}
