/*
 * Immutable value object holding nine boolean settings that are compared, hashed and printed by
 * all nine fields, so two instances with the same flags are interchangeable in equality checks and
 * as map keys.
 */
package app.generation;

public final class Settings2 {
    public final boolean resetOnDone;
    public final boolean enableSoundEffects;
    public final boolean showImageInNotifications;
    public final boolean saveAfterGeneration;
    public final boolean animateStatusBar;
    public final boolean isBasicLayoutKey;
    public final boolean saveSnapshotAfterEachGeneration;
    public final boolean alwaysShowAdvancedOptions;
    public final boolean showImage2ImageCompare;

    /**
     * Defaults: resetOnDone, enableSoundEffects, showImageInNotifications, saveAfterGeneration and
     * showImage2ImageCompare start true; animateStatusBar, isBasicLayoutKey,
     * saveSnapshotAfterEachGeneration and alwaysShowAdvancedOptions start false.
     */
    public Settings2() {
        this(true, true, true, true, false, false, false, false, true);
    }

    /**
     * Arguments are positional and all of one type, so swapping two in a call still compiles but
     * sets the wrong setting; the order here matches the field order used by equals, hashCode and
     * toString.
     */
    public Settings2(boolean resetOnDone, boolean enableSoundEffects, boolean showImageInNotifications, boolean saveAfterGeneration, boolean animateStatusBar, boolean isBasicLayoutKey, boolean saveSnapshotAfterEachGeneration, boolean alwaysShowAdvancedOptions, boolean showImage2ImageCompare) {
        this.resetOnDone = resetOnDone;
        this.enableSoundEffects = enableSoundEffects;
        this.showImageInNotifications = showImageInNotifications;
        this.saveAfterGeneration = saveAfterGeneration;
        this.animateStatusBar = animateStatusBar;
        this.isBasicLayoutKey = isBasicLayoutKey;
        this.saveSnapshotAfterEachGeneration = saveSnapshotAfterEachGeneration;
        this.alwaysShowAdvancedOptions = alwaysShowAdvancedOptions;
        this.showImage2ImageCompare = showImage2ImageCompare;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof also rejects null and every other type; the class is final, so no subclass
        // can make equality asymmetric.
        if (!(other instanceof Settings2)) {
            return false;
        }
        Settings2 settings = (Settings2) other;
        return this.resetOnDone == settings.resetOnDone && this.enableSoundEffects == settings.enableSoundEffects && this.showImageInNotifications == settings.showImageInNotifications && this.saveAfterGeneration == settings.saveAfterGeneration && this.animateStatusBar == settings.animateStatusBar && this.isBasicLayoutKey == settings.isBasicLayoutKey && this.saveSnapshotAfterEachGeneration == settings.saveSnapshotAfterEachGeneration && this.alwaysShowAdvancedOptions == settings.alwaysShowAdvancedOptions && this.showImage2ImageCompare == settings.showImage2ImageCompare;
    }

    /**
     * Folds the nine flags as 1 or 0 in field order with the usual multiply-by-31 scheme, letting
     * int overflow wrap. For the no-argument defaults the running value goes 31, 992, 30783,
     * 954304, 29583424, 917086144, then wraps to -1635100608 and 851488704, and the final result
     * is 851488705. Reordering fields changes every hash.
     */
    @Override
    public final int hashCode() {
        boolean flag1 = this.resetOnDone;
        int bit1 = flag1 ? 1 : 0;
        if (flag1) {
            bit1 = 1;
        }
        int hash1 = bit1 * 31;
        boolean flag2 = this.enableSoundEffects;
        int bit2 = flag2 ? 1 : 0;
        if (flag2) {
            bit2 = 1;
        }
        int hash2 = (hash1 + bit2) * 31;
        boolean flag3 = this.showImageInNotifications;
        int bit3 = flag3 ? 1 : 0;
        if (flag3) {
            bit3 = 1;
        }
        int hash3 = (hash2 + bit3) * 31;
        boolean flag4 = this.saveAfterGeneration;
        int bit4 = flag4 ? 1 : 0;
        if (flag4) {
            bit4 = 1;
        }
        int hash4 = (hash3 + bit4) * 31;
        boolean flag5 = this.animateStatusBar;
        int bit5 = flag5 ? 1 : 0;
        if (flag5) {
            bit5 = 1;
        }
        int hash5 = (hash4 + bit5) * 31;
        boolean flag6 = this.isBasicLayoutKey;
        int bit6 = flag6 ? 1 : 0;
        if (flag6) {
            bit6 = 1;
        }
        int hash6 = (hash5 + bit6) * 31;
        boolean flag7 = this.saveSnapshotAfterEachGeneration;
        int bit7 = flag7 ? 1 : 0;
        if (flag7) {
            bit7 = 1;
        }
        int hash7 = (hash6 + bit7) * 31;
        boolean flag8 = this.alwaysShowAdvancedOptions;
        int bit8 = flag8 ? 1 : 0;
        if (flag8) {
            bit8 = 1;
        }
        int hash8 = (hash7 + bit8) * 31;
        boolean flag9 = this.showImage2ImageCompare;
        // The last flag is added without a further multiply by 31; equal objects get equal hashes
        // because every field read here is also compared in equals.
        return hash8 + (flag9 ? 1 : 0);
    }

    /**
     * The text begins with "Settings(" and lists each field as name=value in declaration order,
     * for example "Settings(resetOnDone=true, enableSoundEffects=true, ..." for the defaults.
     */
    @Override
    public final String toString() {
        return "Settings(resetOnDone=" + this.resetOnDone + ", enableSoundEffects=" + this.enableSoundEffects + ", showImageInNotifications=" + this.showImageInNotifications + ", saveAfterGeneration=" + this.saveAfterGeneration + ", animateStatusBar=" + this.animateStatusBar + ", isBasicLayoutKey=" + this.isBasicLayoutKey + ", saveSnapshotAfterEachGeneration=" + this.saveSnapshotAfterEachGeneration + ", alwaysShowAdvancedOptions=" + this.alwaysShowAdvancedOptions + ", showImage2ImageCompare=" + this.showImage2ImageCompare + ")";
    }
}
