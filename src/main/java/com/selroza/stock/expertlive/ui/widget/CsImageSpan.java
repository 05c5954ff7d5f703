/*
 * An ImageSpan built from a bitmap that also carries an optional File, set and read through plain
 * accessors; the span itself never reads it.
 */
package com.selroza.stock.expertlive.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

import java.io.File;

public class CsImageSpan extends ImageSpan{
    private File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public CsImageSpan(Context context, Bitmap b) {
        super(context, b);
    }
}
