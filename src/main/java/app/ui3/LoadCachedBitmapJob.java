/*
 * Loads the cached profile picture into the selected-bitmap state, but only when login details are
 * stored and the picture file exists. Whether or not a picture was loaded, it then sets the
 * editor's resultCount to 0. Finally it launches ResetFlagJob on a new main-dispatcher scope,
 * which zeroes the subscribed count and clears the editor flag. That launch is not awaited, so
 * this job returns before the reset runs.
 */
package app.ui3;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.compose.runtime.MutableState;

import app.account.SignInViewModel;
import app.generation.AppUtils;
import main.MainViewModel;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

import java.io.File;

public final class LoadCachedBitmapJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState $selectedBitmap;
    public final SignInViewModel viewModel;
    public final MainViewModel editor;
    public final Context context;

    public LoadCachedBitmapJob(Context context, MainViewModel editor, MutableState selectedBitmap, SignInViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.editor = editor;
        this.$selectedBitmap = selectedBitmap;
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new LoadCachedBitmapJob(this.context, this.editor, this.$selectedBitmap, this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((LoadCachedBitmapJob) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);

        Context appContext = context;
        Context ctx = appContext;

        // Only when login details are stored
        if (AppUtils.hasLoginDetails(ctx)) {

            // Check if cached profile picture exists
            File pictureFile = AppUtils.getProfilePictureFile(appContext);
            // A missing file leaves the selected bitmap unchanged rather than setting it to null.
            if (pictureFile.exists()) {
                // Load bitmap from file
                File f = AppUtils.getProfilePictureFile(appContext);
                // decodeFile returns null when the file cannot be decoded, and that null is stored
                // in the state as it is.
                Bitmap cachedBitmap = BitmapFactory.decodeFile(f.toString());
                $selectedBitmap.setValue(cachedBitmap);
            }
        }

        // 2. Reset the result count
        MainViewModel editorCtx = editor;
        // Runs on every path, after the picture step.
        editorCtx.resultCount.setValue(0);

        // 3. Continue on the main dispatcher
        CoroutineScope mainScope = CoroutineScopeKt.CoroutineScope(Dispatchers.getMain());

        BuildersKt.launch(
            mainScope,
            EmptyCoroutineContext.INSTANCE,
            CoroutineStart.DEFAULT,
            new ResetFlagJob(viewModel, editor, null)
        );

        return Unit.INSTANCE;
    }
}
