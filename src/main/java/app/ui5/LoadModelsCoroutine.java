package app.ui5;

import app.ui2.UiHelpers;
import app.util.CoroutineScopeHolder;

/**
 * Does no loading itself. It hands the work to LoadModelsInnerCoroutine, so this body finishing
 * does not mean the models are loaded.
 */
public final class LoadModelsCoroutine extends bc.h_2 implements hc.e_2 {
    public final o0.i1_2 imagesState;
    public final o0.i1_2 loadingState;
    public final o0.i1_2 modelsState;

    public LoadModelsCoroutine(o0.i1_2 modelsState, o0.i1_2 imagesState, o0.i1_2 loadingState, zb.d_2 continuation) {
        super(2, continuation);
        this.modelsState = modelsState;
        this.imagesState = imagesState;
        this.loadingState = loadingState;
    }

    @Override
    public final zb.d_2 create(Object input, zb.d_2 completion) {
        return new LoadModelsCoroutine(this.modelsState, this.imagesState, this.loadingState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LoadModelsCoroutine coroutine = (LoadModelsCoroutine) create((rc.b0_2) scope, (zb.d_2) completion);
        vb.x_2 unit = vb.x_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ac.a_2 coroutineSuspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(input);
        // Starts the inner coroutine on the scope from CoroutineScopeHolder and returns at once.
        // The returned handle is not kept.
        UiHelpers.createTaskHandle(CoroutineScopeHolder.scopeFor(rc.k0.b), null, 0, new LoadModelsInnerCoroutine(this.modelsState, this.imagesState, this.loadingState, null), 3);
        return vb.x_2.a;
    }
}
