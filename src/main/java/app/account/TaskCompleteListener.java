package app.account;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * Switch account, after the old account's record was read: SignInImageCountSync copies its image
 * counts into the new account's record (newAccountKey) on main and then makes the new account the
 * current one. Kind 2 is the only kind.
 */
public final class TaskCompleteListener implements OnCompleteListener {
    public final int kind;
    public final String newAccountKey;
    public final SignInViewModel viewModel;
    public final String newAccount;
    public final String oldAccount;

    public TaskCompleteListener(int kind, String newAccountKey, SignInViewModel viewModel, String newAccount, String oldAccount) {
        this.kind = kind;
        this.newAccountKey = newAccountKey;
        this.viewModel = viewModel;
        this.newAccount = newAccount;
        this.oldAccount = oldAccount;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // SignInImageCountSync hands its fourth value on as the account that becomes current.
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new SignInImageCountSync(task, viewModel, newAccountKey, newAccount, oldAccount, null));
        } else {
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    new SwitchAccountFailure(viewModel, null));
        }
    }
}
