// Stand-in for the Mobile Ads SDK's background initialisation runnable (play-services-ads is not served).
package adsinit;

import android.content.Context;

public final class InitializationRunnable implements Runnable {
    public final AdsInitializer initializer;
    public final Context context;
    public final int variant;

    public InitializationRunnable(AdsInitializer initializer, Context context, int variant) {
        this.initializer = initializer;
        this.context = context;
        this.variant = variant;
    }

    @Override
    public void run() {
        synchronized (initializer.settingLock) {
            initializer.startInitialization(context);
        }
    }
}
