package app.ui5;

import app.generation.GenerationSnapshot;

/**
 * Overwrites isSelected in both directions, so a previous true is cleared when modelId and
 * model.snapshotId no longer match.
 */
public final class ModelMatchCheckCoroutine extends bc.h_2 implements hc.e_2 {
    public final GenerationSnapshot model;
    public final String modelId;
    public final o0.i1_2 isSelected;

    public ModelMatchCheckCoroutine(String modelId, GenerationSnapshot model, o0.i1_2 isSelected, zb.d_2 continuation) {
        super(2, continuation);
        this.modelId = modelId;
        this.model = model;
        this.isSelected = isSelected;
    }

    @Override
    public final zb.d_2 create(Object input, zb.d_2 completion) {
        return new ModelMatchCheckCoroutine(this.modelId, this.model, this.isSelected, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ModelMatchCheckCoroutine coroutine = (ModelMatchCheckCoroutine) create((rc.b0_2) scope, (zb.d_2) completion);
        vb.x_2 unit = vb.x_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ac.a_2 coroutineSuspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(input);
        this.isSelected.setValue(Boolean.valueOf(ob.i0_2.i0(this.modelId, this.model.snapshotId)));
        return vb.x_2.a;
    }
}
