// Stand-in for App Check's Play Integrity provider (firebase-appcheck-playintegrity is not served): answers at once
// with a local token, as the debug provider does.
package configimpl;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import configapi.ConfigComponent;

public final class ConfigProvider implements ConfigComponent {
    public final Context context;

    public ConfigProvider(Context context) {
        this.context = context;
    }

    @Override
    public Task<String> getToken() {
        return Tasks.forResult("stub-app-check-token-" + context.getPackageName());
    }
}
