package app.account;

import androidx.annotation.NonNull;

/**
 * Immutable snapshot of one account's stored details. Every field is final, so a change means
 * building a new instance with all values copied over, as AccountDetailsUpdate does.
 */
public final class DatabaseDetails {

    @NonNull
    public final String id;
    @NonNull
    public final String password;
    public final String models;
    public final VersionInfo versionInfo;
    @NonNull
    public final String adLimitReachedDate;
    public final int imagesGenerated;
    @NonNull
    public final String accountCreationDate;
    @NonNull
    public final String reportedImages;
    @NonNull
    public final String subscriptions;
    @NonNull
    public final String flaggedPrompts;
    public final boolean isBanned;
    public final boolean isTester;
    public final int nsfwTriggerCounter;
    @NonNull
    public final String lastSyncDate;
    public final int fluxImagesGenerated;
    public final String subscriptionPass;
    @NonNull
    public final String customBaseModels;
    @NonNull
    public final String customLoraModels;

    /**
     * Arguments are positional and most are Strings. Reordering parameters of the same type still
     * compiles but silently swaps values at every call site.
     */
    public DatabaseDetails(@NonNull String id, @NonNull String password,
                           String models, VersionInfo versionInfo,
                           @NonNull String adLimitReachedDate, int imagesGenerated,
                           @NonNull String accountCreationDate, @NonNull String reportedImages,
                           @NonNull String subscriptions, @NonNull String flaggedPrompts,
                           boolean isBanned, boolean isTester, int nsfwTriggerCounter,
                           @NonNull String lastSyncDate, int fluxImagesGenerated,
                           String subscriptionPass, @NonNull String customBaseModels,
                           @NonNull String customLoraModels) {
        this.id = id;
        this.password = password;
        this.models = models;
        this.versionInfo = versionInfo;
        this.adLimitReachedDate = adLimitReachedDate;
        this.imagesGenerated = imagesGenerated;
        this.accountCreationDate = accountCreationDate;
        this.reportedImages = reportedImages;
        this.subscriptions = subscriptions;
        this.flaggedPrompts = flaggedPrompts;
        this.isBanned = isBanned;
        this.isTester = isTester;
        this.nsfwTriggerCounter = nsfwTriggerCounter;
        this.lastSyncDate = lastSyncDate;
        this.fluxImagesGenerated = fluxImagesGenerated;
        this.subscriptionPass = subscriptionPass;
        this.customBaseModels = customBaseModels;
        this.customLoraModels = customLoraModels;
    }

    @NonNull
    public String getAccountCreationDate() {
        return accountCreationDate;
    }

    /**
     * Returns the id field; no separate user id is stored.
     */
    @NonNull
    public String getUserId() {
        return id;
    }

    public int getImagesGenerated() {
        return imagesGenerated;
    }

    public int getNsfwTriggerCounter() {
        return nsfwTriggerCounter;
    }

    public String getSubscriptionPass() {
        return subscriptionPass;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public boolean isTester() {
        return isTester;
    }

    /**
     * Every field takes part here. equals and hashCode must keep the same field set, or two equal
     * objects could hash differently.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DatabaseDetails o)) return false;

        if (!ob.i0_2.i0(this.id, o.id)) return false;
        if (!ob.i0_2.i0(this.password, o.password)) return false;
        if (!ob.i0_2.i0(this.models, o.models)) return false;
        if (!ob.i0_2.i0(this.versionInfo, o.versionInfo)) return false;
        if (!ob.i0_2.i0(this.adLimitReachedDate, o.adLimitReachedDate)) return false;
        if (this.imagesGenerated != o.imagesGenerated) return false;
        if (!ob.i0_2.i0(this.accountCreationDate, o.accountCreationDate)) return false;
        if (!ob.i0_2.i0(this.reportedImages, o.reportedImages)) return false;
        if (!ob.i0_2.i0(this.subscriptions, o.subscriptions)) return false;
        if (!ob.i0_2.i0(this.flaggedPrompts, o.flaggedPrompts)) return false;
        if (this.isBanned != o.isBanned) return false;
        if (this.isTester != o.isTester) return false;
        if (this.nsfwTriggerCounter != o.nsfwTriggerCounter) return false;
        if (!ob.i0_2.i0(this.lastSyncDate, o.lastSyncDate)) return false;
        if (this.fluxImagesGenerated != o.fluxImagesGenerated) return false;
        if (!ob.i0_2.i0(this.subscriptionPass, o.subscriptionPass)) return false;
        if (!ob.i0_2.i0(this.customBaseModels, o.customBaseModels)) return false;
        if (!ob.i0_2.i0(this.customLoraModels, o.customLoraModels)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier chain. For example, a running value of 10 followed by isBanned
        // true gives 10*31+1 = 311. Integer.hashCode(x) is just x, so ints add their raw value,
        // and int overflow wraps.
        int result = id.hashCode();
        result = (result * 31) + password.hashCode();
        result = (result * 31) + (models == null ? 0 : models.hashCode());
        result = (result * 31) + (versionInfo == null ? 0 : versionInfo.hashCode());
        result = (result * 31) + adLimitReachedDate.hashCode();
        result = (result * 31) + Integer.hashCode(imagesGenerated);
        result = (result * 31) + accountCreationDate.hashCode();
        result = (result * 31) + reportedImages.hashCode();
        result = (result * 31) + subscriptions.hashCode();
        result = (result * 31) + flaggedPrompts.hashCode();
        result = (result * 31) + (isBanned ? 1 : 0);
        result = (result * 31) + (isTester ? 1 : 0);
        result = (result * 31) + nsfwTriggerCounter;
        result = (result * 31) + lastSyncDate.hashCode();
        result = (result * 31) + fluxImagesGenerated;
        result = (result * 31) + (subscriptionPass == null ? 0 : subscriptionPass.hashCode());
        result = (result * 31) + customBaseModels.hashCode();
        result = (result * 31) + customLoraModels.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DatabaseDetails(id=" + id
                + ", password=" + password
                + ", models=" + models
                + ", versionInfo=" + versionInfo
                + ", adLimitReachedDate=" + adLimitReachedDate
                + ", imagesGenerated=" + imagesGenerated
                + ", accountCreationDate=" + accountCreationDate
                + ", reportedImages=" + reportedImages
                + ", subscriptions=" + subscriptions
                + ", flaggedPrompts=" + flaggedPrompts
                + ", isBanned=" + isBanned
                + ", isTester=" + isTester
                + ", nsfwTriggerCounter=" + nsfwTriggerCounter
                + ", lastSyncDate=" + lastSyncDate
                + ", fluxImagesGenerated=" + fluxImagesGenerated
                + ", subscriptionPass=" + subscriptionPass
                + ", customBaseModels=" + customBaseModels
                + ", customLoraModels=" + customLoraModels
                + ')';
    }
}
