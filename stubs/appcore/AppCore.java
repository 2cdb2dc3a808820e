// Stand-in for com.google.firebase.FirebaseApp. firebase-common is served, but its FirebaseApp does not fit the
// names the app calls (checkNotDeleted() is private, the options are not fields) and needs google-services
// resources and component registrars. This one holds the options (from the settings stub.firebase.projectId and
// stub.firebase.databaseUrl, Java system properties) and the components the app looks up with get(Class):
// App Check (config.RemoteSettings), its provider (configimpl.ConfigProvider) and the database component.
package appcore;

import android.content.Context;

import config.RemoteSettings;
import configimpl.ConfigProvider;
import database.DatabaseComponent;

import java.util.HashMap;
import java.util.Map;

public final class AppCore {
    private static AppCore instance;

    public static final class Options {
        public final String projectId;
        public final String databaseUrl;

        public Options(String projectId, String databaseUrl) {
            this.projectId = projectId;
            this.databaseUrl = databaseUrl;
        }
    }

    public final Context context;
    public final Options options;
    private final Map<Class<?>, Object> components = new HashMap<>();

    private AppCore(Context context, Options options) {
        this.context = context;
        this.options = options;
    }

    /** FirebaseApp.initializeApp(context): sets up the default app once. */
    public static synchronized AppCore initialize(Context context) {
        if (instance == null) {
            instance = new AppCore(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                    new Options(System.getProperty("stub.firebase.projectId", "stub-project"), System.getProperty("stub.firebase.databaseUrl")));
        }
        return instance;
    }

    public static synchronized AppCore getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    public void checkNotDeleted() {
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(Class<T> type) {
        Object component = components.get(type);
        if (component == null) {
            if (type == RemoteSettings.class) component = new RemoteSettings(this);
            else if (type == ConfigProvider.class) component = new ConfigProvider(context);
            else if (type == DatabaseComponent.class) component = new DatabaseComponent();
            else return null;
            components.put(type, component);
        }
        return (T) component;
    }
}
