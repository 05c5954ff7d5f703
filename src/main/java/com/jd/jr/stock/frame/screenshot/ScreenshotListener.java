package com.jd.jr.stock.frame.screenshot;

/**
 * Callbacks fired from the screenshot popup buttons; each receives the screenshot file path.
 */
public interface ScreenshotListener{
    /**
     * 进行分享
     *
     * @param uri 截屏图片路径
     */
    void onShare(String uri);

    /**
     * 留言
     *
     * @param uri 截屏图片路径
     */
    void onFeedback(String uri);
}
