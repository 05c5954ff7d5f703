/*
 * Adapts a DownloadCallback to HttpClient's progress listener, forwarding progress and completion
 * calls unchanged.
 */
package logo;

/**
 * 下载监听回调适配器
 */
public class DownloadListenerAdapter extends HttpClient.ProgressListener {
    /**
     * Never null in practice: the only caller creates this adapter just when a callback exists.
     */
    private DownloadCallback callback;

    public DownloadListenerAdapter(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }

    @Override
    public void onComplete() {
        callback.onComplete();
    }
}
