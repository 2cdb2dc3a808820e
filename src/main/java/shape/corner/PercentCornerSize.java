/*
 * A corner size given as a percentage of the shape, fixed at construction. It is stored as a float
 * and scales the value Size2.minDimension returns for the shape's size. Equality and hashCode both
 * work on the raw float through Float.compare and Float.hashCode, so they agree with each other.
 */
package shape.corner;

import geometry.Size2;
import unit.Density;

public final class PercentCornerSize implements CornerSize {
    public final float percent;

    public PercentCornerSize(float percent) {
        // Both ends are inclusive, so 0 and 100 are accepted and 100.5 throws.
        if (percent < 0.0f || percent > 100.0f) {
            throw new IllegalArgumentException("The percent should be in the range of [0, 100]");
        }
        this.percent = percent;
    }

    @Override
    public final float toPx(long shapeSize, Density density) {
        float size = Size2.minDimension(shapeSize);
        // If minDimension gives 100 for the shape, a percent of 25 yields 0.25 * 100 = 25 px;
        // density is not used.
        return (PercentCornerSize.this.percent / 100.0f) * size;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PercentCornerSize)) return false;

        PercentCornerSize otherSize = (PercentCornerSize) other;
        // Float.compare treats 0.0 and -0.0 as different, which matches Float.hashCode.
        return Float.compare(this.percent, otherSize.percent) == 0;
    }

    @Override
    public final int hashCode() {
        return Float.hashCode(this.percent);
    }

    @Override
    public final String toString() {
        return "CornerSize(size = " + this.percent + "%)";
    }
}
