/*
 * Groups two enums: a three-step download state, the same constants as in DownloadObserver, and
 * State, whose constants cover OK plus URL, timeout, request, I/O and PDF check failures.
 */
package com.selroza.downloadfile;

import com.meituan.robust.ChangeQuickRedirect;

public class FileResponse {
    /**
     * 下载状态
     */
    public enum DownloadState {
        START, ING, END;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

    public enum State {
        OK,
        BAD_URL,
        TIME_OUT,
        REQUEST_FAILED,
        IO_ERROR,
        PDF_HASH_FAILED,
        PDF_SIGN_FAILED,//sign
        PDF_VERIFY_FAILED,//verify

        UNKNOWN;

        public static ChangeQuickRedirect changeQuickRedirect;
    }

}
