// Stand-in for the Mobile Ads SDK's flag definitions (play-services-ads is not served).
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzbcv {
    public static final Object zzkN = "gads:init:init_on_bg_thread";

    private zzbcv() {
    }

    public static void zza(Context context) {
    }
}
