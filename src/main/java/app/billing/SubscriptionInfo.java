/*
 * Immutable value describing the user's current tier: its name, whether it includes the ad pass,
 * whether it is a paid subscription, and a perks level. Equality, hashing and toString cover all
 * four fields, so two instances with the same values compare equal.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionInfo {
    public final String subType;
    public final boolean hasAdPass;
    public final boolean isSubscribed;
    public final int perksLevel;

    public SubscriptionInfo(int perksLevel, String subType, boolean hasAdPass, boolean isSubscribed) {
        this.subType = subType;
        this.hasAdPass = hasAdPass;
        this.isSubscribed = isSubscribed;
        this.perksLevel = perksLevel;
    }

    // Every subscription except the weekly one includes the ad pass
    public SubscriptionInfo(String subType, int perksLevel) {
        // Every tier built this way is marked subscribed. For example, ("weekly", 2) gets no ad
        // pass, while ("monthly", 3) gets it.
        this(perksLevel, subType, !Intrinsics.areEqual(subType, "weekly"), true);
    }

    public final String getSubType() {
        return this.subType;
    }

    public final boolean getIsSubscribed() {
        return this.isSubscribed;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionInfo)) {
            return false;
        }
        SubscriptionInfo subscriptionInfo = (SubscriptionInfo) obj;
        if (!Intrinsics.areEqual(this.subType, subscriptionInfo.subType) || this.hasAdPass != subscriptionInfo.hasAdPass || this.isSubscribed != subscriptionInfo.isSubscribed || this.perksLevel != subscriptionInfo.perksLevel) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the order subType, hasAdPass, isSubscribed, perksLevel as ((h*31
        // + a)*31 + s)*31 + p, with int overflow wrapping. For example, a string hash h of 10 with
        // the ad pass, subscribed, at level 2 gives ((310 + 1)*31 + 1)*31 + 2 = 298904.
        int hashCode = this.subType.hashCode() * 31;
        int adPassHash = this.hasAdPass ? 1 : 0;
        int withAdPass = (hashCode + adPassHash) * 31;
        int subscribedHash = this.isSubscribed ? 1 : 0;
        int withSubscribed = (withAdPass + subscribedHash) * 31;
        return Integer.hashCode(this.perksLevel) + withSubscribed;
    }

    @Override
    public final String toString() {
        int perksLevel = this.perksLevel;
        String subType = this.subType;
        boolean hasAdPass = this.hasAdPass;
        boolean isSubscribed = this.isSubscribed;
        StringBuilder builder = new StringBuilder("SubscriptionInfo(subType=");
        builder.append(subType);
        builder.append(", hasAdPass=");
        builder.append(hasAdPass);
        builder.append(", isSubscribed=");
        builder.append(isSubscribed);
        builder.append(", perksLevel=");
        // Example output: SubscriptionInfo(subType=weekly, hasAdPass=false, isSubscribed=true,
        // perksLevel=2).
        return builder.append(perksLevel).append(')').toString();
    }
}
