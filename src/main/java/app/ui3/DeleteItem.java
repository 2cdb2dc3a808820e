/*
 * Deletes the selected gallery images and resets the selection state. The log callback is first
 * told CLOSE with a "Deleting..." message. The list held in selectedItem is then passed to
 * GalleryManager.removeImages. After that, log gets OPEN with no message, deleting is cleared and
 * the selection is replaced by an empty list.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import app.account.GalleryManager;
import kotlin.ResultKt;
import kotlin.Unit;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteItem extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function2 log;
    public final GalleryManager repository;
    /**
     * Holds a List that is read at deletion time and emptied only after removeImages returns.
     */
    public final MutableState selectedItem;
    public final MutableState deleting;

    public DeleteItem(Function2 function2, GalleryManager galleryManager, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.log = function2;
        this.repository = galleryManager;
        this.selectedItem = mutableState;
        this.deleting = mutableState2;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new DeleteItem(this.log, this.repository, this.selectedItem, this.deleting, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        DeleteItem deleteItem = (DeleteItem) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteItem.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.log.invoke(MenuAction.CLOSE, "Deleting...");
        GalleryManager galleryManager = this.repository;
        MutableState mutableState = this.selectedItem;
        // The selection must be read before it is cleared below. Swapping these steps would pass
        // an empty list and delete nothing.
        galleryManager.removeImages((List) mutableState.getValue());
        this.log.invoke(MenuAction.OPEN, null);
        // deleting and the selection are reset only after removeImages returns. An exception from
        // that call leaves both as they were.
        this.deleting.setValue(false);
        mutableState.setValue(CollectionsKt.emptyList());
        return Unit.INSTANCE;
    }
}
