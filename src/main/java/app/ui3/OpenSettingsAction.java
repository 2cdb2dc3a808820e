package app.ui3;

import ac.CoroutineSingletons;
import bc.SuspendLambda;
import hc.Function2;
import m9.ResultKt;
import rc.CoroutineScope;
import vb.Unit;
import zb.Continuation;

/**
 * When launched, navigates to the "settings" route once.
 */
public final class OpenSettingsAction extends SuspendLambda implements Function2 {
    public final k4.b0_2 $navController;

    public OpenSettingsAction(k4.b0_2 navController, Continuation continuation) {
        super(2, continuation);
        this.$navController = navController;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OpenSettingsAction(this.$navController, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        OpenSettingsAction action = (OpenSettingsAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The route string must match the name the settings destination is registered under.
        k4.n_2.n(this.$navController, "settings", null, 6);
        return Unit.INSTANCE;
    }
}
