package com.fenrelin.sdk.dialog;

/** The two buttons of a face result dialog. */
public interface FaceLoginResultDialogCallback {

    void onButton1();

    void onButton2();
}
