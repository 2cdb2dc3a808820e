package app.ui5;

import java.util.List;

import app.account.GalleryManager;
import app.ui2.UiHelpers;

/**
 * Passes the current models from modelsState, through UiHelpers.toSingletonList, to
 * repository.removeImages. Runs once and never suspends.
 */
public final class ModelListCheckCoroutine extends bc.h_2 implements hc.e_2 {
    public final o0.i1_2 loadingFlag;
    public final GalleryManager repository;
    public final o0.i1_2 modelsState;

    public ModelListCheckCoroutine(GalleryManager repository, o0.i1_2 modelsState, o0.i1_2 loadingFlag, zb.d_2 continuation) {
        super(2, continuation);
        this.repository = repository;
        this.modelsState = modelsState;
        this.loadingFlag = loadingFlag;
    }

    @Override
    public final zb.d_2 create(Object input, zb.d_2 completion) {
        return new ModelListCheckCoroutine(this.repository, this.modelsState, this.loadingFlag, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ModelListCheckCoroutine coroutine = (ModelListCheckCoroutine) create((rc.b0_2) scope, (zb.d_2) completion);
        vb.x_2 unit = vb.x_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ac.a_2 coroutineSuspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(input);

        List models = UiHelpers.toSingletonList(m9.b_2.c0(this.modelsState).models);
        // loadingFlag is only ever set to true here. When removeImages returns false, the flag
        // keeps whatever value it already had.
        if (this.repository.removeImages(models)) {
            this.loadingFlag.setValue(true);
        }

        return vb.x_2.a;
    }
}
