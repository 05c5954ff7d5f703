/*
 * Reads a whole file into a UTF-8 string in 4 KB chunks. A missing file throws from the
 * FileInputStream constructor before the try, so nothing is left open. Once opened, the stream is
 * closed even if a read fails.
 */
package com.jd.jr.autodata.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file of the analytics.
 */
public class ToolFile {

    public static String read(String filePath) throws IOException {
        InputStream in = new FileInputStream(filePath);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
