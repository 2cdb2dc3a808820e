package app.account;

import android.util.Log;

import ca.DataSnapshot;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

/**
 * Completion listener shared by three database reads and writes. Kind 5 ends the user lookup of
 * checkUserExists: imagesCount becomes 1 (-1 on failure), hasAccount tells whether the record
 * exists, and the callback gets the same answer. Kind 6 logs the result of saving the config JSON.
 * Kind 15 hands the stored guest password to the callback; with none stored nothing is handed on.
 */
public final class CompletionListener implements OnCompleteListener {
    public final int kind;
    public final SignInViewModel viewModel;
    public final Function1 callback;
    public final String key;

    public CompletionListener(SignInViewModel viewModel, Function1 callback, String key, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.callback = callback;
        this.key = key;
    }

    public CompletionListener(int kind, SignInViewModel viewModel, String key) {
        this(viewModel, null, key, kind);
    }

    public CompletionListener(Function1 callback, int kind) {
        this(null, callback, null, kind);
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 5: {
                if (!task.isSuccessful()) {
                    viewModel.imagesCount.setValue(-1);
                    callback.invoke(Boolean.FALSE);
                    Log.d("ContentValues", "SignInProcess: failed to get user existence");
                    return;
                }
                boolean exists = ((DataSnapshot) task.getResult()).exists();
                viewModel.hasAccount.setValue(exists);
                viewModel.imagesCount.setValue(1);
                Log.d("ContentValues", "SignInProcess: user " + key + (exists ? " exists" : " not found"));
                callback.invoke(exists);
                return;
            }
            case 6:
                Log.d("ContentValues", "SignInProcess: config saved: " + task.isSuccessful() + " " + key);
                return;
            default: {
                if (task.isSuccessful() && ((DataSnapshot) task.getResult()).exists()) {
                    callback.invoke(String.valueOf(((DataSnapshot) task.getResult()).getValue()));
                } else {
                    Log.d("ContentValues", "SignInProcess: no password found");
                }
            }
        }
    }
}
