/*
 * A corner size given as a fixed dp value. Its pixel size depends only on the density and not on
 * the shape's size. Equality compares sizes through DpValue.equalValues, and hashCode hashes the
 * raw float.
 */
package shape.corner;

import unit.Density;
import unit.DpValue;

public final class DpCornerSize implements CornerSize {
    public final float size;

    public DpCornerSize(float size) {
        this.size = size;
    }

    @Override
    public final float toPx(long shapeSize, Density density) {
        // shapeSize is ignored, so a corner of a given size in dp gets the same radius on any
        // shape.
        return density.toPx(this.size);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DpCornerSize)) return false;

        DpCornerSize other = (DpCornerSize) o;
        return DpValue.equalValues(this.size, other.size);
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.size);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.size + ".dp)";
    }
}
