/*
 * Hands the generation screen's captured state to a ResumeDownloadsJob, launches that job on the
 * IO dispatcher in a scope of its own, then returns at once. It does no generation work itself.
 * Its only effect is to run the job off the caller's thread and outside the caller's coroutine
 * scope. The captured scope is passed on to the job rather than used for the launch.
 */
package app.ui3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import android.app.Activity;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import app.account.SignInViewModel;
import app.account.GalleryManager;
import com.google.accompanist.permissions.PermissionState;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class StartGenerationAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Activity $activity;
    public final GalleryManager $sharedState;
    public final MutableState $selectedImage$delegate;
    public final SignInViewModel $viewModel;
    public final CoroutineScope $scope;
    public final MutableState $selectedSize$delegate;
    /**
     * A plain boolean copied when the action is built, so later subscription changes are not seen
     * by this instance or by the job it starts.
     */
    public final boolean $subscribed;
    public final MutableState $selectedModel$delegate;
    public final MutableState $whenToBuy$delegate;
    public final MutableState $isNewDownloaded$delegate;
    /**
     * Named $prefs but holds the PermissionState given as dismissable; it is forwarded unchanged.
     */
    public final PermissionState $prefs;
    public final MutableState $generating$delegate;
    public final MutableState $selectedStyle$delegate;
    public final MutableState $imageType$delegate;
    public final MutableState $bannerError$delegate;

    public StartGenerationAction(Activity activity, GalleryManager sharedAppState, MutableState selectedImage, SignInViewModel generationViewModel, CoroutineScope coroutineScope, MutableState selectedSize, boolean subscribed, MutableState selectedModel, MutableState whenToBuy, MutableState isNewDownloaded, PermissionState dismissable, MutableState generating, MutableState selectedStyle, MutableState imageType, MutableState bannerError, Continuation continuation) {
        super(2, continuation);
        this.$activity = activity;
        this.$sharedState = sharedAppState;
        this.$selectedImage$delegate = selectedImage;
        this.$viewModel = generationViewModel;
        this.$scope = coroutineScope;
        this.$selectedSize$delegate = selectedSize;
        this.$subscribed = subscribed;
        this.$selectedModel$delegate = selectedModel;
        this.$whenToBuy$delegate = whenToBuy;
        this.$isNewDownloaded$delegate = isNewDownloaded;
        this.$prefs = dismissable;
        this.$generating$delegate = generating;
        this.$selectedStyle$delegate = selectedStyle;
        this.$imageType$delegate = imageType;
        this.$bannerError$delegate = bannerError;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the 15 captured values into a new instance; the scope argument is not used.
        return new StartGenerationAction(this.$activity, this.$sharedState, this.$selectedImage$delegate, this.$viewModel, this.$scope, this.$selectedSize$delegate, this.$subscribed, this.$selectedModel$delegate, this.$whenToBuy$delegate, this.$isNewDownloaded$delegate, this.$prefs, this.$generating$delegate, this.$selectedStyle$delegate, this.$imageType$delegate, this.$bannerError$delegate, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        StartGenerationAction action = (StartGenerationAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        // Returns Unit right after the launch, without waiting for ResumeDownloadsJob.
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The job is built with a null continuation; launch supplies the coroutine it runs in.
        ResumeDownloadsJob resumeDownloadsJob = new ResumeDownloadsJob(this.$activity, this.$sharedState, this.$selectedImage$delegate, this.$viewModel, this.$scope, this.$selectedSize$delegate, this.$subscribed, this.$selectedModel$delegate, this.$whenToBuy$delegate, this.$isNewDownloaded$delegate, this.$prefs, this.$generating$delegate, this.$selectedStyle$delegate, this.$imageType$delegate, this.$bannerError$delegate, null);
        // A fresh CoroutineScope gets its own Job, so cancelling the caller's scope does not
        // cancel this job, which keeps running on IO threads until it completes or fails.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, resumeDownloadsJob);
        return Unit.INSTANCE;
    }
}
