/*
 * Holds the saved settings of one image generation as an immutable value, the record that
 * GenerationRepository.readSnapshots builds from each stored line. equals, hashCode and toString
 * all cover the same sixteen fields in the same order, so two snapshots with identical settings
 * compare equal and hash alike whatever their origin. Only date and id are checked for null at
 * construction; the other references may be null except where hashCode requires otherwise.
 */
package app.generation;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

import java.util.List;
import java.util.Map;

public final class GenerationSnapshot {
    /**
     * Null when no prompt was stored.
     */
    public final String prompt;
    public final String initImage;
    public final String date;
    public final String id;
    public final String model;
    public final Map loraModels;
    /**
     * Width and height in that order, or null when no usable ratio was stored.
     */
    public final Pair aspectRatio;
    public final List negativeWords;
    /**
     * Kept as text; the repository uses the empty string when none was stored.
     */
    public final String seed;
    public final boolean highQuality;
    public final int denoisingSteps;
    public final float cfgScale;
    public final int clipSkip;
    public final float strength;
    public final int samples;
    public final String style;

    /**
     * Passing null for date or id throws NullPointerException from the Kotlin null check. The map
     * and list references are stored as given, so later changes to them show through this object.
     */
    public GenerationSnapshot(String prompt, String initImage, String date, String id, String model, Map loraModels, Pair aspectRatio, List negativeWords, String seed, boolean highQuality, int denoisingSteps, float cfgScale, int clipSkip, float strength, int samples, String style) {
        Intrinsics.checkNotNullParameter(date, "date");
        Intrinsics.checkNotNullParameter(id, "id");
        this.prompt = prompt;
        this.initImage = initImage;
        this.date = date;
        this.id = id;
        this.model = model;
        this.loraModels = loraModels;
        this.aspectRatio = aspectRatio;
        this.negativeWords = negativeWords;
        this.seed = seed;
        this.highQuality = highQuality;
        this.denoisingSteps = denoisingSteps;
        this.cfgScale = cfgScale;
        this.clipSkip = clipSkip;
        this.strength = strength;
        this.samples = samples;
        this.style = style;
    }

    public final Pair getAspectRatio() {
        return this.aspectRatio;
    }

    public final Map getLoraModels() {
        return this.loraModels;
    }

    public final String getModel() {
        return this.model;
    }

    public final List getNegativeWords() {
        return this.negativeWords;
    }

    public final int getSamples() {
        return this.samples;
    }

    public final String getStyle() {
        return this.style;
    }

    /**
     * Compares fields in declaration order and returns at the first difference. Floats go through
     * Float.compare, so two NaN cfgScale values count as equal while 0.0 and -0.0 do not, matching
     * Float.hashCode below.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof GenerationSnapshot)) {
            return false;
        }
        GenerationSnapshot generationSnapshot = (GenerationSnapshot) other;
        if (!Intrinsics.areEqual(this.prompt, generationSnapshot.prompt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.initImage, generationSnapshot.initImage)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.date, generationSnapshot.date)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.id, generationSnapshot.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.model, generationSnapshot.model)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.loraModels, generationSnapshot.loraModels)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.aspectRatio, generationSnapshot.aspectRatio)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.negativeWords, generationSnapshot.negativeWords)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.seed, generationSnapshot.seed)) {
            return false;
        }
        if (this.highQuality != generationSnapshot.highQuality || this.denoisingSteps != generationSnapshot.denoisingSteps || Float.compare(this.cfgScale, generationSnapshot.cfgScale) != 0 || this.clipSkip != generationSnapshot.clipSkip || Float.compare(this.strength, generationSnapshot.strength) != 0 || this.samples != generationSnapshot.samples) {
            return false;
        }
        return Intrinsics.areEqual(this.style, generationSnapshot.style);
    }

    /**
     * Folds each field into the running total with a multiply-by-31 step, using 0 for a null
     * nullable field and 1 or 0 for highQuality. loraModels and negativeWords are dereferenced
     * directly, so hashCode throws NullPointerException if either is null; readSnapshots supplies
     * both as non-null.
     */
    @Override
    public int hashCode() {
        int result = (this.prompt == null ? 0 : this.prompt.hashCode()) * 31;
        result = (result + (this.initImage == null ? 0 : this.initImage.hashCode())) * 31;
        result = (result + Objects.hashCode(this.date)) * 31;
        result = (result + Objects.hashCode(this.id)) * 31;
        result = (result + Objects.hashCode(this.model)) * 31;
        result = (this.loraModels.hashCode() + result) * 31;
        result = (result + (this.aspectRatio == null ? 0 : this.aspectRatio.hashCode())) * 31;
        result = (this.negativeWords.hashCode() + result) * 31;
        result = (result + Objects.hashCode(this.seed)) * 31;
        result = (result + (this.highQuality ? 1 : 0)) * 31;
        result = (result + Integer.hashCode(this.denoisingSteps)) * 31;
        result = (result + Float.hashCode(this.cfgScale)) * 31;
        result = (result + Integer.hashCode(this.clipSkip)) * 31;
        result = (result + Float.hashCode(this.strength)) * 31;
        result = (result + Integer.hashCode(this.samples)) * 31;
        return result + (this.style == null ? 0 : this.style.hashCode());
    }

    /**
     * Renders every field in Kotlin data-class style, for example GenerationSnapshot(prompt=cat,
     * initImage=null, ...), with null references printed as null.
     */
    @Override
    public String toString() {
        StringBuilder build = new StringBuilder("GenerationSnapshot(prompt=");
        build.append(this.prompt);
        build.append(", initImage=");
        build.append(this.initImage);
        build.append(", date=");
        build.append(this.date);
        build.append(", id=");
        build.append(this.id);
        build.append(", model=");
        build.append(this.model);
        build.append(", loraModels=");
        build.append(this.loraModels);
        build.append(", aspectRatio=");
        build.append(this.aspectRatio);
        build.append(", negativeWords=");
        build.append(this.negativeWords);
        build.append(", seed=");
        build.append(this.seed);
        build.append(", highQuality=");
        build.append(this.highQuality);
        build.append(", denoisingSteps=");
        build.append(this.denoisingSteps);
        build.append(", cfgScale=");
        build.append(this.cfgScale);
        build.append(", clipSkip=");
        build.append(this.clipSkip);
        build.append(", strength=");
        build.append(this.strength);
        build.append(", samples=");
        build.append(this.samples);
        build.append(", style=");
        return build.append(this.style).append(')').toString();
    }
}
