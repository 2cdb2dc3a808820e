/*
 * Immutable perk entry holding a description, the minimum perks level it needs and a custom flag.
 * Equality and hashing cover all three fields.
 */
package app.ui5;

import kotlin.jvm.internal.Intrinsics;

public final class Perk {
    public final int minimumPerksLevel;
    public final String perkDescription;
    public final boolean useCustom;

    /**
     * perkDescription is not null-checked, but hashCode dereferences it, so it must be non-null
     * before hashing.
     */
    public Perk(String perkDescription, int minimumPerksLevel, boolean useCustom) {
        this.minimumPerksLevel = minimumPerksLevel;
        this.perkDescription = perkDescription;
        this.useCustom = useCustom;
    }

    public final int getMinimumPerksLevel() {
        return this.minimumPerksLevel;
    }

    public final String getPerkDescription() {
        return this.perkDescription;
    }

    public final boolean isUseCustom() {
        return this.useCustom;
    }

    @Override
    public int hashCode() {
        // For level 2, description hash h and useCustom true, the result is (2*31+h)*31+1.
        return (((Integer.hashCode(this.minimumPerksLevel) * 31 + this.perkDescription.hashCode()) * 31) + (this.useCustom ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Perk)) {
            return false;
        }
        Perk other = (Perk) obj;
        return this.minimumPerksLevel == other.minimumPerksLevel && Intrinsics.areEqual(this.perkDescription, other.perkDescription) && this.useCustom == other.useCustom;
    }

    @Override
    public String toString() {
        return "Perk(minimumPerksLevel=" + this.minimumPerksLevel + ", perkDescription=" + this.perkDescription + ", useCustom=" + this.useCustom + ")";
    }
}
