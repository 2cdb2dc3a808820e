// Stand-in for the Mobile Ads SDK's adapter creator (play-services-ads is not served).
package com.google.android.gms.internal.ads;

public final class zzbph {
}
