package com.selroza.core.listener;

/** Told how publishing a comment ended: published, or refused with the server's code and message; then finished. */
public interface OnCommentPublishListener {

    void onSuccess();

    void onFailed(String code, String msg);

    void onFinish();
}
