package com.jd.jr.stock.web.ocr;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.jd.jr.stock.web.app.AccountParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the card area of a scanned preview frame (NV21) as a JPEG next to the scanned pictures:
 * AccountParams.CHECK_BASE_PATH + "frame_" + name + ".jpg".
 */
public class FrameCapture {
    public final File file;

    public FrameCapture(byte[] nv21, int width, int height, int left, int top, int right, int bottom, String name) {
        file = new File(AccountParams.CHECK_BASE_PATH, "frame_" + name + ".jpg");
        Rect area = new Rect(Math.max(0, left), Math.max(0, top), Math.min(width, right), Math.min(height, bottom));
        if (nv21 == null || area.isEmpty()) {
            return;
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(area, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
