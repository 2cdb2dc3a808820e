package app.account;

import app.generation.AppUtils;
import continuations.Continuation;
import core.Unit;
import functions.Function1;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import listeners.CompletionListener;
import results.ResultUtils;
import text.TrimUtils;

/**
 * Looks up the user record whose id is parsed from the key and passes the outcome to a
 * CompletionListener that holds the callback.
 */
public final class StorageFetcher extends SuspendLambda implements Function2 {
    public final Function1 callback;
    public final String key;
    public final SignInViewModel viewModel;

    public StorageFetcher(SignInViewModel signInViewModel, String str, Function1 function1, Continuation continuation) {
        super(2, continuation);
        viewModel = signInViewModel;
        key = str;
        callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StorageFetcher(viewModel, key, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StorageFetcher) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultUtils.throwOnFailure(obj);
        // The key is trimmed only for parsing; the listener receives it as given. The fetch is
        // asynchronous, so this returns before the callback can run.
        viewModel.userStore.getReference(AppUtils.parseAccountEmail(TrimUtils.trim(key).toString()).id).fetch().addOnCompleteListener(new CompletionListener(viewModel, callback, key, 5));
        return Unit.INSTANCE;
    }
}
