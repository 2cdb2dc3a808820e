/*
 * Immutable value holder for version data: a latest version number, a list of version specs and a
 * must-update flag. Equality, hashing and text output are all built from these three fields.
 */
package app.account;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class VersionInfo {
    public final int latestVersion;
    public final List versionSpecs;
    public final boolean mustUpdate;

    public VersionInfo(int latestVersion, List versionSpecs, boolean mustUpdate) {
        // Throws if versionSpecs is null. The list has no getter and is only used by equals,
        // hashCode and toString.
        Intrinsics.checkNotNullParameter(versionSpecs, "versionSpecs");
        this.latestVersion = latestVersion;
        this.versionSpecs = versionSpecs;
        this.mustUpdate = mustUpdate;
    }

    public final int getLatestVersion() {
        return this.latestVersion;
    }

    public final boolean getMustUpdate() {
        return this.mustUpdate;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VersionInfo)) {
            return false;
        }
        VersionInfo versionInfo = (VersionInfo) other;
        // The lists are compared with List.equals, element by element in order.
        return this.latestVersion == versionInfo.latestVersion && Intrinsics.areEqual(this.versionSpecs, versionInfo.versionSpecs) && this.mustUpdate == versionInfo.mustUpdate;
    }

    @Override
    public final int hashCode() {
        // Example: latestVersion 5, an empty list (hash 1) and mustUpdate true give (5*31+1)*31+1
        // = 4837.
        int result = Integer.hashCode(this.latestVersion);
        int result2 = ((result * 31) + this.versionSpecs.hashCode()) * 31;
        int i = this.mustUpdate ? 1 : 0;
        return result2 + i;
    }

    @Override
    public final String toString() {
        return "VersionInfo(latestVersion=" + this.latestVersion + ", versionSpecs=" + this.versionSpecs + ", mustUpdate=" + this.mustUpdate + ")";
    }
}
