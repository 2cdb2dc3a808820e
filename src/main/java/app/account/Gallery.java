/*
 * Bundles a name and a list of GalleryImage entries with the prompt, model id, loraModels map,
 * seed, file extension and other settings tied to them. It behaves as a value: equals and hashCode
 * compare all ten fields. images is compared element by element through List.equals, which relies
 * on GalleryImage.equals.
 */
package app.account;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class Gallery {

    @NonNull
    public final String name;
    /**
     * The constructor takes an ArrayList and stores that same list without copying, so later
     * changes by whoever holds it show here and alter hashCode.
     */
    @NonNull
    public final List<GalleryImage> images;
    @NonNull
    public final String prompt;
    @NonNull
    public final String modelId;
    /**
     * Nullable like imageEditType and style; equals and hashCode treat null as a value for these
     * three.
     */
    public final Map<String, Double> loraModels;
    @NonNull
    public final String seed;
    @NonNull
    public final String fileExtension;
    /**
     * Boxed so that it can be null.
     */
    public final Integer imageEditType;
    public final boolean isFluxDev;
    public final String style;

    public Gallery(@NonNull String name, @NonNull ArrayList<GalleryImage> images,
                   @NonNull String prompt, @NonNull String modelId,
                   Map<String, Double> loraModels, @NonNull String seed, @NonNull String fileExtension,
                   Integer imageEditType, boolean isFluxDev, String style) {
        this.name = name;
        this.images = images;
        this.prompt = prompt;
        this.modelId = modelId;
        this.loraModels = loraModels;
        this.seed = seed;
        this.fileExtension = fileExtension;
        this.imageEditType = imageEditType;
        this.isFluxDev = isFluxDev;
        this.style = style;
    }



    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof Gallery)) return false;

        Gallery o = (Gallery) other;
        // name, prompt and fileExtension are dereferenced directly and must be non-null; the
        // remaining fields go through the null-safe Objects.equals.
        if (!this.name.equals(o.name)) return false;
        if (!Objects.equals(this.images, o.images)) return false;
        if (!this.prompt.equals(o.prompt)) return false;
        if (!Objects.equals(this.modelId, o.modelId)) return false;
        if (!Objects.equals(this.loraModels, o.loraModels)) return false;
        if (!Objects.equals(this.seed, o.seed)) return false;
        if (!this.fileExtension.equals(o.fileExtension)) return false;
        if (!Objects.equals(this.imageEditType, o.imageEditType)) return false;
        if (isFluxDev != o.isFluxDev) return false;
        if (!Objects.equals(this.style, o.style)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = name.hashCode();
        // Combines fields in the order equals checks them, with multiplier 31; a null loraModels,
        // imageEditType or style adds 0.
        result = (result * 31) + images.hashCode();
        result = (result * 31) + prompt.hashCode();
        result = (result * 31) + modelId.hashCode();
        result = (result * 31) + (loraModels == null ? 0 : loraModels.hashCode());
        result = (result * 31) + seed.hashCode();
        result = (result * 31) + fileExtension.hashCode();
        result = (result * 31) + Objects.hashCode(imageEditType);
        result = (result * 31) + (isFluxDev ? 1 : 0);
        result = (result * 31) + Objects.hashCode(style);
        return result;
    }

    @Override
    public String toString() {
        // The label reads modelID although the field is modelId.
        return "Gallery(name="
                + this.name + ", images="
                + this.images + ", prompt="
                + this.prompt + ", modelID="
                + this.modelId + ", loraModels="
                + this.loraModels + ", seed="
                + this.seed + ", fileExtension="
                + this.fileExtension + ", imageEditType="
                + this.imageEditType + ", isFluxDev="
                + this.isFluxDev + ", style="
                + this.style + ')';
    }
}
