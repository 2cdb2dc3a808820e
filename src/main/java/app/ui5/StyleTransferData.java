package app.ui5;

import app.account.StringBuilderUtils;
import app.util.HashUtils;
import app.util.IntHashing;

/**
 * The constructor passes styleName and negativePrompt to ob.i0_2.s0. stylePrompt is stored as
 * given.
 */
public final class StyleTransferData {
    public final int image;
    public final String negativePrompt;
    public final String stylePrompt;
    public final String styleName;

    public StyleTransferData(int image, String styleName, String stylePrompt, String negativePrompt) {
        ob.i0_2.s0(styleName, "styleName");
        ob.i0_2.s0(negativePrompt, "negativePrompt");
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

    @Override
    public int hashCode() {
        // styleName and negativePrompt are hashed directly with String.hashCode, so both must be
        // non-null. stylePrompt goes through HashUtils.combine instead.
        return this.negativePrompt.hashCode() + HashUtils.combine(this.stylePrompt, IntHashing.combine(this.image, this.styleName.hashCode() * 31, 31), 31);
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
        // Compares the same four fields that hashCode folds.
        return ob.i0_2.i0(this.styleName, other.styleName) && this.image == other.image && ob.i0_2.i0(this.stylePrompt, other.stylePrompt) && ob.i0_2.i0(this.negativePrompt, other.negativePrompt);
    }

    @Override
    public String toString() {
        // Prints styleName first, matching the constructor's argument order.
        return StringBuilderUtils.finish(new StringBuilder("StyleTransferData(styleName=").append(this.styleName).append(", image=").append(this.image)
                .append(", stylePrompt=").append(this.stylePrompt).append(", negativePrompt="), this.negativePrompt, ')');
    }
}
