// Stand-in for Firebase App Check's DefaultFirebaseAppCheck (firebase-appcheck is not served): the installed
// provider (component), the token auto-refresh setting and getAppCheckToken (fetch).
package config;

import appcore.AppCore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configapi.ConfigComponent;

public final class RemoteSettings {
    public static final class Settings {
        public boolean enabled;
    }

    public final AppCore container;
    public ConfigComponent component;
    public final Settings settings = new Settings();

    public RemoteSettings(AppCore container) {
        this.container = container;
    }

    /** getAppCheckToken(forceRefresh): asks the installed provider for a token. */
    public Task<String> fetch(boolean forceRefresh) {
        if (component == null) {
            return Tasks.forException(new IllegalStateException("No AppCheckProvider installed."));
        }
        return component.getToken();
    }
}
