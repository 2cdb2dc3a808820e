/*
 * Asks the ReceiverRequester held in launcher to make its request. The call is gated by the
 * platform level, the status of the given permission and a captured flag. The requester is read
 * from the state when the body runs, so the call goes to whatever requester the state holds at
 * that moment.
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
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RequestPermission extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PermissionState permissions;
    /**
     * Captured when the lambda is built, so it does not follow the permission's later status. It
     * only matters from API 33 on.
     */
    public final boolean granted;
    public final MutableState launcher;

    public RequestPermission(PermissionState dismissable, boolean z, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.permissions = dismissable;
        this.granted = z;
        this.launcher = mutableState;
    }

    /**
     * Copies the three captured values into a fresh instance for the new continuation.
     */
    public final Continuation create(Object obj, Continuation continuation) {
        return new RequestPermission(this.permissions, this.granted, this.launcher, continuation);
    }

    /**
     * Runs the body at once and returns Unit; the body never suspends.
     */
    public final Object invoke(Object obj, Object obj2) {
        RequestPermission requestPermission = (RequestPermission) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        requestPermission.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // && binds tighter than ||. Below API 33 the request is always made; from API 33 on it
        // needs both the permission and granted to be true.
        if (Build.VERSION.SDK_INT < 33 || PermissionsUtilKt.isGranted(this.permissions.getStatus()) && this.granted) {
            ((ReceiverRequester) this.launcher.getValue()).request();
        }
        return Unit.INSTANCE;
    }
}
