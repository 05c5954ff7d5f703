/*
 * Reports a device as rooted when an su binary exists in /system/bin or /system/xbin and its ls -l
 * listing shows an owner setuid or execute bit. Each path's listing is read only after File.exists
 * succeeds for it.
 */
package com.fenrelin.fidosdk.device;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

public class RootDetector {

    public static boolean isDeviceRooted() {
        return (new File("/system/bin/su").exists() && hasSuPermission("/system/bin/su"))
                || (new File("/system/xbin/su").exists() && hasSuPermission("/system/xbin/su"));
    }

    /**
     * Index 3 of the first ls -l line is the owner execute slot, so -rwsr-xr-x yields 's' and
     * true. Missing or short output, or an IOException, yields false, and the child process is
     * destroyed on every path.
     */
    private static boolean hasSuPermission(String suPath) {
        Process suProcess = null;
        try {
            suProcess = Runtime.getRuntime().exec("ls -l " + suPath);
            BufferedReader outputReader = new BufferedReader(new InputStreamReader(suProcess.getInputStream()));
            String permissionOutput = outputReader.readLine();

            if (permissionOutput != null && permissionOutput.length() >= 4) {
                char ownerPermission = permissionOutput.charAt(3);
                return ownerPermission == 's' || ownerPermission == 'x';
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (suProcess != null) suProcess.destroy();
        }
        return false;
    }
}
