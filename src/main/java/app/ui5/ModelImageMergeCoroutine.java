package app.ui5;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.List;

import app.account.LoadedGallery;

/**
 * Appends the thumbnails of every gallery in modelsState to imagesState, then raises doneFlag.
 * Runs in one pass without suspending.
 */
public final class ModelImageMergeCoroutine extends bc.h_2 implements hc.e_2 {
    public final o0.i1_2 doneFlag;
    public final o0.i1_2 imagesState;
    public final o0.i1_2 modelsState;

    public ModelImageMergeCoroutine(o0.i1_2 modelsState, o0.i1_2 imagesState, o0.i1_2 doneFlag, zb.d_2 continuation) {
        super(2, continuation);
        this.modelsState = modelsState;
        this.imagesState = imagesState;
        this.doneFlag = doneFlag;
    }

    @Override
    public final zb.d_2 create(Object input, zb.d_2 completion) {
        return new ModelImageMergeCoroutine(this.modelsState, this.imagesState, this.doneFlag, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        ModelImageMergeCoroutine coroutine = (ModelImageMergeCoroutine) create((rc.b0_2) scope, (zb.d_2) completion);
        vb.x_2 unit = vb.x_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object input) {
        ac.a_2 coroutineSuspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(input);

        for (LoadedGallery model : (List<LoadedGallery>) this.modelsState.getValue()) {
            // Only galleries with two or more thumbnails add them one by one. An empty map, like a
            // single-entry one, takes the else branch.
            if (model.thumbnails.size() > 1) {
                for (Bitmap bitmap : (List<Bitmap>) wb.p_2.x4((Iterable) model.thumbnails.values())) {
                    // Reads imagesState again before each write, so earlier additions are kept
                    // rather than overwritten.
                    this.imagesState.setValue(wb.p_2.q4((Collection) this.imagesState.getValue(), bitmap));
                }
            } else {
                this.imagesState.setValue(wb.p_2.q4((Collection) this.imagesState.getValue(), wb.p_2.d4((Iterable) model.thumbnails.values())));
            }
        }
        // Set only after every gallery is processed, and never cleared here.
        this.doneFlag.setValue(true);
        return vb.x_2.a;
    }
}
