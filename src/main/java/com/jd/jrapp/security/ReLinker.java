package com.jd.jrapp.security;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Loads a native library. If the system loader fails, it falls back to a copy extracted from the
 * APK into a private app directory.
 */
public class ReLinker {
    private static final int MAX_TRIES = 5;
    private static final String LIB_DIR = "libx";
    private static final String mLogTag = "JDJRSecurity";
    private static final int COPY_BUFFER_SIZE = 4096;
    private static ReLinker m_reLinker = null;

    public boolean loadLibrary(Context paramContext, String paramString) {
        return loadLibraryInternal(paramContext, paramString);
    }

    /**
     * Lazy singleton with no locking. Concurrent first calls may each create an instance, which
     * does no harm since the class keeps no per-instance state.
     */
    public static ReLinker getInstance() {
        if (m_reLinker == null)
            m_reLinker = new ReLinker();
        return m_reLinker;
    }

    private ReLinker() {
    }

    /**
     * Returns true if either load succeeded. An extracted file that already exists is loaded as it
     * is, without extracting again.
     */
    private boolean loadLibraryInternal(Context paramContext, String paramString) {
        boolean ret = true;
        try {
            System.loadLibrary(paramString);
        } catch (UnsatisfiedLinkError e) {
            ret = false;
            // Fall back to a copy of the library extracted from the APK
            File libFile = getWorkaroundLibFile(paramContext, paramString, "libx");
            if (!libFile.exists())
                installLibrary(paramContext, supportedAbis(), mapLibraryName(paramString), libFile);
            try {
                System.load(libFile.getAbsolutePath());
                ret = true;
            } catch (Error e1) {
            }
        }
        return ret;
    }

    private File getWorkaroundLibFile(Context paramContext, String paramString1, String paramString2) {
        String libName = mapLibraryName(paramString1);
        String dirName = paramString2 == null ? "libx" : paramString2;
        return new File(paramContext.getDir(dirName, Context.MODE_PRIVATE), libName);
    }

    private String[] supportedAbis() {
        return new String[]{"armeabi"};
    }

    /**
     * A name already in "lib...so" form passes through. Others are mapped, so "JRSecurity" becomes
     * "libJRSecurity.so" on Android.
     */
    private String mapLibraryName(String paramString) {
        String name = null;
        if ((paramString.startsWith("lib")) && (paramString.endsWith(".so"))) {
            name = paramString;
        } else {
            name = System.mapLibraryName(paramString);
        }
        return name;
    }

    /**
     * Opening the APK is tried up to five times. If it never opens, nothing is written and the
     * later System.load fails inside its catch.
     */
    private void installLibrary(Context paramContext, String[] paramArrayOfString, String paramString, File paramFile) {
        ZipFile zipFile = null;

        try {
            ApplicationInfo appInfo = paramContext.getApplicationInfo();
            int attempt = 0;
            while (attempt++ < MAX_TRIES) {
                try {
                    zipFile = new ZipFile(new File(appInfo.sourceDir), 1);
                    break;
                } catch (IOException ignored) {
                    zipFile = null;
                }
            }
            if (zipFile == null) {
                if (zipFile != null)
                    try {
                        zipFile.close();
                    } catch (IOException ignored) {
                    }
                return;
            }
            attempt = 0;
            // Each attempt searches the given ABIs in order and stops when none holds the entry.
            // It retries when the bytes copied differ from the file length.
            while (attempt++ < MAX_TRIES) {
                ZipEntry localZipEntry = null;
                String entryPath = null;
                for (String abi : paramArrayOfString) {
                    entryPath = "lib" + File.separatorChar + abi + File.separatorChar + paramString;
                    localZipEntry = zipFile.getEntry(entryPath);
                    if (localZipEntry != null)
                        break;
                }
                if ((entryPath != null) && (localZipEntry == null))
                    break;
                InputStream localInputStream = null;
                FileOutputStream localFileOutputStream = null;
                try {
                    if ((!paramFile.exists()) && (!paramFile.createNewFile())) {
                        // Target file could not be created; try again
                    } else {
                        localInputStream = zipFile.getInputStream(localZipEntry);
                        localFileOutputStream = new FileOutputStream(paramFile);
                        long copied = copy(localInputStream, localFileOutputStream);
                        // Forces the bytes to disk before the length check, so the comparison sees
                        // what was written.
                        localFileOutputStream.getFD().sync();
                        if (copied != paramFile.length())
                            continue;
                        closeSilently(localInputStream);
                        closeSilently(localFileOutputStream);
                        // Readable and executable by all so the dynamic linker can map the file.
                        paramFile.setReadable(true, false);
                        paramFile.setExecutable(true, false);
                        paramFile.setWritable(true);
                        break;
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    closeSilently(localInputStream);
                    closeSilently(localFileOutputStream);
                }
            }

        } finally {
            if (zipFile != null)
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
        }
    }

    /**
     * Copies in 4096-byte chunks and returns the byte count. Both streams are left open for the
     * caller.
     */
    private long copy(InputStream paramInputStream, OutputStream paramOutputStream)
            throws IOException {
        long l = 0L;
        byte[] buffer = new byte[COPY_BUFFER_SIZE];
        while (true) {
            int read = paramInputStream.read(buffer);
            if (read == -1)
                break;
            paramOutputStream.write(buffer, 0, read);
            l += read;
        }
        paramOutputStream.flush();
        return l;
    }

    private void closeSilently(Closeable paramCloseable) {
        try {
            if (paramCloseable != null)
                paramCloseable.close();
        } catch (IOException localIOException) {
        }
    }
}
