/*
 * Answers plugin update questions by delegating to UpdateManager and to each plugin class's stored
 * version. Errors during a download or a status check are reported through ErrorReporter and
 * turned into a negative answer instead of being thrown.
 */
package logo;

import android.content.Context;

public class UpdateChecker implements PluginStore {
    private Context context;
    private static final boolean DEBUG = DebugConfig.debugEnabled;

    public UpdateChecker(Context context) {
        this.context = context;
    }

    @Override
    public boolean downloadPlugin(String pluginName) {
        boolean success = false;
        try {
            // Any exception, including one from UpdateManager, makes this return false.
            success = UpdateManager.getInstance(context).updatePlugin(pluginName, null);
        } catch (Exception e) {
            if (DEBUG)
                e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
        return success;
    }

    @Override
    public UpdateStatus getUpdateStatus(String pluginName) {
        try {
            // A null plugin means no update is pending for this name, so the result is NOT_UPDATE.
            Plugin plugin = UpdateManager.getInstance(context).getUpdatablePlugin(pluginName);
            if (plugin != null) {
                // The order of checks matters: a forced reset takes priority over a forced update.
                if (plugin.isForceReset(context))
                    return UpdateStatus.FORCE_RESET;
                if (plugin.forceUpdate)
                    return UpdateStatus.FORCE_UPDATE;
                if (!plugin.forceUpdate)
                    return UpdateStatus.NOT_FORCE_UPDATE;
            }
        } catch (Exception e) {
            if (DEBUG)
                e.printStackTrace();
            ErrorReporter.getInstance().report(e);
        }
        return UpdateStatus.NOT_UPDATE;
    }

    @Override
    public int getPluginVersion(String pluginName) {
        // Each branch builds a throwaway plugin object only to read its stored version. Shape and
        // gather give 1 when nothing is stored, and any name not listed here gives 0.
        if ("shape".equals(pluginName))
            return ShapePlugin.create().getLocalVersion(context);
        else if ("getback".equals(pluginName))
            return GetBackPlugin.create().getLocalVersion(context);
        else if ("gather".equals(pluginName))
            return GatherPlugin.create().getLocalVersion(context);
        return 0;
    }

    public enum UpdateStatus {
        FORCE_UPDATE,
        NOT_FORCE_UPDATE,
        FORCE_RESET,
        NOT_UPDATE
    }
}
