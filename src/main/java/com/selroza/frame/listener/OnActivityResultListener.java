package com.selroza.frame.listener;

import android.content.Intent;

/** Told the result of a screen opened for a result (BaseActivity passes its onActivityResult on). */
public interface OnActivityResultListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
