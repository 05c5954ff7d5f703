package logo;

/**
 * The security service's addresses (HttpClient sends them to the setting "stock.server" when it is
 * given).
 */
public class Constants {
    public static final String EID_URL = "https://logo.example/eid";
    public static final String VERIFY_EID_URL = "https://logo.example/verifyEid";
    public static final String CONFIG_URL = "https://logo.example/config";
    public static final String REPORT_ERROR_URL = "https://logo.example/reportError";
}
