/*
 * Runs once as a coroutine body and decides whether to call request on the ReceiverRequester held
 * in lazyHandler. The decision rests on the platform level, the permission status and the enabled
 * flag. There are no suspension points, so the check and the call finish in a single step.
 */
package app.ui3;

import android.os.Build;

import androidx.compose.runtime.MutableState;

import app.generation.ReceiverRequester;
import com.google.accompanist.permissions.PermissionState;
import com.google.accompanist.permissions.PermissionsUtilKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PermissionRequestJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final boolean enabled;
    /**
     * The value is read and cast to ReceiverRequester only when the check passes, not when the job
     * is built, and it must be non-null at that moment.
     */
    public final MutableState lazyHandler;
    public final PermissionState permissionChecker;

    public PermissionRequestJob(PermissionState dismissable, boolean enabled, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.permissionChecker = dismissable;
        this.enabled = enabled;
        this.lazyHandler = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each launch gets a fresh instance with the same permission state, flag and holder.
        return new PermissionRequestJob(this.permissionChecker, this.enabled, this.lazyHandler, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Unit> continuation) {
        // Creates a fresh instance and runs its body at once with Unit as the resume value.
        return ((PermissionRequestJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        int sdkInt = Build.VERSION.SDK_INT;
        PermissionState dismissable = this.permissionChecker;
        // Below API 33 the request always runs. From 33 on it needs both a granted permission and
        // enabled.
        if (sdkInt < 33 || (PermissionsUtilKt.isGranted(dismissable.getStatus()) && this.enabled)) {
            ((ReceiverRequester) this.lazyHandler.getValue()).request();
        }
        return Unit.INSTANCE;
    }
}
