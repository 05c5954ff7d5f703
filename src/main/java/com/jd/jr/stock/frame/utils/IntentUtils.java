/*
 * Builds explicit intents from class-name strings, copies a map into a Bundle by value type, and
 * starts the screen. A non-activity context gets FLAG_ACTIVITY_NEW_TASK. For file viewing and
 * camera output it wraps files in URIs that other apps may open: file URIs before Android 7,
 * FileProvider content URIs from then on. It also adds read and write grant flags to the same
 * intent that carries the URI.
 */
package com.jd.jr.stock.frame.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/** Intents for screens named by class name, with a map of extras. */
public class IntentUtils {

    /** An intent for the screen class of that name (it need not be compiled in). */
    public static Intent createIntent(Context context, String className) {
        // setClassName uses the context's package, and the class is resolved only when the intent
        // starts, so an unknown name fails then with ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setClassName(context, className);
        return intent;
    }

    /** Each map value as the extra of its type (String, numbers, booleans, Serializable; others as text). */
    public static void putExtras(Intent intent, Map<String, ?> extras) {
        // With null extras the intent is left as is, so startActivity still opens the screen with
        // no extras.
        if (intent == null || extras == null) return;
        // Intent.putExtras(Bundle) merges into existing extras, so map keys replace same-named
        // extras already set.
        Bundle b = new Bundle();
        putMap(b, extras);
        intent.putExtras(b);
    }

    public static void putMapExtras(Intent intent, Map<String, ?> extras) {
        putExtras(intent, extras);
    }

    public static void putParams(Intent intent, Map<String, ?> extras) {
        putExtras(intent, extras);
    }

    public static void fillExtras(Intent intent, Map<String, ?> extras) {
        putExtras(intent, extras);
    }

    public static void fillIntent(Intent intent, Map<String, ?> extras) {
        putExtras(intent, extras);
    }

    /**
     * Unguarded: a null map throws NullPointerException here, and null values are skipped.
     */
    public static void putMap(Bundle b, Map<String, ?> extras) {
        for (Map.Entry<String, ?> e : extras.entrySet()) {
            Object v = e.getValue();
            // Typed checks must precede the Serializable one, because String, Integer and the
            // others are Serializable; an Integer 5 stays readable with getIntExtra, and a Short
            // falls to putSerializable.
            if (v instanceof String) b.putString(e.getKey(), (String) v);
            else if (v instanceof Integer) b.putInt(e.getKey(), (Integer) v);
            else if (v instanceof Long) b.putLong(e.getKey(), (Long) v);
            else if (v instanceof Boolean) b.putBoolean(e.getKey(), (Boolean) v);
            else if (v instanceof Double) b.putDouble(e.getKey(), (Double) v);
            else if (v instanceof Float) b.putFloat(e.getKey(), (Float) v);
            else if (v instanceof Serializable) b.putSerializable(e.getKey(), (Serializable) v);
            else if (v != null) b.putString(e.getKey(), v.toString());
        }
    }

    public static void startActivity(Context context, String className, Map<String, ?> extras) {
        Intent intent = createIntent(context, className);
        putExtras(intent, extras);
        // Android refuses to start an activity from a non-activity context, such as the
        // application, unless NEW_TASK is set.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openActivity(Context context, String className, Map<String, ?> extras) {
        startActivity(context, className, extras);
    }

    /** Opens the screen for a result when the context is an activity. */
    public static void startWithParams(Context context, int requestCode, String className, Map<String, ?> extras) {
        Intent intent = createIntent(context, className);
        putExtras(intent, extras);
        // The requestCode matters only in the activity branch; the other branch delivers no
        // result.
        if (context instanceof Activity) ((Activity) context).startActivityForResult(intent, requestCode);
        else context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** A content URI the camera may write the file to (a file URI before Android 7). */
    public static Uri getImageUri(Context context, Intent intent, File file) {
        // Below API 24 a file URI is passed; from 24 on, handing file URIs to other apps throws
        // FileUriExposedException.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return Uri.fromFile(file);
        // Both grants ride on the caller's intent, letting the camera write the file and a viewer
        // read it.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a declared FileProvider whose paths cover the file; otherwise
        // getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
    }

    public static Uri getUri(Context context, Intent intent, File file) {
        return getImageUri(context, intent, file);
    }

    public static Uri getUri(Context context, File file) {
        // The throwaway intent takes the grant flags, so callers get only the URI and must grant
        // access themselves.
        return getImageUri(context, new Intent(), file);
    }
    /** An intent that opens the file at that path in an app that views the given type. */
    public static Intent getFileIntent(Context context, String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // getUri puts the grant flags on this intent, so the viewing app may read the file.
        intent.setDataAndType(getUri(context, intent, new File(path)), mimeType);
        return intent;
    }

    public static Intent getPdfFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/pdf");
    }

    public static Intent getTextFileIntent(Context context, String path) {
        return getFileIntent(context, path, "text/plain");
    }

    public static Intent getChmFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/x-chm");
    }

    public static Intent getWordFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/msword");
    }

    public static Intent getXLSFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/vnd.ms-excel");
    }

    public static Intent getExcelFileIntent(Context context, String path) {
        // Same MIME type as getXLSFileIntent.
        return getXLSFileIntent(context, path);
    }

    public static Intent getPPTFileIntent(Context context, String path) {
        return getFileIntent(context, path, "application/vnd.ms-powerpoint");
    }

    public static Intent getPptFileIntent(Context context, String path) {
        // Same MIME type as getPPTFileIntent.
        return getPPTFileIntent(context, path);
    }
}
