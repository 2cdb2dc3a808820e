/*
 * Immutable description of a subscription tier: its id, a generation limit, a Flux generation
 * limit, a perks level and a most-popular flag. The three numeric limits have getters. All five
 * fields take part in equals, hashCode and toString.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class RawSubscription {
    public final int fluxGenerationLimit;
    /**
     * Non-null id, checked in the constructor; it has no getter but is part of equality.
     */
    public final String id;
    /**
     * Part of equality and hashing but with no getter.
     */
    public final boolean isMostPopular;
    public final int generationLimit;
    public final int perksLevel;

    /**
     * Arguments map in order to id, generationLimit, isMostPopular, fluxGenerationLimit and
     * perksLevel; only id is null-checked.
     */
    public RawSubscription(String str, int i, boolean z, int i2, int i3) {
        Intrinsics.checkNotNullParameter(str, "id");
        this.id = str;
        this.generationLimit = i;
        this.isMostPopular = z;
        this.fluxGenerationLimit = i2;
        this.perksLevel = i3;
    }

    public final int getFluxGenerationLimit() {
        return this.fluxGenerationLimit;
    }

    public final int getGenerationLimit() {
        return this.generationLimit;
    }

    public final int getPerksLevel() {
        return this.perksLevel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RawSubscription)) {
            return false;
        }
        RawSubscription rawSubscription = (RawSubscription) obj;
        // All five fields must match; any single difference makes the tiers unequal.
        if (Intrinsics.areEqual(this.id, rawSubscription.id) && this.generationLimit == rawSubscription.generationLimit && this.isMostPopular == rawSubscription.isMostPopular && this.fluxGenerationLimit == rawSubscription.fluxGenerationLimit && this.perksLevel == rawSubscription.perksLevel) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Multiply-by-31 chain over id, then generationLimit; the boolean and the two remaining
        // ints follow.
        int hashCode = (this.id.hashCode() * 31 + Integer.hashCode(this.generationLimit)) * 31;
        boolean z = this.isMostPopular;
        // The boolean adds 1 when true and 0 when false.
        int i = 1;
        if (!z) {
            i = z ? 1 : 0;
        }
        int hashField = ((hashCode + i) * 31 + Integer.hashCode(this.fluxGenerationLimit)) * 31;
        // perksLevel is added last with no further multiply.
        return Integer.hashCode(this.perksLevel) + hashField;
    }

    @Override
    public final String toString() {
        String str = this.id;
        int i = this.generationLimit;
        boolean z = this.isMostPopular;
        int i2 = this.fluxGenerationLimit;
        int i3 = this.perksLevel;
        StringBuilder sb = new StringBuilder("RawSubscription(id=");
        sb.append(str);
        sb.append(", generationLimit=");
        sb.append(i);
        sb.append(", isMostPopular=");
        sb.append(z);
        sb.append(", fluxGenerationLimit=");
        sb.append(i2);
        sb.append(", perksLevel=");
        return sb.append(i3).append(')').toString();
    }
}
