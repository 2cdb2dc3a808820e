/*
 * Completion listener for a Play Services Task. On success it starts an AccountDetailsUpdate
 * coroutine on a main-dispatcher scope with the stored account id, mode codes and prompt. On
 * failure or cancellation isSuccessful is false, so nothing is started and nothing is reported
 * from here.
 */
package app.account;

import app.ui2.UiHelpers;
import kotlinx.coroutines.CoroutineScopeKt;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineDispatcher;

public final class SignInTaskListener2 implements OnCompleteListener {
    public final String accountId;
    public final String prompt;
    public final int imageMode;
    public final int fluxImageMode;
    /**
     * The task the listener was built with; onComplete checks the task it is handed, not this
     * field.
     */
    public final Task task;
    public final SignInViewModel viewModel;

    public SignInTaskListener2(Task task,
                               SignInViewModel viewModel,
                               String accountId,
                               int imageMode,
                               int fluxImageMode,
                               String prompt) {
        this.task = task;
        this.viewModel = viewModel;
        this.accountId = accountId;
        this.imageMode = imageMode;
        this.fluxImageMode = fluxImageMode;
        this.prompt = prompt;
    }

    @Override
    public final void onComplete(Task completedTask) {
        SignInViewModel viewModel = this.viewModel;
        String accountId = this.accountId;
        int imageMode = this.imageMode;
        int fluxImageMode = this.fluxImageMode;
        String prompt = this.prompt;
        // Only the success branch does anything; there is no else path.
        if (completedTask.isSuccessful()) {
            CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
            UiHelpers.createTaskHandle(
                    CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()),
                    null,
                    0,
                    new AccountDetailsUpdate(viewModel, accountId, imageMode, fluxImageMode, prompt, null),
                    3);
        }
    }
}
