package app.ui5;

/**
 * Coroutine body that sets state to 0 once and never suspends.
 */
public final class ResetStateCoroutine extends bc.h_2 implements hc.e_2 {
    public final o0.f1_2 state;

    public ResetStateCoroutine(o0.f1_2 state, zb.d_2 continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final zb.d_2 create(Object input, zb.d_2 completion) {
        return new ResetStateCoroutine(this.state, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ResetStateCoroutine coroutine = (ResetStateCoroutine) create((rc.b0_2) scope, (zb.d_2) completion);
        vb.x_2 unit = vb.x_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    /**
     * The cast below requires state to be an o0.x2_2 at runtime; anything else throws
     * ClassCastException.
     */
    @Override
    public final Object invokeSuspend(Object input) {
        ac.a_2 coroutineSuspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(input);
        ((o0.x2_2) this.state).f(0);
        return vb.x_2.a;
    }
}
