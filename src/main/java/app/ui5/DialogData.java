package app.ui5;

import app.account.StringBuilderUtils;
import app.util.HashUtils;

/**
 * The constructor passes only description to ob.i0_2.s0. The other strings are stored as given.
 */
public final class DialogData {
    public final String description;
    public final int icon;
    public final String label;
    public final String negative;
    public final String positive;

    public DialogData(int icon, String label, String description, String negative, String positive) {
        ob.i0_2.s0(description, "description");
        this.icon = icon;
        this.label = label;
        this.description = description;
        this.negative = negative;
        this.positive = positive;
    }

    @Override
    public int hashCode() {
        // Folds icon, label, description and negative in that order, then adds
        // positive.hashCode(). positive must therefore be non-null whenever an instance is hashed.
        return (HashUtils.combine(this.negative, HashUtils.combine(this.description, HashUtils.combine(this.label, Integer.hashCode(this.icon) * 31, 31), 31), 31)) + this.positive.hashCode();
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
        return this.icon == other.icon && ob.i0_2.i0(this.label, other.label) && ob.i0_2.i0(this.description, other.description) && ob.i0_2.i0(this.negative, other.negative) && ob.i0_2.i0(this.positive, other.positive);
    }

    @Override
    public String toString() {
        // Prints fields in constructor order, ending with positive.
        return StringBuilderUtils.finish(new StringBuilder("DialogData(icon=").append(this.icon).append(", label=").append(this.label)
                .append(", description=").append(this.description).append(", negative=").append(this.negative).append(", positive="), this.positive, ')');
    }
}
