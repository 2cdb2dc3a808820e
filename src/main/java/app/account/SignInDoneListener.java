/*
 * Completion handler for a sign-in task. When the task succeeds, it launches ImageModeUpdateStep
 * on a new IO scope with the fetched details, two counts and the onDone callback. When the task
 * fails, it only logs the exception, and onDone is never passed on.
 */
package app.account;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;

import android.util.Log;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInDoneListener implements OnCompleteListener {
    public final SignInViewModel owner;
    /**
     * Details fetched earlier, passed into ImageModeUpdateStep.
     */
    public final DatabaseDetails details;
    /**
     * Forwarded together with secondCount to ImageModeUpdateStep.
     */
    public final int firstCount;
    public final int secondCount;
    /**
     * Handed to ImageModeUpdateStep only, so it cannot run when the task fails.
     */
    public final Function0 onDone;

    public SignInDoneListener(SignInViewModel signInViewModel, DatabaseDetails databaseDetails, int i, int i2, Function0 action) {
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
        // Throws if any captured value or the task itself is null, before the task result is read.
        Intrinsics.checkNotNullParameter(owner, "this$0");
        DatabaseDetails details = this.details;
        Intrinsics.checkNotNullParameter(details, "$detailsFromFetch");
        Function0 onDone = this.onDone;
        Intrinsics.checkNotNullParameter(onDone, "$onDone");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            CoroutineDispatcher context = Dispatchers.getDefault();
            // The step runs in a new scope on the IO dispatcher and is not awaited; onComplete
            // returns at once.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageModeUpdateStep(owner, details, firstCount, secondCount, onDone, null));
            return;
        }
        // The failure branch logs the task's exception and nothing else.
        Log.d("ContentValues", "SignInProcess: " + task.getException());
    }
}
