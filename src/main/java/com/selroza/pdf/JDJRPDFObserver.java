/*
 * Defines the result codes that a signing observer reports, as a State enum nested in an otherwise
 * empty interface.
 */
package com.selroza.pdf;

/***
 * @Description:签名结果监听
 */
public interface JDJRPDFObserver {
    /**
     * One success value, OK, followed by one value for each failure kind, with UNKNOWN last as the
     * catch-all.
     */
    public enum State {
        OK,//成功
        UPLOAD_FILE_FAILED,//上传失败
        GENERATE_IMAGE_FAILED,
        BAD_URL,
        TIME_OUT,
        REQUEST_FAILED,
        IO_ERROR,
        PARAMETER_ERROR,
        SERVER_ERROR,
        URL_ENCODE_ERROR,
        TEXTTOIMAGE_ERROR,
        APPLYCERT_ERROR,
        PDFHASH_ERROR,
        PDFP1_ERROR,
        PDFGETCERT_ERROR,
        PDFSIGN_ERROR,
        PDFDOWNLOAD_FAILED,
        UNKNOWN//未知错误
    }

}
