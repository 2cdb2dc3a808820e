/*
 * Value holder pairing a purchase identifier with an integer type, with equality, hashing and text
 * output over both fields.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class Purchases {
    public final String purchaseId;
    public final int type;

    /**
     * A null id is rejected; type is stored as given.
     */
    public Purchases(String str, int i) {
        Intrinsics.checkNotNullParameter(str, "id");
        this.purchaseId = str;
        this.type = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Purchases)) {
            return false;
        }
        Purchases purchases = (Purchases) obj;
        if (Intrinsics.areEqual(this.purchaseId, purchases.purchaseId) && this.type == purchases.type) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals purchaseId.hashCode() * 31 + type, so an id hash of 10 and type 2 give 312.
        return Integer.hashCode(this.type) + (this.purchaseId.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // The label reads "id" although the field is purchaseId.
        StringBuilder sb = new StringBuilder("Purchases(id=");
        sb.append(this.purchaseId);
        sb.append(", type=");
        return sb.append(this.type).append(')').toString();
    }
}
