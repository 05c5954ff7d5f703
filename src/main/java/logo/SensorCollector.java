/*
 * Gathers accelerometer, gyroscope and magnetometer readings through SensorReader and keeps the
 * latest strings in static fields. Creating an instance starts collection and busy-waits on the
 * calling thread. The wait ends when any one reading arrives or when a flag set by
 * BackgroundHandler after 2 seconds fires.
 */
package logo;

import android.content.Context;
import android.text.TextUtils;

public class SensorCollector {
    private static SensorCollector instance = null;

    private static String accelerometerData = "";
    private static String rotationRateData = "";
    private static String magnetometerData = "";
    /**
     * volatile so that the wait loop sees the write made on the background thread.
     */
    private volatile boolean collectTimedOut = false;

    static SensorCollector getInstance(Context context, boolean createNewInstance) {
        // Passing true discards the cached instance and collects again. Because the readings are
        // static, a new instance whose earlier readings are still set leaves the wait at once.
        if (createNewInstance || instance == null) {
            instance = new SensorCollector(context);
        }
        return instance;
    }

    private SensorCollector(Context context) {
        startCollect(context);
    }

    private void startCollect(Context context) {
        // 2秒后标记超时
        final long timeout = 2000L;
        BackgroundHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the BackgroundHandler thread and ends the wait even if no sensor
                // reports.
                collectTimedOut = true;
            }
        }, timeout);
        SensorReader sensorReader = new SensorReader(context);
        sensorReader.collect(new SensorReader.SensorCallback() {
            @Override
            public void onAccelerometerData(String s) {
                accelerometerData = s;
            }

            @Override
            public void onRotationRateData(String s) {
                rotationRateData = s;
            }

            @Override
            public void onMagnetometerData(String s) {
                magnetometerData = s;
            }
        });
        // 阻塞当前线程，直到拿到数据或超时
        while (TextUtils.isEmpty(accelerometerData) && TextUtils.isEmpty(rotationRateData) && TextUtils.isEmpty(magnetometerData) && !collectTimedOut) {
            // The loop stops as soon as any single reading is non-empty, so the other two may
            // still be empty when the getters are called.
            if (DebugSwitch.isEnabled())
                Logger.log("acceleration", "" + accelerometerData + ",rotationRate" + rotationRateData + ",magnetometer" + magnetometerData + ",isCancelled" + collectTimedOut);
        }
    }

    /**
     * 获取加速度数据
     */
    public String getAccelerometerData() {
        // May be an empty string if the wait timed out before this sensor reported.
        return accelerometerData;
    }

    /**
     * 获取陀螺仪数据
     */
    public String getRotationRateData() {
        return rotationRateData;
    }

    /**
     * 获取磁力计数据
     */
    public String getMagnetometerData() {
        return magnetometerData;
    }

}
