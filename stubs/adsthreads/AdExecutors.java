// Stand-in for the Mobile Ads SDK's executors (zzcan; play-services-ads is not served).
package adsthreads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class AdExecutors {
    private AdExecutors() {
    }

    public static final Executor background = Executors.newSingleThreadExecutor();
    public static final Executor secondary = Executors.newSingleThreadExecutor();
}
