/*
 * Reports whether the app may post notifications or use the camera, storage and microphone.
 * Notification state is read through platform methods by reflection, with the route chosen by API
 * level, and both routes answer true when the lookup fails. The hardware checks ask the runtime
 * permission system from Marshmallow (API 23) on, and on older releases they probe the resource
 * directly.
 */
package com.jd.jr.stock.core.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;

import com.jd.jr.stock.frame.app.AppConfig2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionUtils {

    public static boolean isNotificationsEnabled(Context context) {
        // Before Oreo (API 26) the AppOps route is used; from Oreo on, the NotificationManager
        // service route is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return isNotificationEnabledByAppOps(context);
        }
        return isNotificationEnabledByService(context);
    }

    @SuppressLint("NewApi")
    public static boolean isNotificationEnabledByAppOps(Context context) {
        final String CHECK_OP_NO_THROW = "checkOpNoThrow";
        final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
        // Starts at true so that any reflection failure below leaves notifications reported as
        // enabled.
        boolean resultBoolean = true;
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored. Its int is the op code
            // handed to checkOpNoThrow together with the app uid and package, and only
            // MODE_ALLOWED counts as enabled.
            int value = (int) opPostNotificationValue.get(Integer.class);
            resultBoolean = ((int) checkOpNoThrowMethod.invoke(manager, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (ClassNotFoundException e) {
            if (AppConfig2.DEBUG) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            if (AppConfig2.DEBUG) {
                e.printStackTrace();
            }
        } catch (NoSuchFieldException e) {
            if (AppConfig2.DEBUG) {
                e.printStackTrace();
            }
        } catch (InvocationTargetException e) {
            if (AppConfig2.DEBUG) {
                e.printStackTrace();
            }
        } catch (IllegalAccessException e) {
            if (AppConfig2.DEBUG) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (AppConfig2.DEBUG) {
                e.printStackTrace();
            }
        }
        return resultBoolean;
    }

    public static boolean isNotificationEnabledByService(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // A missing service, or any exception in the reflective calls below, returns true, so
            // an unreadable state is reported as enabled.
            if (mNotificationManager == null) {
                return true;
            }

            // setAccessible lets the reflective calls through even when the methods are not
            // public; the returned service object is then asked about this package and uid.
            Method mServiceField = mNotificationManager.getClass().getDeclaredMethod("getService");
            mServiceField.setAccessible(true);
            Object mService = mServiceField.invoke(mNotificationManager);
            Method areNotificationsEnabledForPackage = mService.getClass().getDeclaredMethod(
                    "areNotificationsEnabledForPackage", String.class, int.class);
            areNotificationsEnabledForPackage.setAccessible(true);
            return (boolean) areNotificationsEnabledForPackage.invoke(
                    mService, pkg, uid);
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean hasCameraPermission(Context context) {
        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = com.jd.jr.stock.frame.utils.PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.CAMERA});
        } else {
            // Before Marshmallow, the probe is to open the camera and write back its own
            // parameters. Any exception means not granted, and the camera is released in finally
            // whenever it was opened.
            Camera object = null;
            try {
                object = Camera.open();
                object.setParameters(object.getParameters());
            } catch (Exception e) {
                isGranted = false;
            } finally {
                if (object != null) {
                    object.release();
                }
            }
        }
        return isGranted;
    }

    public static boolean hasStoragePermission(Context context) {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = com.jd.jr.stock.frame.utils.PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        } else {
            // Before Marshmallow, storage counts as granted unless the external storage state is
            // exactly unmounted; other states, such as removed, still return true.
            if (!Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())) {
                isGranted = true;
            }
        }
        return isGranted;
    }

    public static boolean hasMicrophonePermission(Context context) {
        boolean isGranted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = com.jd.jr.stock.frame.utils.PermissionUtils.hasPermissions(context, new String[]{Manifest.permission.RECORD_AUDIO});

        } else {
            // Before Marshmallow, the probe is the file at AudioRecordHelper's recording path.
            // Only an existing, non-empty file counts as granted; a missing file or a read error
            // leaves false.
            String path = AudioRecordHelper.getInstance().getRecordFilePath();
            File file = new File(path);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                if (fis.getChannel().size() != 0) {
                    isGranted = true;
                }
            } catch (Exception e) {
                if (AppConfig2.DEBUG) {
                    e.printStackTrace();
                }
            } finally {
                // The stream is closed in finally whether or not the size check succeeded.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        if (AppConfig2.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return isGranted;
    }
}
