/*
 * Defines shared error constants and derives per-occurrence variants from them. setModule, setDesc
 * and setDescFromException each build a new object with one field changed and the others carried
 * over, so calls chain: PLUGIN_CRASH.setModule(m).setDesc(d) keeps both m and d, while the
 * constants themselves keep a null module and desc.
 */
package logo;

/**
 * An error of the security plug-ins: its code and, for one occurrence, the module and a
 * description. The setters return a copy, so the constants stay unchanged.
 */
public class ErrorCode {

    public static final ErrorCode NO_CONNECT_ERROR = new ErrorCode(1001, "no connection");
    public static final ErrorCode JSON_FORMAT_ERROR = new ErrorCode(1002, "bad json");
    public static final ErrorCode MD5_ERROR = new ErrorCode(1003, "md5 mismatch");
    public static final ErrorCode UNZIP_ERROR = new ErrorCode(1004, "unzip failed");
    public static final ErrorCode COLLECT_ERROR = new ErrorCode(1005, "collect failed");
    public static final ErrorCode INIT_UNFINISHED = new ErrorCode(1006, "init unfinished");
    public static final ErrorCode PLUGIN_LOAD_ERROR = new ErrorCode(1007, "plugin load failed");
    public static final ErrorCode PLUGIN_CRASH = new ErrorCode(1008, "plugin crashed");

    public final int code;
    public final String message;
    public final String module;
    public final String desc;

    private ErrorCode(int code, String message) {
        this(code, message, null, null);
    }

    private ErrorCode(int code, String message, String module, String desc) {
        this.code = code;
        this.message = message;
        this.module = module;
        this.desc = desc;
    }

    public ErrorCode setModule(String module) {
        return new ErrorCode(code, message, module, desc);
    }

    public ErrorCode setDesc(String desc) {
        return new ErrorCode(code, message, module, desc);
    }

    /**
     * String.valueOf gives the throwable's toString, or the text "null" for a null argument.
     */
    public ErrorCode setDescFromException(Throwable e) {
        return setDesc(String.valueOf(e));
    }

    @Override
    public String toString() {
        // Null parts are left out: MD5_ERROR gives "1003 md5 mismatch", and with module "net" and
        // desc "x" it gives "1003 md5 mismatch [net]: x"; LogoException uses this text as its
        // message.
        return code + " " + message + (module == null ? "" : " [" + module + "]") + (desc == null ? "" : ": " + desc);
    }
}
