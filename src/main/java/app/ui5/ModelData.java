/*
 * Immutable model description used for listing. It holds a preview image id, a name and id, class
 * and type strings, flags for access and features, and an optional custom thumbnail. Equality and
 * hashing cover all twelve fields, nulls included. The second constructor takes default flags from
 * a bitmask and always yields a non-custom model without a thumbnail.
 */
package app.ui5;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class ModelData {
    public final boolean allowsImage2Image;
    public final Bitmap customModelThumbnail;
    public final boolean isCustomModel;
    public final boolean isFlux;
    public final boolean isNew;
    public final String modelClass;
    public final String modelID;
    public final String modelName;
    public final Integer modelPreviewImage;
    public final boolean requiresAtLeastMonthly;
    public final boolean requiresSubscription;
    public final String sdType;

    /**
     * modelName, modelID, modelClass and sdType must be non-null or the checks throw.
     * modelPreviewImage and customModelThumbnail may be null, and hashCode and equals accept null
     * for both.
     */
    public ModelData(Integer modelPreviewImage, String modelName, String modelID, String modelClass, String sdType, boolean requiresSubscription, boolean isNew, boolean isFlux, boolean allowsImage2Image, boolean requiresAtLeastMonthly, boolean isCustomModel, Bitmap customModelThumbnail) {
        Intrinsics.checkNotNullParameter(modelName, "modelName");
        Intrinsics.checkNotNullParameter(modelID, "modelID");
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        Intrinsics.checkNotNullParameter(sdType, "sdType");
        this.modelPreviewImage = modelPreviewImage;
        this.modelName = modelName;
        this.modelID = modelID;
        this.modelClass = modelClass;
        this.sdType = sdType;
        this.requiresSubscription = requiresSubscription;
        this.isNew = isNew;
        this.isFlux = isFlux;
        this.allowsImage2Image = allowsImage2Image;
        this.requiresAtLeastMonthly = requiresAtLeastMonthly;
        this.isCustomModel = isCustomModel;
        this.customModelThumbnail = customModelThumbnail;
    }

    // Bits 0x40, 0x80 and 0x100 of defaultsMask replace isNew, isFlux and allowsImage2Image with their defaults
    public ModelData(Integer modelPreviewImage, String modelName, String modelID, String modelClass, String sdType, boolean requiresSubscription, boolean isNew, boolean isFlux, boolean allowsImage2Image, boolean requiresAtLeastMonthly, int defaultsMask) {
        // Bits other than those three are ignored, isCustomModel is always false and the thumbnail
        // is null. With defaultsMask = 0x140 (64 + 256), isNew becomes false and allowsImage2Image
        // becomes true, while isFlux keeps its argument.
        this(modelPreviewImage, modelName, modelID, modelClass, sdType, requiresSubscription, (defaultsMask & 64) != 0 ? false : isNew, (defaultsMask & 128) != 0 ? false : isFlux, (defaultsMask & 256) != 0 ? true : allowsImage2Image, requiresAtLeastMonthly, false, null);
    }

    public final Integer getModelPreviewImage() {
        return this.modelPreviewImage;
    }

    public final String getModelName() {
        return this.modelName;
    }

    public final String getModelID() {
        return this.modelID;
    }

    public final String getSdType() {
        return this.sdType;
    }

    public final boolean isCustomModel() {
        return this.isCustomModel;
    }

    public final Bitmap getCustomModelThumbnail() {
        return this.customModelThumbnail;
    }

    @Override
    public int hashCode() {
        // Starts from the preview image's hash, or 0 when it is null. The running total is
        // multiplied by 31 before the next field is added.
        int result = (this.modelPreviewImage == null ? 0 : this.modelPreviewImage.hashCode()) * 31;
        result = (result + this.modelName.hashCode()) * 31;
        result = (result + this.modelID.hashCode()) * 31;
        result = (result + this.modelClass.hashCode()) * 31;
        result = (result + this.sdType.hashCode()) * 31;
        // Each boolean adds 1 when true and 0 when false before the next multiply by 31.
        result = (result + (this.requiresSubscription ? 1 : 0)) * 31;
        result = (result + (this.isNew ? 1 : 0)) * 31;
        result = (result + (this.isFlux ? 1 : 0)) * 31;
        result = (result + (this.allowsImage2Image ? 1 : 0)) * 31;
        result = (result + (this.requiresAtLeastMonthly ? 1 : 0)) * 31;
        result = (result + (this.isCustomModel ? 1 : 0)) * 31;
        // The thumbnail is added last with no final multiply, and a null thumbnail adds 0.
        return result + (this.customModelThumbnail != null ? this.customModelThumbnail.hashCode() : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModelData)) {
            return false;
        }
        ModelData other = (ModelData) obj;
        // Intrinsics.areEqual lets the nullable preview image and thumbnail compare as equal when
        // both are null. Otherwise each field is compared through its own equals.
        return Intrinsics.areEqual(this.modelPreviewImage, other.modelPreviewImage) && Intrinsics.areEqual(this.modelName, other.modelName) && Intrinsics.areEqual(this.modelID, other.modelID) && Intrinsics.areEqual(this.modelClass, other.modelClass) && Intrinsics.areEqual(this.sdType, other.sdType) && this.requiresSubscription == other.requiresSubscription && this.isNew == other.isNew && this.isFlux == other.isFlux && this.allowsImage2Image == other.allowsImage2Image && this.requiresAtLeastMonthly == other.requiresAtLeastMonthly && this.isCustomModel == other.isCustomModel && Intrinsics.areEqual(this.customModelThumbnail, other.customModelThumbnail);
    }

    @Override
    public String toString() {
        // The thumbnail is printed through its own toString, or as "null" when absent.
        return "ModelData(modelPreviewImage=" + this.modelPreviewImage + ", modelName=" + this.modelName + ", modelID=" + this.modelID + ", modelClass=" + this.modelClass
                + ", sdType=" + this.sdType + ", requiresSubscription=" + this.requiresSubscription + ", isNew=" + this.isNew + ", isFlux=" + this.isFlux
                + ", allowsImage2Image=" + this.allowsImage2Image + ", requiresAtLeastMonthly=" + this.requiresAtLeastMonthly + ", isCustomModel=" + this.isCustomModel
                + ", customModelThumbnail=" + this.customModelThumbnail + ")";
    }
}
