/*
 * Holds one account's details as an immutable value and converts between it and the map form used
 * for storage. fromMap joins two maps, the user's record and the persistent-data map, and fills
 * missing record fields with empty strings, zero, false or "free" through the text and number
 * helpers. toMap gives back only the record's fields. Passing that output to fromMap with the same
 * id and persistent data yields the same record field values. equals, hashCode and toString each
 * cover all eighteen fields in declaration order.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DatabaseDetails {

    /**
     * Never read from the record: fromMap receives it as its own argument.
     */
    @NonNull
    public final String id;
    @NonNull
    public final String password;
    /**
     * Null when the persistent data has no models entry; otherwise the String.valueOf text of
     * whatever is stored there.
     */
    public final String models;
    /**
     * Null when versionInfo in the persistent data is absent or not a map.
     */
    public final VersionInfo versionInfo;
    @NonNull
    public final String adLimitReachedDate;
    /**
     * fromMap reads counts as long and casts to int, which keeps only the low 32 bits: a stored
     * 4294967297 becomes 1.
     */
    public final int imagesGenerated;
    @NonNull
    public final String accountCreationDate;
    @NonNull
    public final String reportedImages;
    /**
     * The only string field whose fromMap default is "free" rather than empty.
     */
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
    /**
     * Stays null when absent from the record, unlike the other strings.
     */
    public final String subscriptionPass;
    @NonNull
    public final String customBaseModels;
    @NonNull
    public final String customLoraModels;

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

    /**
     * These accessors return fields that are also public; code such as the coroutine bodies reads
     * the fields directly.
     */
    @NonNull
    public String getAccountCreationDate() {
        return accountCreationDate;
    }

    /**
     * Returns the id field under the name getUserId.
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

    public String getPassword() {
        return password;
    }

    public String getModels() {
        return models;
    }

    public String getAdLimitReachedDate() {
        return adLimitReachedDate;
    }

    public String getReportedImages() {
        return reportedImages;
    }

    public String getSubscriptions() {
        return subscriptions;
    }

    public String getFlaggedPrompts() {
        return flaggedPrompts;
    }

    public boolean isBanned() {
        return isBanned;
    }

    public String getLastSyncDate() {
        return lastSyncDate;
    }

    public int getFluxImagesGenerated() {
        return fluxImagesGenerated;
    }

    public String getCustomBaseModels() {
        return customBaseModels;
    }

    public String getCustomLoraModels() {
        return customLoraModels;
    }

    /**
     * The fields kept in the user's record of the database, keyed by field name. id, models and
     * versionInfo are not part of it: the id is the record's key, and models and versionInfo come
     * from the shared persistent-data node.
     */
    public Map<String, Object> toMap() {
        // LinkedHashMap keeps the put order below. Each call builds a new mutable map, so callers
        // may add or replace entries without touching this object. Ints and booleans are stored
        // boxed.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("password", password);
        map.put("adLimitReachedDate", adLimitReachedDate);
        map.put("imagesGenerated", imagesGenerated);
        map.put("accountCreationDate", accountCreationDate);
        map.put("reportedImages", reportedImages);
        map.put("subscriptions", subscriptions);
        map.put("flaggedPrompts", flaggedPrompts);
        map.put("isBanned", isBanned);
        map.put("isTester", isTester);
        map.put("nsfwTriggerCounter", nsfwTriggerCounter);
        map.put("lastSyncDate", lastSyncDate);
        map.put("fluxImagesGenerated", fluxImagesGenerated);
        // The key is present even when subscriptionPass is null, with a null value.
        map.put("subscriptionPass", subscriptionPass);
        map.put("customBaseModels", customBaseModels);
        map.put("customLoraModels", customLoraModels);
        return map;
    }

    /**
     * Builds the details from a user record (see toMap) and the persistent-data node, which holds
     * "models" and "versionInfo" (latestVersion, versionSpecs, mustUpdate). Missing fields take
     * the values of a new account.
     */
    public static DatabaseDetails fromMap(String id, Map<?, ?> record, Map<?, ?> persistentData) {
        // Anything other than a Map under versionInfo leaves versionInfo null.
        Object version = persistentData.get("versionInfo");
        VersionInfo versionInfo = null;
        if (version instanceof Map) {
            Map<?, ?> v = (Map<?, ?>) version;
            Object specs = v.get("versionSpecs");
            // versionSpecs may be a list (copied), absent (empty list) or any other value. Any
            // other value is turned into text and split on a literal pipe, escaped because | is
            // regex alternation: "a|b" gives ["a", "b"].
            List<Object> specList = specs instanceof List ? new ArrayList<>((List<?>) specs)
                    : specs == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(String.valueOf(specs).split("\\|")));
            // latestVersion goes through number(), so "12" gives 12 and a missing value gives 0.
            // mustUpdate is true only for a Boolean TRUE, so the string "true" counts as false.
            versionInfo = new VersionInfo((int) number(v.get("latestVersion")), specList, Boolean.TRUE.equals(v.get("mustUpdate")));
        }
        Object models = persistentData.get("models");
        // Counts use number() and then an int cast, and booleans are true only for Boolean TRUE. A
        // non-numeric text count makes fromMap throw NumberFormatException.
        return new DatabaseDetails(id, text(record.get("password")), models == null ? null : String.valueOf(models), versionInfo,
                text(record.get("adLimitReachedDate")), (int) number(record.get("imagesGenerated")),
                text(record.get("accountCreationDate")), text(record.get("reportedImages")),
                record.get("subscriptions") == null ? "free" : text(record.get("subscriptions")), text(record.get("flaggedPrompts")),
                Boolean.TRUE.equals(record.get("isBanned")), Boolean.TRUE.equals(record.get("isTester")),
                (int) number(record.get("nsfwTriggerCounter")), text(record.get("lastSyncDate")),
                (int) number(record.get("fluxImagesGenerated")),
                record.get("subscriptionPass") == null ? null : text(record.get("subscriptionPass")),
                text(record.get("customBaseModels")), text(record.get("customLoraModels")));
    }

    /**
     * Null becomes the empty string and anything else its String.valueOf text, so a number stored
     * under a string field comes back as digits: 5 becomes "5".
     */
    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * A Number gives longValue, which drops fractions (2.9 gives 2), and null gives 0. Any other
     * value is parsed as decimal text, so "7" gives 7 and "abc" throws NumberFormatException.
     */
    private static long number(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(String.valueOf(value));
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // The instanceof test also rejects null.
        if (!(other instanceof DatabaseDetails o)) return false;

        // Intrinsics.areEqual is null-safe, so the nullable models, versionInfo and
        // subscriptionPass compare correctly; versionInfo uses VersionInfo's own equals.
        if (!Intrinsics.areEqual(this.id, o.id)) return false;
        if (!Intrinsics.areEqual(this.password, o.password)) return false;
        if (!Intrinsics.areEqual(this.models, o.models)) return false;
        if (!Intrinsics.areEqual(this.versionInfo, o.versionInfo)) return false;
        if (!Intrinsics.areEqual(this.adLimitReachedDate, o.adLimitReachedDate)) return false;
        if (this.imagesGenerated != o.imagesGenerated) return false;
        if (!Intrinsics.areEqual(this.accountCreationDate, o.accountCreationDate)) return false;
        if (!Intrinsics.areEqual(this.reportedImages, o.reportedImages)) return false;
        if (!Intrinsics.areEqual(this.subscriptions, o.subscriptions)) return false;
        if (!Intrinsics.areEqual(this.flaggedPrompts, o.flaggedPrompts)) return false;
        if (this.isBanned != o.isBanned) return false;
        if (this.isTester != o.isTester) return false;
        if (this.nsfwTriggerCounter != o.nsfwTriggerCounter) return false;
        if (!Intrinsics.areEqual(this.lastSyncDate, o.lastSyncDate)) return false;
        if (this.fluxImagesGenerated != o.fluxImagesGenerated) return false;
        if (!Intrinsics.areEqual(this.subscriptionPass, o.subscriptionPass)) return false;
        if (!Intrinsics.areEqual(this.customBaseModels, o.customBaseModels)) return false;
        if (!Intrinsics.areEqual(this.customLoraModels, o.customLoraModels)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field in declaration order with multiplier 31, matching the fields equals
        // compares. Nullable fields add 0 when null, and booleans add 1 or 0.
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
        // Prints every field in declaration order, password included.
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
