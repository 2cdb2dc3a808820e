// Stand-in for the Mobile Ads SDK's IMobileAdsSettingManager (zzco; play-services-ads is not served): keeps the
// initialisation listener and the adapter creator the app hands it.
package adsinit;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbph;

public final class SettingManager {
    public InitializationListener listener;
    public zzbph adapterCreator;

    public void zzs(InitializationListener listener) throws RemoteException {
        this.listener = listener;
    }

    public void zzo(zzbph adapterCreator) throws RemoteException {
        this.adapterCreator = adapterCreator;
    }
}
