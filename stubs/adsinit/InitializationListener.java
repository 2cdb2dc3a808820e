// Stand-in for the Mobile Ads SDK's initialisation-complete listener (play-services-ads is not served): marks the
// initialiser as initialised.
package adsinit;

public final class InitializationListener {
    public final AdsInitializer initializer;

    public InitializationListener(AdsInitializer initializer) {
        this.initializer = initializer;
    }

    public void onInitialized() {
        synchronized (initializer.lock) {
            initializer.initializing = false;
            initializer.initialized = true;
        }
    }
}
