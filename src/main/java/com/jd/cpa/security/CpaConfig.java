/*
 * Holds global SDK settings: version and client identifiers, the HTTP timeout and method,
 * preference keys, a logging switch, and environment flags that choose the server host. setTest
 * sets the test and beta flags and derives IS_DEVELOP from them, and getCpaHost and getCpaTalkHost
 * read all three flags. Because only setTest changes IS_DEVELOP, calling setIS_TEST or setIS_BATE
 * alone leaves IS_DEVELOP unchanged, and while it is false the production host is returned.
 */
package com.jd.cpa.security;

/**
 * 全局配置类
 */
public class CpaConfig {


    //客户端版本号
    protected static final String SDK_VERSION = "2.0.0";
    //来源
    protected static final String SDK_CLIENT = "cpasdk";

    /**
     * The timeout is in milliseconds: 60 * 1000 = 60000, which is one minute.
     */
    protected static final int HTTP_TIMEOUT = 60 * 1000;
    protected static final MethodType HTTP_METHOD_TYPE = MethodType.POST;
    public static final String SHARED_PREFERENCES_ALREADY_CPA = "cpaFlag";
    public static final String SHARED_PREFERENCES_ALREADY_CPA_APPSTART ="cpaFlag_appStart";
    public static final String CPA_PREFRENCES = "jdAndroidClient";

    /**是否打印日志*/
    public static boolean Logable = false;
    /**是否为测试环境（正式环境：false 测试环境：true）*/
    private static boolean IS_TEST = false;
    /**是否为预生产环境（正式环境：false 预生产环境：true）*/
    private static boolean IS_BATE = false;
    /**
     * 是否为开发环境
     */
    private static boolean IS_DEVELOP = false;
    /**
     * is_test = true:测试环境
     * is_bate = true:预生产环境
     */
    public static void setTest(boolean is_test, boolean is_bate) {
        IS_TEST = is_test;
        IS_BATE = is_bate;
        // IS_DEVELOP becomes true when either flag is true; only setTest(false, false) turns it
        // back off.
        if (!IS_TEST && !IS_BATE){
            IS_DEVELOP = false;
        }else{
            IS_DEVELOP = true;
        }
    }

    /**
     * 设置日志是否开启，默认关闭
     * @param logable
     */
    public static void setLogable(boolean logable) {
        Logable = logable;
    }

    public static boolean isIS_TEST() {
        return IS_TEST;
    }
    public static void setIS_TEST(boolean IS_TEST) {
        CpaConfig.IS_TEST = IS_TEST;
    }
    public static boolean isIS_BATE() {
        return IS_BATE;
    }
    public static void setIS_BATE(boolean IS_BATE) {
        CpaConfig.IS_BATE = IS_BATE;
    }
    /**
     * Picks the host in two steps: first from the test and beta flags, then a false IS_DEVELOP
     * overrides that choice with the production host. For example, setTest(true, false) returns
     * the test talk host, and setTest(false, false) returns the production host.
     */
    public static String getCpaTalkHost() {
        String location;
        if(IS_TEST){
            location = CPATALK_HOST_TEST;
        }else if(IS_BATE){
            location = CPA_HOST_BATE;
        }else{
            location = CPA_HOST_BATE;
        }
        if(!IS_DEVELOP){
            location = CPA_HOST_PRODUCT;
        }
        return location;
    }

    public static String getCpaHost() {
        String location;
        if(IS_TEST){
            location = CPA_HOST_TEST;
        }else if(IS_BATE){
            location = CPA_HOST_BATE;
        }else{
            location = CPA_HOST_BATE;
        }
        // Applies the same override as getCpaTalkHost; the two methods differ only in which host
        // the test flag selects.
        if(!IS_DEVELOP){
            location = CPA_HOST_PRODUCT;
        }
        return location;
    }

    private static final String CPATALK_HOST_TEST = "http://staging.example/newCpaTalk";
    private static final String CPA_HOST_TEST = "http://staging.example/newCpa";
    private static final String CPA_HOST_BATE = "https://gateway-beta.example/client.action";
    private static final String CPA_HOST_PRODUCT = "https://gateway.example/client.action";

    /**
     * HTTP_METHOD_TYPE takes its value from this enum.
     */
    enum MethodType
    {
        POST,
        GET
    }

}
