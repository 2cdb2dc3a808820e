/*
 * Handles a copy-prompt request inside a coroutine. When promptItem is present, its prompt text
 * goes to the onCopy callback and focus moves to the FocusRequester held in the clipboard state.
 * copied is then set and a short toast is shown. On every run, copied and busy are both set to
 * false at the end. create binds the same captured values to a new continuation, and invoke runs
 * the body at once; nothing in the body suspends, so it finishes within the call.
 */
package app.ui3;

import android.content.Context;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;
import app.generation.Event;
import java.util.List;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CopyPrompt extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * May be null. A null item skips the copy, the focus change and the toast, and only resets the
     * two flags.
     */
    public final Event promptItem;
    public final Function1 onCopy;
    public final Context context;
    public final MutableState clipboard;
    public final MutableState copied;
    public final MutableState busy;

    public CopyPrompt(Event event, Function1 function1, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, Continuation continuation) {
        super(2, continuation);
        this.promptItem = event;
        this.onCopy = function1;
        this.context = context;
        this.clipboard = mutableState;
        this.copied = mutableState2;
        this.busy = mutableState3;
    }

    public final Continuation create(Object obj, Continuation continuation) {
        return new CopyPrompt(this.promptItem, this.onCopy, this.context, this.clipboard, this.copied, this.busy, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        CopyPrompt copyPrompt = (CopyPrompt) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        copyPrompt.invokeSuspend(unit);
        return unit;
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.copied;
        Event event = this.promptItem;
        if (event != null) {
            String str = event.getPrompt();
            // onCopy gets the bare prompt string; where the text ends up is left to the callback.
            this.onCopy.invoke(str);
            List list = PromptPanelKt.getTabs();
            ((FocusRequester) this.clipboard.getValue()).requestFocus();
            // The clipboard state must hold a FocusRequester, or the cast just above fails. The
            // true written here is replaced by false below before the body returns, so copied is
            // false after every run.
            mutableState.setValue(Boolean.TRUE);
            // The duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(this.context, "Prompt copied", 0).show();
        }
        List list2 = PromptPanelKt.getTabs();
        mutableState.setValue(Boolean.FALSE);
        // busy is cleared on both paths, including when promptItem is null.
        this.busy.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
