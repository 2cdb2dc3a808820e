// Stand-in for the app's full-screen ad callback on the Mobile Ads SDK (play-services-ads is not served): once an
// ad of the loader (kind 0 interstitial, else rewarded) is dismissed, the loader loads the next one.
package adhelpers;

import com.google.android.gms.ads.FullScreenContentCallback;

public final class AdCallback extends FullScreenContentCallback {
    private final AdHolder holder;
    private final int kind;

    public AdCallback(AdHolder holder, int kind) {
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        holder.init();
    }
}
