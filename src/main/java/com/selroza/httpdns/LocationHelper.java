/*
 * Keeps one process-wide helper that gathers device location in the background and caches the
 * latest fix. updateLocation checks permissions and stores a provider in the shared provider
 * field. It then starts a thread with its own Looper, whose listener writes each fix into
 * lastLocation. A shared Timer removes that listener and quits the looper one minute later.
 * Callers read the cached fix from updateLocation's return value or from getLastLocation.
 */
package com.selroza.httpdns;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper {

    /**
     * Created once by getInstance; it keeps the Context passed to that first call.
     */
    private static LocationHelper instance;
    private static final Object lock = new Object();
    private LocationManager locationManager = null;
    private String provider = null;
    private Context context = null;
    /**
     * Written by listener callbacks on background looper threads and read by callers on other
     * threads.
     */
    private Location lastLocation = null;
    /**
     * One Timer thread runs every scheduled removal task.
     */
    private Timer timer = new Timer();

    private LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(context.LOCATION_SERVICE);
    }

    /**
     * Double-checked under lock so racing first calls build one instance; later calls ignore their
     * context argument.
     */
    public static LocationHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new LocationHelper(context);
                }
            }
        }
        return instance;
    }

    private boolean hasPermission(String permission) {
        int targetVersion = Build.VERSION.SDK_INT;
        // Below Android 6.0 (API 23), permissions are granted at install time, so no runtime check
        // is made.
        if (targetVersion < Build.VERSION_CODES.M) {
            return true;
        } else if (ContextCompat.checkSelfPermission(context.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else return false;
    }

    /**
     * Starts asynchronous location updates and returns the most recently known location.
     * Returns null when permissions are missing or no location service is available.
     */
    public Location updateLocation() {
        Logger.logInfo("HTTPDNS_TEST", "updateLocation");
        try {
            final String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
            // Both coarse and fine location must be granted; otherwise no thread starts.
            if (!hasPermission(permissions[0]) || !hasPermission(permissions[1])) {
                return null;
            }
            if (locationManager == null) {
                return null;
            } else {
                chooseProvider();
            }

            Thread tr = new Thread(new Runnable() {
                @Override
                public void run() {
                    // chooseProvider can leave provider null when getBestProvider finds no match;
                    // the thread then ends without registering.
                    if (provider != null) {

                        Log.i("HTTPDNS_TEST", "provider =" + provider);
                        // Gives this thread a message queue so the listener's callbacks are
                        // delivered here.
                        Looper.prepare();
                        LocationListener locationListener = new LocationListener() {

                            @Override
                            public void onLocationChanged(Location location) {
                                lastLocation = location;
                            }

                            @Override
                            public void onStatusChanged(String provider, int status, Bundle extras) {

                            }

                            @Override
                            public void onProviderEnabled(String provider) {

                            }

                            @Override
                            public void onProviderDisabled(String provider) {

                            }
                        };
                        // Checked again on this thread; if this fails, the looper never runs and
                        // the thread exits.
                        if (hasPermission(permissions[0]) && hasPermission(permissions[1])) {
                            // Zero minimum time and distance request every update the provider
                            // produces.
                            locationManager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.myLooper());
                            scheduleRemoval(locationManager, locationListener, Looper.myLooper());
                            // Blocks until the scheduled removal quits this looper.
                            Looper.loop();
                        }
                    }
                }
            });
            tr.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns what earlier callbacks stored, not a fix from the thread just started, which
        // usually has not reported yet; this is null until any fix arrives.
        return lastLocation;
    }

    public Location getLastLocation() {

        return lastLocation;
    }

    private void chooseProvider() {
        Criteria criteria = null;
        List<String> providers = null;
        criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        providers = locationManager.getProviders(true);
        // Among enabled providers, network beats GPS; getBestProvider with the criteria above is
        // used only when neither is enabled.
        if (providers.contains(locationManager.NETWORK_PROVIDER)) {
            provider = locationManager.NETWORK_PROVIDER;
        } else if (providers.contains(locationManager.GPS_PROVIDER)) {
            provider = locationManager.GPS_PROVIDER;
        } else if (locationManager != null) {
            provider = locationManager.getBestProvider(criteria, true);
        }
    }

    // Stops the updates and the looper thread after one minute.
    private void scheduleRemoval(final LocationManager locationManager,
                                 final LocationListener listener, final Looper looper) {
        if (locationManager != null && listener != null
                && looper != null && timer != null) {
            // Runs after 1 * 60 * 1000 = 60000 ms; exceptions inside are swallowed.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        locationManager.removeUpdates(listener);
                        // quit makes Looper.loop return, so the update thread finishes.
                        if (looper.getThread().isAlive())
                            looper.quit();
                        // Drops cancelled tasks from the timer's queue.
                        timer.purge();
                    } catch (Exception e) {
                    }
                }
            }, 1 * 60 * 1000);
        }
    }
}
