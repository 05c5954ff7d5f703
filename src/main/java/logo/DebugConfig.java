/*
 * Holds the debug switch, read once from DebugFlagProvider at class load.
 */
package logo;

public class DebugConfig {

    /**
     * 是否需要调试模式
     */
    public static boolean debugEnabled = DebugFlagProvider.isDebug();
}
