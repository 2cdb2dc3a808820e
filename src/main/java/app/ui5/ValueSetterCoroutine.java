package app.ui5;

/**
 * Coroutine body that writes value into target once and never suspends. invoke builds a fresh
 * instance for the given completion and runs it at once.
 */
public final class ValueSetterCoroutine extends bc.h_2 implements hc.e_2 {
    public final float value;
    public final o0.e1_2 target;

    public ValueSetterCoroutine(float value, o0.e1_2 target, zb.d_2 continuation) {
        super(2, continuation);
        this.value = value;
        this.target = target;
    }

    @Override
    public final zb.d_2 create(Object input, zb.d_2 completion) {
        return new ValueSetterCoroutine(value, target, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ValueSetterCoroutine coroutine = (ValueSetterCoroutine) create((rc.b0_2) scope, (zb.d_2) completion);
        vb.x_2 unit = vb.x_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ac.a_2 coroutineSuspended = ac.a_2.COROUTINE_SUSPENDED;
        // The cast below requires target to be an o0.v2_2 at runtime; anything else throws
        // ClassCastException.
        m9.b_2.I1(input);
        ((o0.v2_2) this.target).f(this.value);
        return vb.x_2.a;
    }
}
