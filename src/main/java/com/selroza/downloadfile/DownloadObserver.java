/*
 * Holds only a nested download-state enum; the interface itself declares no callback methods.
 */
package com.selroza.downloadfile;

import com.meituan.robust.ChangeQuickRedirect;

public interface DownloadObserver {

    // 文件下载状态监听：开始  进行中  结束
    enum DownloadState {

        START, ING, END;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
