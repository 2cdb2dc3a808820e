package app.ui3;

import ac.CoroutineSingletons;
import bc.SuspendLambda;
import hc.Function2;
import m9.ResultKt;
import rc.CoroutineScope;
import vb.Unit;
import zb.Continuation;

/**
 * When launched, navigates to "signup_screen", passing SignupScreen.INSTANCE as the second
 * argument.
 */
public final class NavigateSignupAction extends SuspendLambda implements Function2 {
    public final k4.b0_2 $navController;

    public NavigateSignupAction(k4.b0_2 navController, Continuation continuation) {
        super(2, continuation);
        this.$navController = navController;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NavigateSignupAction(this.$navController, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        NavigateSignupAction action = (NavigateSignupAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SignupScreen navOptions = SignupScreen.INSTANCE;
        // The route is a plain string and must match the name the signup destination is registered
        // under.
        this.$navController.l("signup_screen", navOptions);
        return Unit.INSTANCE;
    }
}
