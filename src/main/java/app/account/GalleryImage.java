/*
 * Pairs an image File with its thumbnail Bitmap as a value: two entries are equal only when both
 * the path and the thumbnail compare equal, and hashCode mixes the same two fields.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import java.io.File;

public final class GalleryImage {

    @NonNull
    public final File path;

    @NonNull
    public final Bitmap thumbnail;

    public GalleryImage(@NonNull File path, @NonNull Bitmap thumbnail) {
        this.path = path;
        this.thumbnail = thumbnail;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof GalleryImage)) return false;

        GalleryImage o = (GalleryImage) other;
        if (!Intrinsics.areEqual(this.path, o.path)) return false;
        if (!Intrinsics.areEqual(this.thumbnail, o.thumbnail)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Both fields must be non-null, since hashCode is called on them directly; the multiplier
        // 31 matches the other value types here.
        int result = path.hashCode();
        result = (result * 31) + thumbnail.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "GalleryImage(path=" + this.path + ", thumbnail=" + this.thumbnail + ')';
    }
}
