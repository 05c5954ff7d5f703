package logo;

/**
 * 插件数据存储策略
 */
public interface PluginStore {
    /**
     * 获取插件的更新策略
     *
     * @param pluginName
     * @return
     */
    UpdateChecker.UpdateStatus getUpdateStatus(String pluginName);

    /**
     * 获取插件版本
     *
     * @param pluginName
     * @return
     */
    int getPluginVersion(String pluginName);

    /**
     * 下载插件到本地
     *
     * @param assetsName 插件名
     */
    boolean downloadPlugin(String assetsName);
}
