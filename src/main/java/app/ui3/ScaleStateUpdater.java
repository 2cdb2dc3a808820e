package app.ui3;

/**
 * Writes size - offset to outputState when lb.q_2.n(stateFlag) holds, and fallbackSize otherwise.
 * For example, size 300 and offset 40 give 260.
 */
public final class ScaleStateUpdater extends bc.h_2 implements hc.e_2 {
    public final float size, offset, fallbackSize; public final o0.i1_2 stateFlag, outputState;

    public ScaleStateUpdater(float size, float offset, float fallbackSize, o0.i1_2 mutableState, o0.i1_2 mutableState2, zb.d_2 continuation) {
        super(2, continuation); this.size = size; this.offset = offset; this.fallbackSize = fallbackSize; this.stateFlag = mutableState; this.outputState = mutableState2;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        return new ScaleStateUpdater(size, offset, fallbackSize, stateFlag, outputState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ScaleStateUpdater) create(obj, (zb.d_2) obj2)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        float f = lb.q_2.n(stateFlag) ? size - offset : fallbackSize;
        outputState.setValue(new s2.e_2(f));
        return vb.x_2.a;
    }
}
