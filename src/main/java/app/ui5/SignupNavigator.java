package app.ui5;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that navigates to the "signup_screen" route with SignupScreenContent each time it
 * runs.
 */
public final class SignupNavigator extends SuspendLambda implements Function2 {
    public final k4.b0_2 $navigator;

    public SignupNavigator(k4.b0_2 navigator, Continuation completion) {
        super(2, completion);
        this.$navigator = navigator;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new SignupNavigator(this.$navigator, completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((SignupNavigator) this.create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        m9.b_2.I1(result);
        // The route string and the content object are passed together. Changing either one changes
        // where this navigation goes.
        this.$navigator.l("signup_screen", SignupScreenContent.INSTANCE);
        return Unit.INSTANCE;
    }
}
