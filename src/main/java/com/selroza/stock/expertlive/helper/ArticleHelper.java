package com.selroza.stock.expertlive.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.selroza.stock.expertlive.bean.UploadFileResultBean;

import java.io.File;
import java.util.ArrayList;

/**
 * The article editor's text: pictures are ImageSpans (over an "[img]" mark when inserted here) whose
 * source is a local path until uploaded, or an address; the article is sent as HTML with an img tag per picture.
 */
public class ArticleHelper {

    private static final String IMAGE_MARK = "[img]";

    /** Inserts text at the cursor (replacing a selection). */
    public static void insertText(Context context, EditText editText, String text) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        editText.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** Inserts the picture at path, scaled to the editor's width, on a line of its own. */
    public static void insertImage(Context context, String path, EditText editText) {
        Bitmap bitmap = scaleBitmap(context, BitmapFactory.decodeFile(path), getAvailableWidth(context));
        Drawable drawable = bitmap != null ? new BitmapDrawable(context.getResources(), bitmap)
                : context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        SpannableString image = new SpannableString(IMAGE_MARK);
        image.setSpan(new ImageSpan(drawable, path), 0, IMAGE_MARK.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = Math.max(editText.getSelectionStart(), 0);
        Editable text = editText.getText();
        text.insert(start, "\n");
        text.insert(start + 1, image);
        text.insert(start + 1 + IMAGE_MARK.length(), "\n");
        editText.setSelection(start + IMAGE_MARK.length() + 2);
    }

    /** Whether a picture still has to be uploaded. */
    public static boolean hasLocalImages(Spanned text) {
        for (ImageSpan span : sources(text)) {
            if (!isRemote(span.getSource())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the text holds any picture. */
    public static boolean hasImageTags(Spanned text) {
        return sources(text).length > 0;
    }

    /** The files of the pictures that still have to be uploaded, in text order. */
    public static ArrayList<File> collectLocalImages(Spanned text) {
        ArrayList<File> files = new ArrayList<>();
        for (ImageSpan span : sources(text)) {
            if (!isRemote(span.getSource())) {
                files.add(new File(span.getSource()));
            }
        }
        return files;
    }

    /** The article as HTML, each picture an img tag with its source. */
    public static String convertImageTags(Spanned text) {
        return toHtml(text, null);
    }

    /** The article as HTML, each uploaded picture pointing at the address the upload gave it. */
    public static String buildPublishContent(UploadFileResultBean uploaded, Spanned text, boolean html) {
        return html ? toHtml(text, uploaded) : text.toString();
    }

    /** Stored article HTML as the editor shows it: line breaks as br, pictures as img tags. */
    public static String toDisplayContent(String content) {
        if (content == null) {
            return "";
        }
        return content.replace("\r\n", "<br>").replace("\n", "<br>");
    }

    /** Normalises the article before it is sent: no trailing blank lines. */
    public static String processContent(String content) {
        if (content == null) {
            return "";
        }
        String out = content.trim();
        while (out.endsWith("<br>")) {
            out = out.substring(0, out.length() - 4).trim();
        }
        return out;
    }

    /** The width a picture may take: the screen's width less the editor's margins. */
    public static int getAvailableWidth(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        return Math.max(1, width - (int) (30 * density));
    }

    /** The bitmap scaled to the width, keeping its proportions; null stays null. */
    public static Bitmap scaleBitmap(Context context, Bitmap bitmap, int width) {
        if (bitmap == null || bitmap.getWidth() <= 0) {
            return null;
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    private static String toHtml(Spanned text, UploadFileResultBean uploaded) {
        StringBuilder out = new StringBuilder();
        int at = 0;
        for (ImageSpan span : sources(text)) {
            int start = text.getSpanStart(span);
            out.append(plainToHtml(text.subSequence(at, start).toString()));
            out.append("<img src=\"").append(address(span.getSource(), uploaded)).append("\"/>");
            at = text.getSpanEnd(span);
        }
        out.append(plainToHtml(text.subSequence(at, text.length()).toString()));
        return out.toString();
    }

    private static String address(String source, UploadFileResultBean uploaded) {
        if (isRemote(source) || uploaded == null || uploaded.data == null) {
            return source;
        }
        String name = new File(source).getName();
        for (UploadFileResultBean.FileBean file : uploaded.data) {
            if (name.equals(file.name)) {
                return file.url;
            }
        }
        return source;
    }

    private static String plainToHtml(String plain) {
        StringBuilder html = new StringBuilder();
        String[] lines = plain.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            html.append(i > 0 ? "<br>" : "").append(Html.escapeHtml(lines[i]));
        }
        return html.toString();
    }

    private static ImageSpan[] sources(Spanned text) {
        ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
        java.util.Arrays.sort(spans, (a, b) -> text.getSpanStart(a) - text.getSpanStart(b));
        return spans;
    }

    private static boolean isRemote(String source) {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }
}
