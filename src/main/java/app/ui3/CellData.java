/*
 * Pairs a bitmap with the alignment it is drawn at, as an immutable value compared field by field.
 */
package app.ui3;

import android.graphics.Bitmap;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.BiasAlignment;
import kotlin.jvm.internal.Intrinsics;

public final class CellData {
    public final Alignment alignment;
    public final Bitmap image;

    public CellData(Bitmap image, BiasAlignment alignment) {
        this.image = image;
        this.alignment = alignment;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CellData)) {
            return false;
        }
        CellData cellData = (CellData) obj;
        // Intrinsics.areEqual treats two nulls as equal and otherwise defers to equals, so each
        // field is compared with its own equality.
        if (!Intrinsics.areEqual(this.image, cellData.image) || !Intrinsics.areEqual(this.alignment, cellData.alignment)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // The constructor checks neither field for null, yet both are dereferenced here, so
        // hashing needs a non-null image and alignment.
        return this.alignment.hashCode() + (this.image.hashCode() * 31);
    }

    public final String toString() {
        return "CellData(image=" + this.image + ", alignment=" + this.alignment + ")";
    }
}
