/*
 * Renders a local file into a vertical list inside a scroll view. displayFile first clears the
 * list, then for a path ending in .pdf opens a PdfRenderer and adds one image per page; if the
 * path is not a PDF or anything fails, it adds a text line instead. The renderer stays open
 * between calls and is closed by release, which displayFile also calls first.
 */
package com.jd.jr.stock.core.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

/**
 * Shows a downloaded file in the page: a PDF's pages one under another (drawn by the platform's
 * PdfRenderer); a file of another kind, or one that can't be read, shows its name and that it can't
 * be previewed.
 */
public class FileReaderView extends ScrollView {

    private final LinearLayout pages;
    private PdfRenderer renderer;

    public FileReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public void displayFile(String path) {
        // Clears earlier pages and closes the previous renderer, so a second call replaces the
        // first file rather than appending to it.
        release();
        File file = new File(path);
        // Only the extension decides, case-insensitively, so "a.PDF" is tried as a PDF too.
        if (path.toLowerCase().endsWith(".pdf")) {
            try {
                ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                try {
                    renderer = new PdfRenderer(descriptor);
                } catch (IOException | RuntimeException e) {
                    descriptor.close();
                    throw e;
                }
                int width = getResources().getDisplayMetrics().widthPixels;
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    PdfRenderer.Page page = renderer.openPage(i);
                    // Each page is scaled to screen width keeping its aspect ratio: width 1080 and
                    // a 612 by 792 page give 1080 * 792 / 612 = 1397 px (integer division).
                    // Math.max(1, …) keeps both divisor and height at least 1.
                    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth())), Bitmap.Config.ARGB_8888);
                    // Pages are drawn onto this bitmap, so it starts white; a page with a
                    // transparent background would otherwise show as transparent.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    // PdfRenderer allows one open page at a time, so each page is closed before
                    // the next openPage.
                    page.close();
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
                return;
            } catch (IOException | RuntimeException e) {
                // Removes any pages already added and closes the renderer, then falls through to
                // the text line.
                release();
            }
        }
        TextView text = new TextView(getContext());
        text.setPadding(30, 30, 30, 30);
        text.setText(file.getName() + "\n暂不支持预览此文件");
        pages.addView(text);
    }

    public void release() {
        pages.removeAllViews();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }
}
