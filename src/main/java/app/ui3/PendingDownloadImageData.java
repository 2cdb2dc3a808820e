/*
 * Tracks the download stage of a generation request: the image URLs, the samples fetched so far,
 * the fetch request they came from and a state code. Equality and hashing cover all four fields.
 */
package app.ui3;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PendingDownloadImageData {
    public final PendingFetchImageData pendingFetchImageData;
    /**
     * Not final. Assigning a new list changes equals and hashCode, so an instance stored as a map
     * key or set element must not have this replaced while it is stored.
     */
    public List samplesDownloaded;
    public final int state;
    public final List urls;

    /**
     * urls, samplesDownloaded and pendingFetchImageData must be non-null; a null throws at once.
     */
    public PendingDownloadImageData(List urls, List samplesDownloaded, PendingFetchImageData pendingFetchImageData, int state) {
        Intrinsics.checkNotNullParameter(urls, "urls");
        Intrinsics.checkNotNullParameter(samplesDownloaded, "samplesDownloaded");
        Intrinsics.checkNotNullParameter(pendingFetchImageData, "pendingFetchImageData");
        this.urls = urls;
        this.samplesDownloaded = samplesDownloaded;
        this.pendingFetchImageData = pendingFetchImageData;
        this.state = state;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingDownloadImageData)) {
            return false;
        }
        PendingDownloadImageData other = (PendingDownloadImageData) obj;
        if (!Intrinsics.areEqual(this.urls, other.urls) || !Intrinsics.areEqual(this.samplesDownloaded, other.samplesDownloaded) || !Intrinsics.areEqual(this.pendingFetchImageData, other.pendingFetchImageData) || this.state != other.state) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A 31-multiplier chain over urls, samplesDownloaded, pendingFetchImageData and then
        // state, so equal objects always give equal hashes.
        int result = this.urls.hashCode() * 31;
        result = (this.samplesDownloaded.hashCode() + result) * 31;
        result = (this.pendingFetchImageData.hashCode() + result) * 31;
        return Integer.hashCode(this.state) + result;
    }

    public final String toString() {
        return new StringBuilder("PendingDownloadImageData(urls=").append(this.urls).append(", samplesDownloaded=").append(this.samplesDownloaded).append(", pendingFetchImageData=").append(this.pendingFetchImageData).append(", state=").append(this.state).append(')').toString();
    }
}
