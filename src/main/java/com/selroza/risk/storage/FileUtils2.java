/*
 * Wraps java.io file access in static helpers that turn failures into a null or false result
 * instead of an exception. readFile decodes the bytes that readBytes loads, and writeFile encodes
 * text and hands it to writeBytes, so the text helpers share the byte helpers' error handling.
 * createDirectory and createFile report whether the target exists after the call.
 */
package com.selroza.risk.storage;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileUtils2 {

    /**
     * Absolute external storage root with a trailing slash, computed once when the class loads, so
     * callers can append a relative path directly.
     */
    public final static String externalStoragePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/";

    private static String[] storagePermissions = {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.MOUNT_UNMOUNT_FILESYSTEM"
    };

    /**
     * Returns null when readBytes fails or the charset name is not supported; decoding a null
     * array throws and is caught here as well.
     */
    public static String readFile(String path, String charset) {
        byte[] content = readBytes(path);
        String result = null;
        try {
            result = new String(content, charset);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * The outcome is printed rather than returned: true or false from writeBytes, or the exception
     * message when content is null or the charset is unknown.
     */
    public static void writeFile(String path, String content, String charset) {
        try {
            boolean result = writeBytes(path, content.getBytes(charset));
            System.out.println(result);
        } catch (Exception ee) {
            System.out.println(ee.getMessage());
        }
    }

    public static boolean createDirectory(String path) {
        File file = new File(path);
        // An existing directory counts as success without calling mkdirs; a plain file at this
        // path leads to mkdirs and a false result.
        boolean result = file.isDirectory() && file.exists();
        try {
            if (!result) {
                result = file.mkdirs();
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static boolean writeBytes(String path, byte[] content) {
        boolean result;
        try {
            // Opening the stream truncates an existing file or creates a new one; the finally
            // closes it even when write throws, and any exception from opening, writing or closing
            // yields false.
            FileOutputStream out = new FileOutputStream(path);
            try {
                out.write(content);
            } finally {
                out.close();
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static boolean createFile(String path) {
        File file = new File(path);
        // Any existing path, file or directory, counts as success; createNewFile throws when the
        // parent directory is missing, which leaves the result false.
        boolean result = file.exists();
        try {
            if (!result) {
                result = file.createNewFile();
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static byte[] readBytes(String path) {
        byte[] content;
        try {
            FileInputStream in = new FileInputStream(path);
            try {
                // The array is sized from available() and filled by a single read call; any
                // exception, including a missing file, makes the method return null.
                content = new byte[in.available()];
                in.read(content);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            content = null;
        }
        return content;
    }
}
