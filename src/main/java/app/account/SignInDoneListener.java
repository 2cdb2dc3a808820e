package app.account;

import android.util.Log;

import app.dispatch.DispatcherProvider;
import app.functions.Action;
import app.model.editor.Intrinsics;
import app.scheduling.DefaultScheduler;
import app.scope.Dispatchers;
import app.scopes.CoroutineScopeHolder;
import app.ui2.UiHelpers;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * On a successful task, hands the details, both counts and onDone to ImageModeUpdateStep on the IO
 * scope.
 */
public final class SignInDoneListener implements OnCompleteListener {
    public final SignInViewModel owner;
    public final DatabaseDetails details;
    public final int firstCount;
    public final int secondCount;
    public final Action onDone;

    public SignInDoneListener(SignInViewModel signInViewModel, DatabaseDetails databaseDetails, int i, int i2, Action action) {
        this.owner = signInViewModel;
        this.details = databaseDetails;
        this.firstCount = i;
        this.secondCount = i2;
        this.onDone = action;
    }

    @Override
    public final void onComplete(Task task) {
        int firstCount = this.firstCount;
        int secondCount = this.secondCount;
        SignInViewModel owner = this.owner;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        DatabaseDetails details = this.details;
        Intrinsics.checkNotNullParameter(details, "$detailsFromFetch");
        Action onDone = this.onDone;
        Intrinsics.checkNotNullParameter(onDone, "$onDone");
        Intrinsics.checkNotNullParameter(task, "task");
        // On failure only the exception is logged. onDone is not called from this listener, so a
        // caller waiting on it gets no signal.
        if (task.isSuccessful()) {
            DefaultScheduler context = Dispatchers.Default;
            UiHelpers.createTaskHandle(CoroutineScopeHolder.scopeFor(DispatcherProvider.IO), null, 0, new ImageModeUpdateStep(owner, details, firstCount, secondCount, onDone, null), 3);
            return;
        }
        Log.d("ContentValues", "SignInProcess: " + task.getException());
    }
}
