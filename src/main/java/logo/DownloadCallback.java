package logo;

/**
 * 下载接口回调
 */
public interface DownloadCallback {
    /**
     * 下载开始
     */
    void onStart();

    /**
     * 进警条更新
     *
     * @param percent 下载进度
     */
    void onProgress(int percent);

    /**
     * 下载完成
     */
    void onComplete();

    /**
     * 安装完成后立即调用
     *
     * @param succ 是否安装成功
     */
    void onInstalled(boolean succ);
}
