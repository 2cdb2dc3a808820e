package app.ui3;

/**
 * Starts PendingRequestCoercer on backgroundScope rather than on the scope it was given, and
 * returns without waiting for it.
 */
public final class PendingRequestLauncher extends bc.h_2 implements hc.e_2 {
    public final rc.b0_2 scope; public final o0.i1_2 pendingState; public final i6.a_2 config; public final boolean forceRetry;
    public final o0.i1_2 resultState;

    public PendingRequestLauncher(rc.b0_2 coroutineScope, o0.i1_2 mutableState, i6.a_2 permissionState, boolean retry, o0.i1_2 mutableState2, zb.d_2 continuation) {
        super(2, continuation); this.scope = coroutineScope; this.pendingState = mutableState; this.config = permissionState;
        this.forceRetry = retry; this.resultState = mutableState2;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        return new PendingRequestLauncher(scope, pendingState, config, forceRetry, resultState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PendingRequestLauncher) create(obj, (zb.d_2) obj2)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        rc.b0_2 backgroundScope = h6.a_2.d(rc.k0.b);
        // The original scope is still passed in, because the coercer launches RequestPermission on
        // it.
        lb.q_2.q2(backgroundScope, null, 0, new PendingRequestCoercer(scope, pendingState, config, forceRetry, resultState, null), 3);
        return vb.x_2.a;
    }
}
