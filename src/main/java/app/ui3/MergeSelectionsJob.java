/*
 * Moves pending prompt text from GalleryManager into its recent list. Unless the captured state
 * equals ImageSource.GALLERY, non-empty text first replaces loadingFlag with a new LiveData
 * holding true. Then, whatever the source, non-empty text is appended to a copy of recentImages,
 * and promptText is replaced by a new LiveData holding the empty string. Empty text leaves every
 * field as it was.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.MutableLiveData;

import app.account.GalleryManager;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.Collection;
import java.util.List;

public final class MergeSelectionsJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $showMaskEditor;

    public MergeSelectionsJob(MutableState showMaskEditor, Continuation completion) {
        super(2, completion);
        this.$showMaskEditor = showMaskEditor;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new MergeSelectionsJob(this.$showMaskEditor, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((MergeSelectionsJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        MutableState userState = $showMaskEditor;

        // Unless the gallery source is selected, raise the loading flag when text is pending
        if (!Intrinsics.areEqual(userState.getValue(), ImageSource.GALLERY)) {
            String text = (String) GalleryManager.promptText.getValue();
            // A null prompt text throws NullPointerException here, before anything is changed.
            Intrinsics.checkNotNull(text);
            if (!Intrinsics.areEqual(text, "")) {
                // A new LiveData object is assigned instead of calling setValue, so observers
                // attached to the old loadingFlag object are not notified.
                GalleryManager.loadingFlag = new MutableLiveData(true);
            }
        }

        // Move non-empty prompt text into the recent list
        String promptText = (String) GalleryManager.promptText.getValue();
        Intrinsics.checkNotNull(promptText);

        if (!Intrinsics.areEqual(promptText, "")) {
            Collection images = (Collection) GalleryManager.recentImages.getValue();
            Intrinsics.checkNotNull(images);

            String text = (String) GalleryManager.promptText.getValue();
            Intrinsics.checkNotNull(text);

            // plus builds a new list with the text at the end: [a, b] plus c gives [a, b, c].
            // Duplicates are kept, and the old list object is left unchanged.
            List updated = CollectionsKt.toMutableList(CollectionsKt.plus(images, text));
            GalleryManager.recentImages = new MutableLiveData(updated);

            // Clear the prompt text
            GalleryManager.promptText = new MutableLiveData("");
        }

        return Unit.INSTANCE;
    }
}
