/*
 * invoke clones the body through create with the supplied continuation and runs it at once, so
 * every invoke issues one navigate call on the captured NavController. The navigation options come
 * from the shared NavigateToSignupLambda.INSTANCE, so every call uses the same builder.
 */
package app.ui5;

import androidx.navigation.NavController;
import app.ui3.NavigateToSignupLambda;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that navigates to the "signup_screen" route with NavigateToSignupLambda each time it
 * runs.
 */
public final class SignupNavigator extends SuspendLambda implements Function2<Object, Object, Object> {
    public final NavController $navigator;

    public SignupNavigator(NavController navigator, Continuation completion) {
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
        // Rethrows a failure passed as the resume result before navigating, so a failed resume
        // never starts navigation.
        ResultKt.throwOnFailure(result);
        this.$navigator.navigate("signup_screen", NavigateToSignupLambda.INSTANCE);
        return Unit.INSTANCE;
    }
}
