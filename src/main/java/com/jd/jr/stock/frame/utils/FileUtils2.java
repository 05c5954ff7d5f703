package com.jd.jr.stock.frame.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's files: everything lives below one root folder (the app's external files folder, or its
 * internal one without external storage), in sub-folders by kind ("adPics", "photo", ...).
 */
public class FileUtils2 {

    public static final String PHOTO_DIR = "photo";

    /** The root folder with a trailing "/", or "" without a context yet. */
    public static String getRootDir() {
        Context c = AppContextUtils.getAppContext();
        if (c == null) return "";
        File dir = isExternalStorageAvailable() ? c.getExternalFilesDir(null) : null;
        if (dir == null) dir = c.getFilesDir();
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }

    public static String getBaseDir() {
        return getRootDir();
    }

    public static String getBasePath() {
        return getRootDir();
    }

    /** Folder for photos taken or cropped, with a trailing "/". */
    public static String getStoragePath() {
        String root = getRootDir();
        if (root.length() == 0) return root;
        return ensureDirectory(new File(root + PHOTO_DIR)) + "/";
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isExternalStorageAvailable();
    }

    public static boolean isSdcardAvailable() {
        return isExternalStorageAvailable();
    }

    /** Creates the folder if needed; its path. */
    public static String ensureDirectory(File dir) {
        if (!dir.exists()) dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The file name in the sub-folder dir of the root, the folder created (callers catch IOException). */
    public static File getFile(String dir, String fileName) throws IOException {
        return new File(ensureDirectory(new File(getRootDir() + dir)), fileName);
    }

    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean isFileExists(String dir, String fileName) {
        return new File(getRootDir() + dir, fileName).exists();
    }

    public static boolean fileExists(String dir, String fileName) {
        return isFileExists(dir, fileName);
    }

    public static boolean hasCachedFile(String dir, String fileName) {
        return isFileExists(dir, fileName);
    }

    /** An http(s) address rather than a local path. */
    public static boolean isFileUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Size in bytes of a file, or of all files below a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File f : children) size += getFileSize(f);
        return size;
    }

    public static void deleteDir(String path) {
        FileCacheUtils.deleteRecursively(new File(path));
    }

    /** Writes the stream to dir/fileName; the file's path, or null when writing failed. */
    public static String saveToFile(File dir, String fileName, InputStream in) {
        File file = new File(ensureDirectory(dir), fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            copyStream(in, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    /** Writes the stream to the sub-folder type of the root; the file's path, or null. */
    public static String saveByType(String type, String fileName, InputStream in) {
        return saveToFile(new File(getRootDir() + type), fileName, in);
    }

    public static void saveBitmap(String dir, String fileName, Bitmap bitmap) {
        try (OutputStream out = new FileOutputStream(getFile(dir, fileName))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // the picture stays uncached
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
    }

    public static byte[] readBytes(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            copyStream(in, out);
        }
        return out.toByteArray();
    }

    public static String readString(File file) {
        try {
            return new String(readBytes(file), "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static void writeString(File file, String text) {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        } catch (IOException e) {
            // nothing stored
        }
    }

    public static Object readObject(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeObject(File file, Serializable object) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (IOException e) {
            // nothing stored
        }
    }

    /** Unpacks a zip file into the folder to. */
    public static void unzip(String zipPath, String to) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                File f = new File(to, e.getName());
                if (!f.getCanonicalPath().startsWith(new File(to).getCanonicalPath() + File.separator)) continue;
                if (e.isDirectory()) {
                    f.mkdirs();
                    continue;
                }
                f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = zin.read(buf)) > 0; ) out.write(buf, 0, n);
                }
            }
        }
    }
}
