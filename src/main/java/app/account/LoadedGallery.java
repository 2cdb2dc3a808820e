/*
 * Immutable value class describing one gallery entry. It holds its thumbnails map, the prompt and
 * generation settings, optional LoRA models, an edit type and a style. Whether the entry has
 * several images is not passed in; it is derived from the thumbnail count at construction. equals,
 * hashCode and toString cover all ten fields, so two instances built from equal inputs compare
 * equal.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LoadedGallery {
    /**
     * Computed, never passed in: true only when there are two or more thumbnails.
     */
    public final boolean hasMultiImages;
    /**
     * May be null; hashCode treats null as 0.
     */
    public final Integer imageEditType;
    public final String modelID;
    public final String name;
    public final String prompt;
    public final String seed;
    public final String style;
    /**
     * Holds the LinkedHashMap given to the constructor; the reference is stored, not copied.
     */
    public final Map thumbnails;
    /**
     * May be null, unlike the thumbnails map.
     */
    public final Map loraModels;
    /**
     * Non-null; it has no getter, but it is part of equals and hashCode.
     */
    public final String fileExtension;

    public LoadedGallery(LinkedHashMap linkedHashMap, String str, String str2, String str3, String str4, Map map, Integer num, String str5, String str6) {
        // Computed before the null checks: 0 or 1 entries give false and 2 entries give true. A
        // null map throws here.
        boolean z = linkedHashMap.size() > 1;
        // prompt, name, seed, modelID and fileExtension are rejected if null; loraModels,
        // imageEditType and style may be null.
        Intrinsics.checkNotNullParameter(str, "prompt");
        Intrinsics.checkNotNullParameter(str2, "name");
        Intrinsics.checkNotNullParameter(str3, "seed");
        Intrinsics.checkNotNullParameter(str4, "modelID");
        Intrinsics.checkNotNullParameter(str5, "fileExtension");
        this.thumbnails = linkedHashMap;
        this.prompt = str;
        this.name = str2;
        this.seed = str3;
        this.modelID = str4;
        this.loraModels = map;
        this.imageEditType = num;
        this.fileExtension = str5;
        this.hasMultiImages = z;
        this.style = str6;
    }

    public final boolean getHasMultiImages() {
        return this.hasMultiImages;
    }

    public final Integer getImageEditType() {
        return this.imageEditType;
    }

    public final Map getLoraModels() {
        return this.loraModels;
    }

    public final String getModelID() {
        return this.modelID;
    }

    public final String getName() {
        return this.name;
    }

    public final String getPrompt() {
        return this.prompt;
    }

    public final String getSeed() {
        return this.seed;
    }

    public final String getStyle() {
        return this.style;
    }

    public final Map getThumbnails() {
        return this.thumbnails;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LoadedGallery)) {
            return false;
        }
        LoadedGallery loadedGallery = (LoadedGallery) obj;
        // Every field, including the derived hasMultiImages, must match for equality; areEqual
        // handles the nullable ones.
        if (Intrinsics.areEqual(this.thumbnails, loadedGallery.thumbnails) && Intrinsics.areEqual(this.prompt, loadedGallery.prompt) && Intrinsics.areEqual(this.name, loadedGallery.name) && Intrinsics.areEqual(this.seed, loadedGallery.seed) && Intrinsics.areEqual(this.modelID, loadedGallery.modelID) && Intrinsics.areEqual(this.loraModels, loadedGallery.loraModels) && Intrinsics.areEqual(this.imageEditType, loadedGallery.imageEditType) && Intrinsics.areEqual(this.fileExtension, loadedGallery.fileExtension) && this.hasMultiImages == loadedGallery.hasMultiImages && Intrinsics.areEqual(this.style, loadedGallery.style)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is added and the running total multiplied by 31, in declaration order of the
        // constructor arguments.
        int hashCode = this.thumbnails.hashCode() * 31;
        int hashField = (hashCode + this.prompt.hashCode()) * 31;
        int hashField2 = (hashField + this.name.hashCode()) * 31;
        int hashField3 = (hashField2 + this.seed.hashCode()) * 31;
        int hashField4 = (hashField3 + this.modelID.hashCode()) * 31;
        Map map = this.loraModels;
        // Null loraModels contributes 0 instead of throwing.
        int hashCode2 = (hashField4 + (map == null ? 0 : map.hashCode())) * 31;
        Integer num = this.imageEditType;
        int hashCode3 = (hashCode2 + (num == null ? 0 : num.hashCode())) * 31;
        int hashField5 = (hashCode3 + this.fileExtension.hashCode()) * 31;
        boolean z = this.hasMultiImages;
        // The boolean contributes 1 when true and 0 when false.
        int i = 1;
        if (!z) {
            i = z ? 1 : 0;
        }
        int i2 = (hashField5 + i) * 31;
        String str = this.style;
        // style is last and is added without a further multiply by 31.
        return i2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        Map map = this.thumbnails;
        String str = this.prompt;
        String str2 = this.name;
        String str3 = this.seed;
        String str4 = this.modelID;
        Map map2 = this.loraModels;
        Integer num = this.imageEditType;
        String str5 = this.fileExtension;
        boolean z = this.hasMultiImages;
        String str6 = this.style;
        // Output lists fields in the same order as equals, for example
        // "LoadedGallery(thumbnails={...}, prompt=...)".
        StringBuilder sb = new StringBuilder("LoadedGallery(thumbnails=");
        sb.append(map);
        sb.append(", prompt=");
        sb.append(str);
        sb.append(", name=");
        sb.append(str2);
        sb.append(", seed=");
        sb.append(str3);
        sb.append(", modelID=");
        sb.append(str4);
        sb.append(", loraModels=");
        sb.append(map2);
        sb.append(", imageEditType=");
        sb.append(num);
        sb.append(", fileExtension=");
        sb.append(str5);
        sb.append(", hasMultiImages=");
        sb.append(z);
        sb.append(", style=");
        return sb.append(str6).append(')').toString();
    }
}
