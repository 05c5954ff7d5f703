/*
 * Callback contract for image selection: one method receives the selected images as a list of
 * strings, and one signals a reset.
 */
package com.jd.jr.stock.core.discussion;

import java.util.ArrayList;

public interface UploadCallback {

    /**
     * 上传
     *
     * @param selectedImgs 已选图片
     */
    void onImagesSelected(ArrayList<String> selectedImgs);

    /**
     * 重置
     */
    void onReset();
}
