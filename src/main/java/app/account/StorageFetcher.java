/*
 * Looks up the child of userStore named by the email that AppUtils.parseAccountEmail derives from
 * the trimmed key. It starts a get on that child and returns without waiting. The result goes to a
 * CompletionListener built with the view model, callback and original key.
 */
package app.account;

import app.generation.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class StorageFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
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
        ResultKt.throwOnFailure(obj);
        // The trimmed key forms the lookup path, while the untrimmed key goes to the listener.
        // Leading or trailing spaces therefore change only the lookup. The trailing 5 is passed to
        // CompletionListener as is.
        viewModel.userStore.child(AppUtils.parseAccountEmail(StringsKt.trim(key).toString()).email).get().addOnCompleteListener(new CompletionListener(viewModel, callback, key, 5));
        return Unit.INSTANCE;
    }
}
