/*
 * A coroutine body that copies a base model's or a LoRA's fields into shared UI states. These are
 * a title (modelID with '+' turned into ':'), a subtitle, a detail, a source tag of "base" or
 * "lora", and, for a LoRA only, a description from its trigger words. Thumbnails are handed to the
 * onBitmap callback. When both model and lora are non-null, the lora block runs second and its
 * values overwrite the base ones. invoke makes a fresh copy through create and runs it at once; it
 * never suspends.
 */
package app.model.editor;

import android.graphics.Bitmap;

import app.ui5.LoraModelData;
import app.ui5.ModelData;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

public final class ModelDetailsUpdater extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState detailState;
    public final MutableState descriptionState;

    public final MutableState subtitleState;
    public final MutableState titleState;
    public final MutableState sourceState;
    public final Function1 onBitmap;
    public final ModelData model;
    public final LoraModelData lora;


    /**
     * State arguments arrive in the order title, subtitle, detail, source, description; create
     * passes its fields back in that same order, so the two must stay in step.
     */
    public ModelDetailsUpdater(ModelData modelData, Function1 clickAction, LoraModelData loraModelData, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, Continuation continuation) {
        super(2, continuation);
        this.model = modelData;
        this.onBitmap = clickAction;
        this.lora = loraModelData;
        this.titleState = mutableState;
        this.subtitleState = mutableState2;
        this.detailState = mutableState3;
        this.sourceState = mutableState4;
        this.descriptionState = mutableState5;
    }


    @Override // hc.Function2
    public final Object invoke(Object obj, Object obj2) {
        ModelDetailsUpdater modelDetailsUpdater = (ModelDetailsUpdater) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        modelDetailsUpdater.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Function1 onBitmap = this.onBitmap;
        MutableState sourceState = this.sourceState;
        MutableState detailState = this.detailState;
        MutableState subtitleState = this.subtitleState;
        MutableState titleState = this.titleState;
        ModelData modelData = model;
        // The base branch never writes descriptionState, so a description left by an earlier LoRA
        // stays in place.
        if (modelData != null) {
            // Every '+' is replaced, case-sensitively: "abc+v1+x" becomes "abc:v1+x"? No, it
            // becomes "abc:v1:x".
            titleState.setValue(StringsKt.replace(modelData.modelID, "+", ":", false));
            subtitleState.setValue(modelData.modelName);
            detailState.setValue(modelData.sdType);
            sourceState.setValue("base");
            // onBitmap is called only when a thumbnail exists; nothing is sent to clear an earlier
            // image.
            if (modelData.customModelThumbnail != null) {
                Bitmap bitmap = modelData.customModelThumbnail;
                onBitmap.invoke(bitmap);
            }
        }
        LoraModelData loraData = lora;
        if (loraData != null) {
            titleState.setValue(StringsKt.replace(loraData.modelID, "+", ":", false));
            subtitleState.setValue(loraData.modelName);
            detailState.setValue(loraData.sdType);
            sourceState.setValue("lora");
            String str = loraData.triggerWords;
            // A null trigger-word value clears the description to "" rather than leaving the old
            // text.
            if (str == null) {
                str = "";
            }
            this.descriptionState.setValue(str);
            if (loraData.customModelThumbnail != null) {
                Bitmap bitmap2 = loraData.customModelThumbnail;
                onBitmap.invoke(bitmap2);
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every captured field, including both model and lora, into the new instance.
        return new ModelDetailsUpdater(this.model, this.onBitmap, this.lora, this.titleState, this.subtitleState, this.detailState, this.sourceState, this.descriptionState, continuation);
    }
}
