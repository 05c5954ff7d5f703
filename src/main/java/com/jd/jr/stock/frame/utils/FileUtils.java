package com.jd.jr.stock.frame.utils;

import java.io.File;

/** Download and photo folders below the app's file root (FileUtils2). */
public class FileUtils {

    public static final String photoDir = FileUtils2.PHOTO_DIR;

    public static String getRootDir() {
        return FileUtils2.getRootDir();
    }

    /** Folder for downloads, with a trailing "/". */
    public static String getDownloadRootPath() {
        String root = FileUtils2.getRootDir();
        return root.length() == 0 ? root : FileUtils2.ensureDirectory(new File(root + "download")) + "/";
    }

    /** The file name in the sub-folder dir (photoDir, ...) of the root, the folder created. */
    public static File getFile(String dir, String fileName) {
        return new File(FileUtils2.ensureDirectory(new File(FileUtils2.getRootDir() + dir)), fileName);
    }

    public static boolean isFileExists(String dir, String fileName) {
        return FileUtils2.isFileExists(dir, fileName);
    }

    public static boolean isSdCardAvailable() {
        return FileUtils2.isSdCardAvailable();
    }

    /** The text of the file at path, "" when it cannot be read. */
    public static String readFileContent(String path) {
        return FileUtils2.readString(new File(path));
    }
}
