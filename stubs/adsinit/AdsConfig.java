// Stand-in for the Mobile Ads SDK's flag registry (zzba.zzc(); play-services-ads is not served): every flag is off,
// so initialisation runs on the calling thread.
package adsinit;

public final class AdsConfig {
    public static final AdsConfig instance = new AdsConfig();

    public static final class Flags {
        public Object zza(Object flag) {
            return Boolean.FALSE;
        }
    }

    public final Flags flags = new Flags();
}
