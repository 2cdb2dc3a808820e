/*
 * Navigates the captured NavController to the settings route when launched; the body never
 * suspends, so the navigation happens inside the single invokeSuspend call.
 */
package app.ui3;

import androidx.navigation.NavController;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class OpenSettingsAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavController $navController;

    public OpenSettingsAction(NavController navController, Continuation continuation) {
        super(2, continuation);
        this.$navController = navController;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new OpenSettingsAction(this.$navController, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The scope argument is only cast; create ignores it and copies just the controller.
        OpenSettingsAction action = (OpenSettingsAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Null NavOptions and Navigator.Extras mean the destination is opened with default
        // options; the route must exist in the graph or navigate throws.
        this.$navController.navigate("settings", null, null);
        return Unit.INSTANCE;
    }
}
