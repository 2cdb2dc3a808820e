package app.account;

import app.generation.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * fetchData callback that writes one change into the fetched user's record. Kind 0 counts a
 * flagged prompt (second value): the NSFW counter goes up by one, the prompt is appended to
 * flaggedPrompts and isBanned is set once the counter reaches the limit in resultCode; the listener
 * then updates the local state. Kind 1 stores the subscription (second value). Any other kind
 * appends a report (second value) to reportedImages and then runs onDone. The first value is the
 * record's id.
 */
public final class DetailsSaver implements Function1<Object, Unit> {
    public final SignInViewModel viewModel;
    public final String id;
    public final String value;
    public final Function0 onDone;
    public final int kind;

    public DetailsSaver(SignInViewModel viewModel, String id, String value, int kind) {
        this(viewModel, id, value, null, kind);
    }

    public DetailsSaver(SignInViewModel viewModel, String id, String value, Function0 onDone, int kind) {
        this.viewModel = viewModel;
        this.id = id;
        this.value = value;
        this.onDone = onDone;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object fetched) {
        DatabaseDetails details = (DatabaseDetails) fetched;
        Map<String, Object> changes = new LinkedHashMap<>();
        switch (kind) {
            case 0: {
                int counter = details.nsfwTriggerCounter + 1;
                changes.put("nsfwTriggerCounter", counter);
                changes.put("isBanned", counter >= ((Number) viewModel.resultCode.getValue()).intValue());
                changes.put("flaggedPrompts", details.flaggedPrompts.length() > 0 ? details.flaggedPrompts + "| " + value : value);
                viewModel.userStore.child(AppUtils.parseAccountEmail(id).email).updateChildren(changes)
                        .addOnCompleteListener(new SignInTaskListener(viewModel, details, value, 0));
                break;
            }
            case 1:
                changes.put("subscriptions", value);
                viewModel.userStore.child(AppUtils.parseAccountEmail(id).email).updateChildren(changes)
                        .addOnCompleteListener(new SignInTaskListener(viewModel, details, value, 1));
                break;
            default:
                changes.put("reportedImages", details.reportedImages.length() > 0 ? details.reportedImages + "| " + value : value);
                viewModel.userStore.child(AppUtils.parseAccountEmail(id).email).updateChildren(changes)
                        .addOnCompleteListener(task -> onDone.invoke());
        }
        return Unit.INSTANCE;
    }
}
