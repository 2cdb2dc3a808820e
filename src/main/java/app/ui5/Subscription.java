/*
 * Immutable subscription plan holding a name, price, id, generation limit, duration and its
 * display text, a most-popular flag and a perks level. The shorter constructor derives the display
 * text from price and duration. Equality and hashing cover all eight fields, and price is the only
 * one they treat as possibly null.
 */
package app.ui5;

import kotlin.jvm.internal.Intrinsics;

public final class Subscription {
    public final String duration;
    public final String durationDesc;
    public final int generationLimit;
    public final String id;
    public final boolean isMostPopular;
    public final String name;
    public final int perksLevel;
    public final String price;

    /**
     * Only id and durationDesc are null-checked. hashCode also dereferences name and duration, so
     * those must be non-null before hashing, while price may be null.
     */
    public Subscription(String name, String price, String id, int generationLimit, String duration, String durationDesc, boolean isMostPopular, int perksLevel) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(durationDesc, "durationDesc");
        this.name = name;
        this.price = price;
        this.id = id;
        this.generationLimit = generationLimit;
        this.duration = duration;
        this.durationDesc = durationDesc;
        this.isMostPopular = isMostPopular;
        this.perksLevel = perksLevel;
    }

    public final String getId() {
        return this.id;
    }

    public final int getPerksLevel() {
        return this.perksLevel;
    }

    public final String getPrice() {
        return this.price;
    }

    public Subscription(String name, String price, String id, int generationLimit, String duration, boolean isMostPopular, int perksLevel) {
        // Builds durationDesc by string concatenation: price "4.99" and duration "month" give
        // "4.99/month". A null price yields "null/month", since concatenation prints null that
        // way.
        this(name, price, id, generationLimit, duration, price + "/" + duration, isMostPopular, perksLevel);
    }

    @Override
    public int hashCode() {
        // Starts from name's hash, and price adds 0 when null. The running total is multiplied by
        // 31 before each later field is added, ending with perksLevel.
        int i = this.name.hashCode() * 31;
        String str = this.price;
        return ((((((i + (str == null ? 0 : str.hashCode())) * 31 + this.id.hashCode()) * 31 + Integer.hashCode(this.generationLimit)) * 31 + this.duration.hashCode()) * 31
                + this.durationDesc.hashCode()) * 31 + (this.isMostPopular ? 1 : 0)) * 31 + Integer.hashCode(this.perksLevel);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Subscription)) {
            return false;
        }
        Subscription other = (Subscription) obj;
        // Strings go through Intrinsics.areEqual, so two null prices match. The ints and the flag
        // are compared with ==, and the chain stops at the first mismatch.
        return Intrinsics.areEqual(this.name, other.name) && Intrinsics.areEqual(this.price, other.price) && Intrinsics.areEqual(this.id, other.id) && this.generationLimit == other.generationLimit && Intrinsics.areEqual(this.duration, other.duration) && Intrinsics.areEqual(this.durationDesc, other.durationDesc) && this.isMostPopular == other.isMostPopular && this.perksLevel == other.perksLevel;
    }

    @Override
    public String toString() {
        return new StringBuilder("Subscription(name=").append(this.name).append(", price=").append(this.price).append(", id=")
                .append(this.id).append(", generationLimit=").append(this.generationLimit).append(", duration=").append(this.duration)
                .append(", durationDesc=").append(this.durationDesc).append(", isMostPopular=").append(this.isMostPopular).append(", perksLevel=").append(this.perksLevel)
                .append(')').toString();
    }
}
