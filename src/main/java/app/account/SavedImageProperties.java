/*
 * Pairs a saved image file with its dimensions as a Kotlin Pair, with equality, hashing and text
 * output over both fields.
 */
package app.account;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import java.io.File;

public final class SavedImageProperties {
    /**
     * Kotlin Pair; its element types are not fixed here.
     */
    public final Pair dimensions;
    public final File path;

    /**
     * Neither argument is null-checked, but hashCode dereferences both, so either being null makes
     * hashCode throw.
     */
    public SavedImageProperties(File file, Pair dimensions) {
        this.path = file;
        this.dimensions = dimensions;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SavedImageProperties)) {
            return false;
        }
        SavedImageProperties savedImageProperties = (SavedImageProperties) obj;
        if (Intrinsics.areEqual(this.path, savedImageProperties.path) && Intrinsics.areEqual(this.dimensions, savedImageProperties.dimensions)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals path.hashCode() * 31 + dimensions.hashCode().
        return this.dimensions.hashCode() + (this.path.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Produces text such as "SavedImageProperties(path=..., dimensions=(w, h))", using File
        // and Pair toString.
        return "SavedImageProperties(path=" + this.path + ", dimensions=" + this.dimensions + ")";
    }
}
