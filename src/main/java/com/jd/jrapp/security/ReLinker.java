/*
 * Loads a native library by name, first through the system loader. If that throws
 * UnsatisfiedLinkError, it loads a copy extracted from the app's APK into a private app directory.
 * loadLibraryInternal drives this path: it maps the name to a file name and builds the target file
 * under the libx directory. It extracts the lib/abi/file entry with installLibrary only when that
 * file is absent, then loads it by absolute path. Extraction tries opening the APK and copying up
 * to five times each, and the caller only sees the boolean from the final load attempt.
 */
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

public class ReLinker {
    private static final int MAX_TRIES = 5;
    private static final String LIB_DIR = "libx";
    private static final String mLogTag = "JDJRSecurity";
    private static final int COPY_BUFFER_SIZE = 4096;
    /**
     * Created lazily in getInstance without synchronization.
     */
    private static ReLinker m_reLinker = null;

    public boolean loadLibrary(Context context, String libraryName) {
        return loadLibraryInternal(context, libraryName);
    }

    public static ReLinker getInstance() {
        if (m_reLinker == null)
            m_reLinker = new ReLinker();
        return m_reLinker;
    }

    private ReLinker() {
    }

    private boolean loadLibraryInternal(Context context, String libraryName) {
        boolean ret = true;
        try {
            System.loadLibrary(libraryName);
        } catch (UnsatisfiedLinkError e) {
            ret = false;
            // Fall back to a copy of the library extracted from the APK
            File libFile = getWorkaroundLibFile(context, libraryName, "libx");
            // An existing file is loaded as it is, without extracting it again.
            if (!libFile.exists())
                installLibrary(context, supportedAbis(), mapLibraryName(libraryName), libFile);
            try {
                // Any Error from this load leaves ret false, for example an UnsatisfiedLinkError
                // when extraction wrote nothing.
                System.load(libFile.getAbsolutePath());
                ret = true;
            } catch (Error e1) {
            }
        }
        return ret;
    }

    private File getWorkaroundLibFile(Context context, String libraryName, String libDir) {
        String libName = mapLibraryName(libraryName);
        String dirName = libDir == null ? "libx" : libDir;
        // For "JRSecurity" on Android this resolves to libJRSecurity.so inside the app's private
        // app_libx directory, since getDir prefixes the name with "app_".
        return new File(context.getDir(dirName, Context.MODE_PRIVATE), libName);
    }

    private String[] supportedAbis() {
        return new String[]{"armeabi"};
    }

    private String mapLibraryName(String libraryName) {
        String name = null;
        // Names already in file form, such as "libfoo.so", pass through unchanged; "foo" becomes
        // "libfoo.so" through System.mapLibraryName on Android.
        if ((libraryName.startsWith("lib")) && (libraryName.endsWith(".so"))) {
            name = libraryName;
        } else {
            name = System.mapLibraryName(libraryName);
        }
        return name;
    }

    private void installLibrary(Context context, String[] abis, String libFileName, File destFile) {
        ZipFile zipFile = null;

        try {
            ApplicationInfo appInfo = context.getApplicationInfo();
            int attempt = 0;
            // The post-increment compare admits attempt values 0 to 4, which gives five tries.
            while (attempt++ < MAX_TRIES) {
                try {
                    // Mode 1 is ZipFile.OPEN_READ.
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
            while (attempt++ < MAX_TRIES) {
                ZipEntry zipEntry = null;
                String entryPath = null;
                // Stops at the first ABI whose entry exists; with the single armeabi entry this
                // looks up lib/armeabi/ followed by the file name.
                for (String abi : abis) {
                    entryPath = "lib" + File.separatorChar + abi + File.separatorChar + libFileName;
                    zipEntry = zipFile.getEntry(entryPath);
                    if (zipEntry != null)
                        break;
                }
                // When no ABI has a matching entry, no copy can succeed, so the retry loop ends
                // and no file is written.
                if ((entryPath != null) && (zipEntry == null))
                    break;
                InputStream input = null;
                FileOutputStream output = null;
                try {
                    // When the file can't be created, nothing is copied and the loop goes on to
                    // its next attempt.
                    if ((!destFile.exists()) && (!destFile.createNewFile())) {
                        // Target file could not be created; try again
                    } else {
                        input = zipFile.getInputStream(zipEntry);
                        output = new FileOutputStream(destFile);
                        long copied = copy(input, output);
                        output.getFD().sync();
                        // A size mismatch after sync counts as a failed try: continue starts the
                        // next attempt, and the finally block still closes both streams.
                        if (copied != destFile.length())
                            continue;
                        closeSilently(input);
                        closeSilently(output);
                        // Read and execute permission go to all users, while write permission
                        // stays with the owner only.
                        destFile.setReadable(true, false);
                        destFile.setExecutable(true, false);
                        destFile.setWritable(true);
                        break;
                    }
                } catch (FileNotFoundException e) {
                } catch (IOException e) {
                } finally {
                    closeSilently(input);
                    closeSilently(output);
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

    private long copy(InputStream input, OutputStream output)
            throws IOException {
        long total = 0L;
        byte[] buffer = new byte[COPY_BUFFER_SIZE];
        while (true) {
            // read returns -1 only at end of stream, so the loop copies until the input is
            // exhausted.
            int read = input.read(buffer);
            if (read == -1)
                break;
            output.write(buffer, 0, read);
            total += read;
        }
        output.flush();
        return total;
    }

    private void closeSilently(Closeable closeable) {
        try {
            if (closeable != null)
                closeable.close();
        } catch (IOException ignored) {
        }
    }
}
