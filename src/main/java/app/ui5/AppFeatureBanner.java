/*
 * Immutable value holder for three ints describing a feature banner, with equality, hashing and a
 * text form that cover all three fields.
 */
package app.ui5;

public final class AppFeatureBanner {
    public final int image;
    public final int imageEditInt;
    public final int index;

    /**
     * Parameters come in the order image, index, imageEditInt. This differs from the field
     * declaration order, so positional callers must follow this signature.
     */
    public AppFeatureBanner(int image, int index, int imageEditInt) {
        this.image = image;
        this.index = index;
        this.imageEditInt = imageEditInt;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof AppFeatureBanner)) {
            return false;
        } else {
            AppFeatureBanner other = (AppFeatureBanner) obj;
            if (this.image != other.image) {
                return false;
            } else if (this.index != other.index) {
                return false;
            } else {
                return this.imageEditInt == other.imageEditInt;
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds image, then index, then imageEditInt, multiplying by 31 between steps. For
        // image=1, index=2, imageEditInt=3 it gives (1*31+2)*31+3 = 1026.
        return Integer.hashCode(this.imageEditInt) + ((Integer.hashCode(this.image) * 31 + Integer.hashCode(this.index)) * 31);
    }

    @Override
    public String toString() {
        return new StringBuilder("AppFeatureBanner(image=").append(this.image).append(", index=").append(this.index).append(", imageEditInt=").append(this.imageEditInt).append(')').toString();
    }
}
