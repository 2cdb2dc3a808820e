/*
 * Immutable dialog description holding an icon id and the label, description, negative and
 * positive texts. Comparison and hashing cover all five fields.
 */
package app.ui5;

import kotlin.jvm.internal.Intrinsics;

public final class DialogData {
    public final String description;
    public final int icon;
    public final String label;
    public final String negative;
    public final String positive;

    /**
     * Only description is null-checked here. hashCode also dereferences label, negative and
     * positive, so all four strings must be non-null before hashing.
     */
    public DialogData(int icon, String label, String description, String negative, String positive) {
        Intrinsics.checkNotNullParameter(description, "description");
        this.icon = icon;
        this.label = label;
        this.description = description;
        this.negative = negative;
        this.positive = positive;
    }

    @Override
    public int hashCode() {
        return ((((Integer.hashCode(this.icon) * 31 + this.label.hashCode()) * 31 + this.description.hashCode()) * 31 + this.negative.hashCode()) * 31) + this.positive.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DialogData)) {
            return false;
        }
        DialogData other = (DialogData) obj;
        // The icon ints are compared with ==. Each string goes through Intrinsics.areEqual, which
        // treats two nulls as equal, and the chain stops at the first mismatching field.
        return this.icon == other.icon && Intrinsics.areEqual(this.label, other.label) && Intrinsics.areEqual(this.description, other.description) && Intrinsics.areEqual(this.negative, other.negative) && Intrinsics.areEqual(this.positive, other.positive);
    }

    @Override
    public String toString() {
        return new StringBuilder("DialogData(icon=").append(this.icon).append(", label=").append(this.label)
                .append(", description=").append(this.description).append(", negative=").append(this.negative).append(", positive=").append(this.positive).append(')').toString();
    }
}
