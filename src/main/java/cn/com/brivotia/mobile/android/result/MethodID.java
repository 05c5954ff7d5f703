/*
 * Integer codes naming SDK operations. InfosecOTP puts them in Message.what so one callback can
 * tell which asynchronous call replied. Each constant has a distinct value.
 */
package cn.com.brivotia.mobile.android.result;

public class MethodID {
    /**
     * 用户注册
     */
    public static final int USER_SIGNUP = 1001;

    /**
     * 同步证书状态
     */
    public static final int SYNC_CERT_STATUS = 1002;

    /**
     * 申请种子
     */
    public static final int REQUEST_SEED = 1003;

    /**
     * 申请证书
     */
    public static final int REQUEST_CERT = 1004;

    /**
     * 更新证书
     */
    public static final int UPDATE_CERT = 1005;

    /**
     * 更新种子
     */
    public static final int UPDATE_SEED = 1006;

    /**
     * 同步动态令牌状态
     */
    public static final int SYNC_TOKEN_STATUS = 1012;

    /**
     * 扫码登陆
     */
    public static final int QR_LOGIN = 1008;

    /**
     * 冻结
     */
    public static final int LOCK_USER = 1009;

    /**
     * 解冻
     */
    public static final int UNLOCK_USER = 1010;

    /**
     * 验证签名
     */
    public static final int VERIFY_SIGN = 1011;
}
