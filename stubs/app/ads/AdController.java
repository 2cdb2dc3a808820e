// Stand-in for the app's rewarded-ad controller on the Mobile Ads SDK (play-services-ads is not served): it shows
// the rewarded ad that the ad loader (adhelpers.AdHolder) holds and runs the reward action once the user earns it.
package app.ads;

import adhelpers.AdHolder;
import kotlin.jvm.functions.Function0;

public final class AdController {
    private final AdHolder holder;

    public AdController(AdHolder holder) {
        this.holder = holder;
    }

    public void showAd(Function0<?> onReward) {
        if (holder.rewarded == null) holder.init();
        holder.rewarded.show(holder.activity, reward -> onReward.invoke());
    }
}
