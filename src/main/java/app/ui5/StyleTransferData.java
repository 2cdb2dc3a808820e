/*
 * Immutable style preset holding an int image, a style name, an optional style prompt and a
 * negative prompt. Equality and hashing cover all four fields.
 */
package app.ui5;

import kotlin.jvm.internal.Intrinsics;

public final class StyleTransferData {
    public final int image;
    public final String negativePrompt;
    public final String stylePrompt;
    public final String styleName;

    /**
     * styleName and negativePrompt must be non-null or the checks throw. stylePrompt may be null,
     * and both equals and hashCode accept that.
     */
    public StyleTransferData(int image, String styleName, String stylePrompt, String negativePrompt) {
        Intrinsics.checkNotNullParameter(styleName, "styleName");
        Intrinsics.checkNotNullParameter(negativePrompt, "negativePrompt");
        this.styleName = styleName;
        this.image = image;
        this.stylePrompt = stylePrompt;
        this.negativePrompt = negativePrompt;
    }

    public final int getImage() {
        return this.image;
    }

    public final String getStyleName() {
        return this.styleName;
    }

    /**
     * With styleName hash s, image 5, a null stylePrompt and negativePrompt hash n, the result is
     * ((s*31+5)*31+0)*31+n.
     */
    @Override
    public int hashCode() {
        // styleName and negativePrompt are hashed directly with String.hashCode, so both must be
        // non-null. stylePrompt is folded in between them.
        return this.negativePrompt.hashCode() + (((this.styleName.hashCode() * 31 + Integer.hashCode(this.image)) * 31 + (this.stylePrompt == null ? 0 : this.stylePrompt.hashCode())) * 31);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof StyleTransferData)) {
            return false;
        }
        StyleTransferData other = (StyleTransferData) obj;
        // Fields are compared in the order name, image, prompt, negative prompt, stopping at the
        // first difference. Two null style prompts count as equal.
        return Intrinsics.areEqual(this.styleName, other.styleName) && this.image == other.image && Intrinsics.areEqual(this.stylePrompt, other.stylePrompt) && Intrinsics.areEqual(this.negativePrompt, other.negativePrompt);
    }

    @Override
    public String toString() {
        return new StringBuilder("StyleTransferData(styleName=").append(this.styleName).append(", image=").append(this.image)
                .append(", stylePrompt=").append(this.stylePrompt).append(", negativePrompt=").append(this.negativePrompt).append(')').toString();
    }
}
