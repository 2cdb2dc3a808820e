/*
 * A coroutine body whose only effect is one navigation on the captured NavController. create makes
 * a new instance for each start, and the body finishes within one invokeSuspend call because it
 * never suspends.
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

/**
 * When launched, navigates to "signup_screen", passing NavigateToSignupLambda.INSTANCE as the second
 * argument.
 */
public final class NavigateSignupAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavController $navController;

    public NavigateSignupAction(NavController navController, Continuation continuation) {
        super(2, continuation);
        this.$navController = navController;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new NavigateSignupAction(this.$navController, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        // The scope argument is only cast; create ignores it and copies just the controller.
        NavigateSignupAction action = (NavigateSignupAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        NavigateToSignupLambda navOptions = NavigateToSignupLambda.INSTANCE;
        // Navigation is by route string, so the controller's graph must contain a destination with
        // exactly this route, or navigate throws.
        this.$navController.navigate("signup_screen", navOptions);
        return Unit.INSTANCE;
    }
}
