/*
 * The debug switch picks the host once at class load; each endpoint appends its fixed path to that
 * host.
 */
package logo;

public class UrlConfig {

    private static final String host = DebugConfig.debugEnabled ? "http://api-dev.example" : "https://api.example";
    public static final String updateUrl = host + "/android/v1/update.png";
    public static final String configUrl = host + "/android/v1/config.png";
    public static final String errorMsgUrl = host + "/android/v2/errormsg.png";
}
