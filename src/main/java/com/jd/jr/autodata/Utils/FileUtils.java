package com.jd.jr.autodata.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers of the analytics.
 */
public class FileUtils {

    /**
     * The folder part of a path ("" when there is none).
     */
    public static String getFolderName(String filePath) {
        if (filePath == null) {
            return "";
        }
        int index = filePath.lastIndexOf(File.separator);
        return index == -1 ? "" : filePath.substring(0, index);
    }

    /**
     * Writes text to a new file (its folder is made when missing); empty text writes nothing.
     */
    public static boolean writeFile(String filePath, String content) {
        if (content == null || content.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), "UTF-8");
            writer.write(content);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
