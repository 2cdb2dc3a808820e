// Stand-in for the app's ad loader built on the Mobile Ads SDK (InterstitialAd.load / RewardedAd.load;
// play-services-ads is not served). init() "loads" an interstitial and a rewarded ad at once; each shows, reports
// itself shown and closed, and the rewarded one rewards the user. The app also names this ib.AdHolder,
// app.ads.AdHolder and app.ui.AdHolder.
package adhelpers;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

public class AdHolder {
    public final Activity activity;
    public InterstitialAd interstitial;
    public RewardedAd rewarded;

    public AdHolder(Context context) {
        this.activity = context instanceof Activity ? (Activity) context : null;
    }

    public void init() {
        interstitial = new InterstitialAd();
        rewarded = new RewardedAd();
    }
}
