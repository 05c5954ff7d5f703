package logo;

/**
 * Whether requests and collected data are logged (debug mode).
 */
public class DebugSwitch {
    public static boolean isEnabled() {
        return DebugConfig.debugEnabled;
    }
}
