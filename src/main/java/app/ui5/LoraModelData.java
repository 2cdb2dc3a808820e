/*
 * Immutable value holding one selectable model entry: a preview resource id, name and id, type,
 * trigger words, a subscription flag and, for custom models, a thumbnail bitmap. The short
 * constructor delegates to the full one with isCustomModel false and no thumbnail. equals,
 * hashCode and toString all cover the same eight fields in declaration order, so two entries are
 * equal only when every field matches.
 */
package app.ui5;

import android.graphics.Bitmap;

import kotlin.jvm.internal.Intrinsics;

public final class LoraModelData {
    /**
     * Nullable. hashCode maps null to 0, and equals treats two nulls as matching.
     */
    public final Integer modelPreviewImage;
    public final String modelName;
    public final String modelID;
    public final String sdType;
    /**
     * Nullable, and this class gives it no getter. It still takes part in equals, hashCode and
     * toString.
     */
    public final String triggerWords;
    public final boolean requiresSubscription;
    public final boolean isCustomModel;
    /**
     * Null unless passed to the full constructor. It is compared with Bitmap.equals, which is
     * reference identity, so two entries holding separate but identical-looking bitmaps are not
     * equal.
     */
    public final Bitmap customModelThumbnail;

    /**
     * Built-in entry form: isCustomModel is false and the thumbnail is null.
     */
    public LoraModelData(Integer modelPreviewImage, String modelName, String modelID, String sdType, String triggerWords, boolean requiresSubscription) {
        this(modelPreviewImage, modelName, modelID, sdType, triggerWords, requiresSubscription, false, null);
    }

    public LoraModelData(Integer modelPreviewImage, String modelName, String modelID, String sdType, String triggerWords, boolean requiresSubscription, boolean isCustomModel, Bitmap customModelThumbnail) {
        super();
        this.modelPreviewImage = modelPreviewImage;
        this.modelName = modelName;
        this.modelID = modelID;
        this.sdType = sdType;
        this.triggerWords = triggerWords;
        this.requiresSubscription = requiresSubscription;
        this.isCustomModel = isCustomModel;
        this.customModelThumbnail = customModelThumbnail;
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

    public final boolean getRequiresSubscription() {
        return this.requiresSubscription;
    }

    public final boolean isCustomModel() {
        return this.isCustomModel;
    }

    public final Bitmap getCustomModelThumbnail() {
        return this.customModelThumbnail;
    }

    @Override
    public final String toString() {
        return "LoraModelData(modelPreviewImage=" + this.modelPreviewImage + ", modelName=" + this.modelName + ", modelID=" + this.modelID + ", sdType=" + this.sdType + ", triggerWords=" + this.triggerWords + ", requiresSubscription=" + this.requiresSubscription + ", isCustomModel=" + this.isCustomModel + ", customModelThumbnail=" + this.customModelThumbnail + ')';
    }

    @Override
    public final int hashCode() {
        Integer previewImage = this.modelPreviewImage;
        // Each field is folded in as hash = (hash + fieldHash) * 31 in declaration order. Nullable
        // fields add 0 when null. modelName, modelID and sdType are dereferenced directly, so
        // those three must be non-null.
        int hash = (previewImage == null ? 0 : previewImage.hashCode()) * 31;
        hash = (hash + this.modelName.hashCode()) * 31;
        hash = (hash + this.modelID.hashCode()) * 31;
        hash = (hash + this.sdType.hashCode()) * 31;
        String words = this.triggerWords;
        hash = (hash + (words == null ? 0 : words.hashCode())) * 31;
        // Booleans add 1 or 0. The thumbnail is added last without a final multiply by 31.
        hash = (hash + (this.requiresSubscription ? 1 : 0)) * 31;
        hash = (hash + (this.isCustomModel ? 1 : 0)) * 31;
        Bitmap thumbnail = this.customModelThumbnail;
        return hash + (thumbnail != null ? thumbnail.hashCode() : 0);
    }

    @Override
    public final boolean equals(Object other) {
        // The same reference returns true at once. Otherwise fields are checked in declaration
        // order and the first mismatch returns false. Intrinsics.areEqual counts null and null as
        // equal.
        if(this != other) {
            if(!(other instanceof LoraModelData)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.modelPreviewImage, ((LoraModelData) other).modelPreviewImage)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.modelName, ((LoraModelData) other).modelName)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.modelID, ((LoraModelData) other).modelID)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.sdType, ((LoraModelData) other).sdType)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.triggerWords, ((LoraModelData) other).triggerWords)) {
                return false;
            }

            if(this.requiresSubscription != ((LoraModelData) other).requiresSubscription) {
                return false;
            }

            if(this.isCustomModel != ((LoraModelData) other).isCustomModel) {
                return false;
            }

            if(!Intrinsics.areEqual(this.customModelThumbnail, ((LoraModelData) other).customModelThumbnail)) {
                return false;
            }
        }

        return true;
    }
}
