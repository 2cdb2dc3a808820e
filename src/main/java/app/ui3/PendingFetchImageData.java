/*
 * Holds every parameter of one image generation or edit request: prompts, model, LoRA map, size,
 * seed, sampler settings, source bitmaps, inpainting and outpainting options, and the upscale
 * factor. It also holds the mutable progress fields samples, state and requestID. The constructor
 * takes a bit mask, and each set bit replaces its argument with a fixed default. Equality and
 * hashing include the mutable fields, so changing them changes the object's place in hashed
 * collections.
 */
package app.ui3;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

import app.ui2.ExtendOptions;
import app.ui2.InPaintingData;
import app.ui5.ModelData;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PendingFetchImageData {
    public final Map addedLoraModels;
    public final Float cfgScale;
    public final Integer clipSkip;
    public final Pair dimensions;
    public final String editPromptEntry;
    public final String fileExtension;
    public final List extendDirections;
    public final String key;
    public final Bitmap initImage;
    public final Bitmap inputImage;
    public final InPaintingData inPaintingData;
    public final boolean isFlux;
    public final String negativePrompts;
    /**
     * Mutable like state and requestID, and part of equals and hashCode.
     */
    public int samples;
    public final String promptEntry;
    public final ModelData modelData;
    public final Integer denoisingSteps;
    public final ExtendOptions outPaintingData;
    public final String selectedImage2ImageStyle;
    public final Float strength;
    public final Long seed;
    /**
     * Always 0 after construction; it is changed only from outside this class.
     */
    public int state;
    public final boolean highQuality;
    /**
     * Always null after construction.
     */
    public String requestID;
    public final int imageEditType;
    public final int upscaleFactor;

    // Each set bit of defaultsMask makes the matching argument fall back to its default value.
    public PendingFetchImageData(boolean isFlux, String key, String promptEntry, String editPromptEntry, String negativePrompts, ModelData modelData, Map addedLoraModels, Pair dimensions, Long seed, int imageEditType, String fileExtension, Bitmap initImage, Bitmap inputImage, boolean highQuality, Integer denoisingSteps, Float cfgScale, Integer clipSkip, Float strength, int samples, String selectedImage2ImageStyle, InPaintingData inPaintingData, ExtendOptions outPaintingData, int upscaleFactor, int defaultsMask) {
        // Bits 4, 8 and 16 turn the three prompts into empty strings. Example: mask 28 (4+8+16)
        // clears all three while the other arguments pass through.
        String promptValue = (defaultsMask & 4) != 0 ? "" : promptEntry;
        String editPromptValue = (defaultsMask & 8) != 0 ? "" : editPromptEntry;
        String negativePromptsValue = (defaultsMask & 16) != 0 ? "" : negativePrompts;
        // Bit 64 replaces the LoRA models with an empty map.
        Map loraModels = (defaultsMask & 64) != 0 ? MapsKt.emptyMap() : addedLoraModels;
        // Numeric defaults: bit 65536 gives 20 steps, 131072 a CFG scale of 7.0, 262144 a clip
        // skip of 0 and 524288 a strength of 0.8. Example: mask 196608 (65536+131072) sets steps
        // 20 and CFG 7.0 but keeps the given clipSkip and strength.
        Integer stepsValue = (defaultsMask & 65536) != 0 ? 20 : denoisingSteps;
        Float cfgScaleValue = (defaultsMask & 131072) != 0 ? Float.valueOf(7.0f) : cfgScale;
        Integer clipSkipValue = (defaultsMask & 262144) != 0 ? 0 : clipSkip;
        Float strengthValue = (defaultsMask & 524288) != 0 ? Float.valueOf(0.8f) : strength;
        List directions = (defaultsMask & 4194304) != 0 ? CollectionsKt.emptyList() : null;
        // These checks run on the values after defaults are applied, so a null prompt passes when
        // its default bit is set.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(promptValue, "promptEntry");
        Intrinsics.checkNotNullParameter(editPromptValue, "editPromptEntry");
        Intrinsics.checkNotNullParameter(negativePromptsValue, "negativePrompts");
        Intrinsics.checkNotNullParameter(dimensions, "dimensions");
        Intrinsics.checkNotNullParameter(directions, "extendDirections");
        // Bit 1 forces isFlux to false.
        this.isFlux = (defaultsMask & 1) != 0 ? false : isFlux;
        this.key = key;
        this.promptEntry = promptValue;
        this.editPromptEntry = editPromptValue;
        this.negativePrompts = negativePromptsValue;
        // Bit 32 drops the model data, and bit 256 below drops the seed.
        this.modelData = (defaultsMask & 32) != 0 ? null : modelData;
        this.addedLoraModels = loraModels;
        this.dimensions = dimensions;
        this.seed = (defaultsMask & 256) != 0 ? null : seed;
        // key, dimensions, imageEditType, fileExtension, initImage and samples have no mask bit
        // and are always taken as passed.
        this.imageEditType = imageEditType;
        this.fileExtension = fileExtension;
        this.state = 0;
        this.requestID = null;
        this.initImage = initImage;
        // Bit 16384 clears inputImage, and bit 32768 forces highQuality to true.
        this.inputImage = (defaultsMask & 16384) != 0 ? null : inputImage;
        this.highQuality = (defaultsMask & 32768) != 0 ? true : highQuality;
        this.denoisingSteps = stepsValue;
        this.cfgScale = cfgScaleValue;
        this.clipSkip = clipSkipValue;
        this.strength = strengthValue;
        this.samples = samples;
        // Bits 2097152, 8388608 and 16777216 set the style, the inpainting data and the
        // outpainting data to null. Bit 33554432 sets the upscale factor to 1.
        this.selectedImage2ImageStyle = (defaultsMask & 2097152) != 0 ? null : selectedImage2ImageStyle;
        this.extendDirections = directions;
        this.inPaintingData = (defaultsMask & 8388608) != 0 ? null : inPaintingData;
        this.outPaintingData = (defaultsMask & 16777216) != 0 ? null : outPaintingData;
        this.upscaleFactor = (defaultsMask & 33554432) != 0 ? 1 : upscaleFactor;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingFetchImageData)) {
            return false;
        }
        PendingFetchImageData other = (PendingFetchImageData) obj;
        // Every field takes part, including the mutable state, requestID and samples. Two requests
        // with the same settings therefore stop being equal once one of them gets a request id.
        if (this.isFlux != other.isFlux || !Intrinsics.areEqual(this.key, other.key) || !Intrinsics.areEqual(this.promptEntry, other.promptEntry) || !Intrinsics.areEqual(this.editPromptEntry, other.editPromptEntry) || !Intrinsics.areEqual(this.negativePrompts, other.negativePrompts) || !Intrinsics.areEqual(this.modelData, other.modelData) || !Intrinsics.areEqual(this.addedLoraModels, other.addedLoraModels) || !Intrinsics.areEqual(this.dimensions, other.dimensions) || !Intrinsics.areEqual(this.seed, other.seed) || this.imageEditType != other.imageEditType || !Intrinsics.areEqual(this.fileExtension, other.fileExtension) || this.state != other.state || !Intrinsics.areEqual(this.requestID, other.requestID) || !Intrinsics.areEqual(this.initImage, other.initImage) || !Intrinsics.areEqual(this.inputImage, other.inputImage) || this.highQuality != other.highQuality || !Intrinsics.areEqual(this.denoisingSteps, other.denoisingSteps) || !Intrinsics.areEqual(this.cfgScale, other.cfgScale) || !Intrinsics.areEqual(this.clipSkip, other.clipSkip) || !Intrinsics.areEqual(this.strength, other.strength) || this.samples != other.samples || !Intrinsics.areEqual(this.selectedImage2ImageStyle, other.selectedImage2ImageStyle) || !Intrinsics.areEqual(this.extendDirections, other.extendDirections) || !Intrinsics.areEqual(this.inPaintingData, other.inPaintingData) || !Intrinsics.areEqual(this.outPaintingData, other.outPaintingData) || this.upscaleFactor != other.upscaleFactor) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Each step adds a field's hash and then multiplies by 31, and nullable fields add 0 when
        // null. key, the prompts, dimensions, fileExtension and extendDirections are hashed
        // without a null check, so they must be non-null here.
        int result = (this.isFlux ? 1 : 0) * 31;
        result = (result + this.key.hashCode()) * 31;
        result = (result + this.promptEntry.hashCode()) * 31;
        result = (result + this.editPromptEntry.hashCode()) * 31;
        result = (result + this.negativePrompts.hashCode()) * 31;
        result = (result + (this.modelData == null ? 0 : this.modelData.hashCode())) * 31;
        result = (result + (this.addedLoraModels == null ? 0 : this.addedLoraModels.hashCode())) * 31;
        result = (this.dimensions.hashCode() + result) * 31;
        result = (result + (this.seed == null ? 0 : this.seed.hashCode())) * 31;
        result = (result + Integer.hashCode(this.imageEditType)) * 31;
        result = (result + this.fileExtension.hashCode()) * 31;
        result = (result + Integer.hashCode(this.state)) * 31;
        result = (result + (this.requestID == null ? 0 : this.requestID.hashCode())) * 31;
        result = (result + (this.initImage == null ? 0 : this.initImage.hashCode())) * 31;
        result = (result + (this.inputImage == null ? 0 : this.inputImage.hashCode())) * 31;
        result = (result + (this.highQuality ? 1 : 0)) * 31;
        result = (result + (this.denoisingSteps == null ? 0 : this.denoisingSteps.hashCode())) * 31;
        result = (result + (this.cfgScale == null ? 0 : this.cfgScale.hashCode())) * 31;
        result = (result + (this.clipSkip == null ? 0 : this.clipSkip.hashCode())) * 31;
        result = (result + (this.strength == null ? 0 : this.strength.hashCode())) * 31;
        result = (result + Integer.hashCode(this.samples)) * 31;
        result = (result + (this.selectedImage2ImageStyle == null ? 0 : this.selectedImage2ImageStyle.hashCode())) * 31;
        result = (this.extendDirections.hashCode() + result) * 31;
        result = (result + (this.inPaintingData == null ? 0 : this.inPaintingData.hashCode())) * 31;
        result = (result + (this.outPaintingData == null ? 0 : this.outPaintingData.hashCode())) * 31;
        return Integer.hashCode(this.upscaleFactor) + result;
    }

    public final String toString() {
        return new StringBuilder("PendingFetchImageData(isFLux=").append(this.isFlux).append(", key=").append(this.key)
                .append(", promptEntry=").append(this.promptEntry).append(", editPromptEntry=").append(this.editPromptEntry).append(", negativePrompts=")
                .append(this.negativePrompts).append(", modelData=").append(this.modelData).append(", addedLoraModels=").append(this.addedLoraModels)
                .append(", dimensions=").append(this.dimensions).append(", seed=").append(this.seed).append(", imageEditType=").append(this.imageEditType)
                .append(", fileExtension=").append(this.fileExtension).append(", state=").append(this.state).append(", requestID=").append(this.requestID)
                .append(", initImage=").append(this.initImage).append(", inputImage=").append(this.inputImage).append(", highQuality=").append(this.highQuality)
                .append(", denoisingSteps=").append(this.denoisingSteps).append(", cfgScale=").append(this.cfgScale).append(", clipSkip=").append(this.clipSkip)
                .append(", strength=").append(this.strength).append(", samples=").append(this.samples).append(", selectedImage2ImageStyle=")
                .append(this.selectedImage2ImageStyle).append(", extendDirections=").append(this.extendDirections).append(", inPaintingData=").append(this.inPaintingData)
                .append(", outPaintingData=").append(this.outPaintingData).append(", upscaleFactor=").append(this.upscaleFactor).append(')').toString();
    }
}
