package logo;

/**
 * Whether the security plug-ins run in debug mode: when the setting "logo.debug" is true.
 */
public class DebugFlagProvider {
    public static boolean isDebug() {
        return Boolean.getBoolean("logo.debug");
    }
}
