/*
 * Integer status codes for IMSSdk.RESULT_CODE and Message.arg1, plus a table of texts for the
 * six-character result codes the server returns. OPERATION_SUCCEED is 1111, and each failure code
 * is in the 2000s. When a response carries a code other than "000000", InfosecOTP passes that raw
 * string as Message.obj, and getResult can turn it into readable text.
 */
package cn.com.brivotia.mobile.android.result;

import java.util.HashMap;
import java.util.Map;

public class ResultID {
    /**
     * 操作成功
     */
    public static final int OPERATION_SUCCEED = 1111;

    /**
     * 非法的输入参数
     */
    public static final int INVALID_PARAMETER = 2003;

    /**
     * 证书转换出错
     */
    public static final int CERT_TRANSFORM_FAILED = 2004;
    /**
     * 密钥转换失败
     */
    public static final int KEY_TRANSFORM_FAILED = 2005;
    /**
     * 用户尚未注册
     */
    public static final int NOT_SIGNUP = 2006;
    /**
     * 生成证书申请P10码出错
     */
    public static final int CREATE_P10_FAILED = 2007;
    /**
     * 导入证书出错
     */
    public static final int IMPORT_CERT_FAILED = 2008;
    /**
     * 没有证书
     */
    public static final int NO_CERT_EXIST = 2011;
    /**
     * 写入种子失败
     */
    public static final int WRITE_SEED_FAILED = 2010;

    /**
     * 响应码报错
     */
    public static final int DENIAL_OF_SERVICE = 2014;

    /**
     * 签名失败
     */
    public static final int SIGN_FAILED = 2015;

    /**
     * 没有证书字段
     */
    public static final int NO_CERT_FIELD = 2016;


    /**
     * 没有响应码
     */
    public static final int NO_RESULT_CODE = 2017;

    /**
     * 异常情况
     */
    public static final int EXCEPTION_OCCURED = 2018;

    /**
     * 没有状态字段
     */
    public static final int NO_STATUE_FIELD = 2019;

    /**
     * 没有种子字段
     */
    public static final int NO_SEED_FIELD = 2020;

    /**
     * Keys are the server's resultcode strings. Insertion order does not matter because this is a
     * HashMap. Some codes share a text: RS0039 and RS0041 both read "证书存在待审核记录".
     */
    private static Map<String, String> messages = new HashMap<>();
    static {
        messages.put("RS0001", "用户名或者注册码为空");
        messages.put("RS0002", "用户信息不存在");
        messages.put("RS0003", "用户不存在");
        messages.put("RS0004", "注册码已经失效");
        messages.put("RS0005", "用户名或者手势口令为空");
        messages.put("RS0006", "无此用户");
        messages.put("RS0007", "用户名为空");
        messages.put("RS0008", "解锁码为空");
        messages.put("RS0009", "错误的解锁码");
        messages.put("RS0010", "令牌处于冻结状态");
        messages.put("RS0011", "令牌处于作废状态");
        messages.put("RS0012", "没有令牌操作权限");
        messages.put("RS0013", "获取种子失败");
        messages.put("RS0014", "用户未审核");
        messages.put("RS0015", "令牌口令为空");
        messages.put("RS0016", "令牌口令验证失败");
        messages.put("RS0017", "挑战令牌为空");
        messages.put("RS0018", "种子值为空");
        messages.put("RS0019", "挑战口令验证失败");
        messages.put("RS0040", "令牌存在待审核记录");

        messages.put("RS0020", "dn值为空");
        messages.put("RS0021", "P10值为空");
        messages.put("RS0022", "证书状态不正确");
        messages.put("RS0023", "证书状态已作废");
        messages.put("RS0041", "证书存在待审核记录");
        messages.put("RS0024", "证书冻结失败");
        messages.put("RS0025", "证书解冻失败");
        messages.put("RS0027", "证书作废失败");

        messages.put("RS0028", "随机数值为空");
        messages.put("RS0029", "业务标识为空");
        messages.put("RS0030", "NetSign初始化失败");
        messages.put("RS0031", "业务平台标识符为空");
        messages.put("RS0032", "申请时间为空");
        messages.put("RS0033", "签名信息为空");
        messages.put("RS0034", "证书解析失败");
        messages.put("RS0035", "申请时间超时");
        messages.put("RS0036", "申请时间解析错误");
        messages.put("RS0037", "P7B证书解析失败");
        messages.put("RS0039", "证书存在待审核记录");
        messages.put("RS0026", "证书状态已冻结");
        messages.put("RS0042", "证书未申请");
        messages.put("RS0038", "二维码登陆失败");
        messages.put("RS0043", "IMEI获取失败");
        messages.put("RS0044", "证书申请回执为空");
        messages.put("RS0045", "空的公钥信息");
        messages.put("RS0046", "操作失败");
        messages.put("RS0047", "该注册码已经在本设备注册");
        messages.put("RS0048", "解锁码无效");
        messages.put("RS0049", "动态令牌状态信息不存在");
        messages.put("RS0050", "用户类型不支持");
        messages.put("RS0051", "Detach签名验证失败");
        messages.put("RS0052", "签名原文为空");
        messages.put("RS0053", "签名结果为空");
        messages.put("RS0054", "时间戳为空");
        messages.put("RS0055", "没有指定公钥返回类型");
        messages.put("RS0056", "用户信息未审核");
        messages.put("RS0057", "Raw签名验证失败");
        messages.put("RS0058", "Attach签名验证失败");

        // "999999" is the server-side exception code, kept apart from the RS-prefixed business
        // codes.
        messages.put("999999", "服务器发生异常");
    }

    /**
     * Returns the code, a colon and its text; for example, "RS0010" gives "RS0010:令牌处于冻结状态". The
     * key must be non-null and present in the table, because concat is applied to both the key and
     * the looked-up text.
     */
    public static String getResult(String key) {
        return key.concat(":").concat(messages.get(key));
    }
}
