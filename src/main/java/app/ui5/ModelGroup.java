/*
 * Immutable value grouping a list of models under a name and an id. Equality, hashing and the
 * string form all cover those three fields.
 */
package app.ui5;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ModelGroup {
    public final String name;
    public final String id;
    public final List models;

    public ModelGroup(String name, String id, List models) {
        super();
        this.name = name;
        this.id = id;
        this.models = models;
    }

    @Override
    public final String toString() {
        // The printed label reads ModelClass, not ModelGroup, so log lines show ModelClass(...).
        return "ModelClass(name=" + this.name + ", id=" + this.id + ", models=" + this.models + ')';
    }

    @Override
    public final int hashCode() {
        int nameHash = this.name.hashCode();
        // Equals ((name*31)+id)*31 + models. name and id are dereferenced directly and must be
        // non-null. List hashing and equality depend on element order, so the same models in
        // another order usually differ.
        return this.models.hashCode() + ((nameHash * 31 + this.id.hashCode()) * 31);
    }

    @Override
    public final boolean equals(Object other) {
        if(this != other) {
            if(!(other instanceof ModelGroup)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.name, ((ModelGroup) other).name)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.id, ((ModelGroup) other).id)) {
                return false;
            }

            if(!Intrinsics.areEqual(this.models, ((ModelGroup) other).models)) {
                return false;
            }
        }

        return true;
    }
}
