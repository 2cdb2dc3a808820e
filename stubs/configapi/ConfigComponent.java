// Stand-in for com.google.firebase.appcheck.AppCheckProvider (firebase-appcheck is not served).
package configapi;

import com.google.android.gms.tasks.Task;

public interface ConfigComponent {
    Task<String> getToken();
}
