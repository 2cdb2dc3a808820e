// Stand-in for the Mobile Ads SDK's logger (zzm; play-services-ads is not served).
package adslog;

import android.util.Log;

public final class AdLogger {
    private AdLogger() {
    }

    public static void info(String message) {
        Log.i("Ads", message);
    }

    public static void warn(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
