// Stand-in for the Mobile Ads SDK's initialiser (com.google.android.gms.ads.internal.client.zzej, the object behind
// MobileAds.initialize; play-services-ads is not served). MainActivity copies MobileAds.initialize inline and
// reaches its fields; this one initialises at once, with no network.
package adsinit;

import android.content.Context;

public final class AdsInitializer {
    private static AdsInitializer instance;

    public final Object lock = new Object();
    public final Object settingLock = new Object();
    public boolean initializing;
    public boolean initialized;
    public SettingManager settingManager;

    public static synchronized AdsInitializer getInstance() {
        if (instance == null) instance = new AdsInitializer();
        return instance;
    }

    public void ensureSettingManager(Context context) {
        if (settingManager == null) settingManager = new SettingManager();
    }

    public void startInitialization(Context context) {
        adslog.AdLogger.info("Mobile Ads initialized (stand-in)");
        if (settingManager != null && settingManager.listener != null) {
            settingManager.listener.onInitialized();
        } else {
            synchronized (lock) {
                initializing = false;
                initialized = true;
            }
        }
    }
}
