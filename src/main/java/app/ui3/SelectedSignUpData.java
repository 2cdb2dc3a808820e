/*
 * Pairs a non-null bitmap with its prompt text and exposes the prompt's character positions as a
 * list.
 */
package app.ui3;

import android.graphics.Bitmap;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SelectedSignUpData {
    public final Bitmap image;
    public final String prompt;

    /**
     * Only image is null-checked here, but getItems and hashCode dereference prompt, so it must be
     * non-null too.
     */
    public SelectedSignUpData(Bitmap image, String prompt) {
        Intrinsics.checkNotNullParameter(image, "image");
        this.prompt = prompt;
        this.image = image;
    }

    public final Bitmap getImage() {
        return this.image;
    }

    /**
     * The positions of the prompt's characters, which the sign-up showcase shuffles.
     */
    public final List<Integer> getItems() {
        // Example: prompt "cat" gives [0, 1, 2], and an empty prompt gives an empty list. A new
        // list is built on every call.
        return CollectionsKt.toList(StringsKt.getIndices(this.prompt));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SelectedSignUpData)) {
            return false;
        }
        SelectedSignUpData signUpData = (SelectedSignUpData) obj;
        if (!Intrinsics.areEqual(this.prompt, signUpData.prompt) || !Intrinsics.areEqual(this.image, signUpData.image)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Prompt hash times 31 plus image hash, using the same two fields that equals compares.
        return this.image.hashCode() + (this.prompt.hashCode() * 31);
    }

    public final String toString() {
        return "SelectedSignUpData(prompt=" + this.prompt + ", image=" + this.image + ")";
    }
}
