/*
 * Value holder pairing a non-null user id with a non-null display name, with equality, hashing and
 * text output over both.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

public final class UserDetails {
    public final String displayName;
    public final String id;

    /**
     * Either argument being null throws IllegalArgumentException-style checks before the fields
     * are set.
     */
    public UserDetails(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "id");
        Intrinsics.checkNotNullParameter(str2, "displayName");
        this.id = str;
        this.displayName = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserDetails)) {
            return false;
        }
        UserDetails userDetails = (UserDetails) obj;
        // Both id and displayName must match for two users to be equal.
        if (Intrinsics.areEqual(this.id, userDetails.id) && Intrinsics.areEqual(this.displayName, userDetails.displayName)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Equals id.hashCode() * 31 + displayName.hashCode().
        return this.displayName.hashCode() + (this.id.hashCode() * 31);
    }

    @Override
    public final String toString() {
        // Text form is "UserDetails(id=..., displayName=...)".
        StringBuilder sb = new StringBuilder("UserDetails(id=");
        sb.append(this.id);
        sb.append(", displayName=");
        return sb.append(this.displayName).append(')').toString();
    }
}
