/*
 * Completion handler for a sign-in task that picks one of two follow-up coroutines by its variant
 * number. On success, variant 0 launches IncrementNsfwCounterCoroutine with the stored text as the
 * prompt. Any other variant launches UpdateSubscriptionStep with the same text as a subscriptions
 * string. Both launch on a new IO scope, and a failed task is only logged.
 */
package app.account;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScopeKt;

import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignInTaskListener implements OnCompleteListener {
    /**
     * Selects the branch in onComplete: 0 or any other value.
     */
    public final int variant;
    public final SignInViewModel owner;
    public final DatabaseDetails details;
    /**
     * Holds the prompt in variant 0 and the subscriptions string otherwise.
     */
    public final String prompt;

    /**
     * Argument order differs from field order: the variant comes last.
     */
    public SignInTaskListener(SignInViewModel signInViewModel, DatabaseDetails databaseDetails, String str, int i) {
        this.variant = i;
        this.owner = signInViewModel;
        this.details = databaseDetails;
        this.prompt = str;
    }

    @Override
    public final void onComplete(Task task) {
        int variant = this.variant;
        String prompt = this.prompt;
        DatabaseDetails details = this.details;
        SignInViewModel owner = this.owner;
        // 0 launches the nsfw counter update, any other value the subscriptions update
        switch (variant) {
            case 0:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(details, "$detailsFromFetch");
                Intrinsics.checkNotNullParameter(prompt, "$prompt");
                Intrinsics.checkNotNullParameter(task, "task");
                // The counter is updated only after the task reports success.
                if (task.isSuccessful()) {
                    CoroutineDispatcher context = Dispatchers.getDefault();
                    // Launched in a scope without a parent on the IO dispatcher and not awaited.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IncrementNsfwCounterCoroutine(owner, details, prompt, null));
                } else {
                    Log.d("ContentValues", "SignInProcess: " + task.getException());
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(owner, "this$0");
                Intrinsics.checkNotNullParameter(details, "$detailsFromFetch");
                // Same field as in the other branch; the check label shows it is read as
                // subscriptions here.
                Intrinsics.checkNotNullParameter(prompt, "$subscriptions");
                Intrinsics.checkNotNullParameter(task, "task");
                if (task.isSuccessful()) {
                    CoroutineDispatcher context = Dispatchers.getDefault();
                    // Same launch pattern, with the stored text passed as subscriptions.
                    BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateSubscriptionStep(owner, details, prompt, null));
                } else {
                    Log.d("ContentValues", "SignInProcess: " + task.getException());
                }
                return;
        }
    }
}
