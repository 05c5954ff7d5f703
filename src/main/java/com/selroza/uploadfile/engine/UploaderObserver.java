/*
 * Declares the upload result codes: OK plus seven failure kinds, ending with a catch-all UNKNOWN.
 */
package com.selroza.uploadfile.engine;

import com.meituan.robust.ChangeQuickRedirect;

public interface UploaderObserver {

    public enum State{
        OK,
        BAD_URL,
        TIME_OUT,
        REQUEST_FAILED,
        IO_ERROR,
        PARAMETER_ERROR,
        SERVER_ERROR,
        UNKNOWN;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
}
