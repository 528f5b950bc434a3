/*
 * Logs each step name with the milliseconds since the step before it, using one shared default
 * instance; the first step has no interval because mLastTime is still 0.
 */
package org.ralreria.focal;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs the time between the steps it is told of.
 */
public class Profiler {
    private static final String TAG = "Profiler";
    private static final Profiler sDefault = new Profiler();
    private long mLastTime;

    public static Profiler getDefault() {
        return sDefault;
    }

    public void start(String step) {
        long now = SystemClock.elapsedRealtime();
        Log.d(TAG, step + (mLastTime == 0 ? "" : " (+" + (now - mLastTime) + " ms)"));
        mLastTime = now;
    }
}
