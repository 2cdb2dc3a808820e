// Stand-in for the Mobile Ads SDK's client-side flags (play-services-ads is not served): both are off.
package com.google.android.gms.internal.ads;

public final class zzbep {
    public static final class Flag {
        public Object zze() {
            return Boolean.FALSE;
        }
    }

    public static final Flag zza = new Flag();
    public static final Flag zzb = new Flag();

    private zzbep() {
    }
}
