/*
 * Starts an image generation run from the screen's Compose state. It first fires the start, finish
 * and error callbacks, resets the window through CoroutineScopeHolder, and switches the output
 * settings to JPEG. With no GenerationProcess passed in, it reads every setting from the captured
 * states and the view model, builds a new process, and calls generate with an ActivityClickAction
 * and a PromptHandler. Otherwise it reruns the given process with a no-op first callback. It then
 * fires onComplete and, for a new process that has an init image, saves that image to the cache.
 */
package app.ui3;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.account.GalleryManager;
import app.account.SignInViewModel;
import app.ui2.ExtendOptions;
import app.ui2.InPaintingData;
import app.ui2.NoOpCallback;
import app.generation.GenerationProcess;
import app.generation2.GenerationManager;
import app.ui5.ModelData;
import app.util.CoroutineScopeHolder;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GenerateImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 $onStart;
    public final Function0 $onFinish;
    public final Activity $activity;
    public final Function0 $onError;
    /**
     * Process to rerun. When null, a new GenerationProcess is built from the states below and the
     * init image may be cached.
     */
    public final GenerationProcess $resultCount;
    public final SignInViewModel $viewModel;
    /**
     * When false, a requested image count above 2 is cut down to 2 for a new process. When true,
     * the count passes through unchanged.
     */
    public final boolean $query;
    public final Function0 $onComplete;
    /**
     * Cache target for the init image after a new process starts. It is never used on the rerun
     * path.
     */
    public final GalleryManager $savedPaths;
    public final MutableState $state$delegate;
    public final MutableState $compressFormat$delegate;
    /**
     * Its value doubles as the name passed to saveToCache, so the cached init image is named after
     * the extension.
     */
    public final MutableState $fileExtension$delegate;
    public final MutableState $promptState;
    public final MutableState $resultState;
    public final MutableState $selectedModel$delegate;
    public final MutableIntState $guidance;
    public final MutableState $initImage;
    public final MutableState $maskImage;
    public final MutableState $generationManager;
    public final MutableState $loraData;
    public final MutableState $selectedDimensions$delegate;
    public final MutableState $includedWords$delegate;
    public final MutableState $seed;
    public final MutableState $useHighQuality;
    public final MutableIntState $selectedStyle;
    public final MutableFloatState $stylePreset;
    public final MutableFloatState $strength;
    public final MutableState $userPreference;
    public final MutableIntState $imageCount;
    public final MutableState $backend;
    public final MutableIntState $error;
    public final MutableState $output;
    public final MutableState $config;
    public final MutableIntState $total;
    public final Function1 $onResult;
    public final MutableState $selectedModelIsXL;
    public final MutableState $selectedModelIs15;

    /**
     * Only stores the captured values. Nothing is read from the states until invokeSuspend runs.
     */
    public GenerateImageTask(Function0 onStart, Function0 onFinish, Activity activity, Function0 onError, GenerationProcess resultCount, SignInViewModel viewModel, boolean query, Function0 onComplete, GalleryManager savedPaths,
            MutableState state, MutableState compressFormat, MutableState fileExtension, MutableState promptState, MutableState resultState, MutableState selectedModel, MutableIntState guidance,
            MutableState initImage, MutableState maskImage, MutableState generationManager, MutableState loraData, MutableState selectedDimensions, MutableState includedWords, MutableState seed,
            MutableState useHighQuality, MutableIntState selectedStyle, MutableFloatState stylePreset, MutableFloatState strength, MutableState userPreference, MutableIntState imageCount,
            MutableState backend, MutableIntState error, MutableState output, MutableState config, MutableIntState total, Function1 onResult, MutableState selectedModelIsXL,
            MutableState selectedModelIs15, Continuation completion) {
        super(2, completion);
        this.$onStart = onStart;
        this.$onFinish = onFinish;
        this.$activity = activity;
        this.$onError = onError;
        this.$resultCount = resultCount;
        this.$viewModel = viewModel;
        this.$query = query;
        this.$onComplete = onComplete;
        this.$savedPaths = savedPaths;
        this.$state$delegate = state;
        this.$compressFormat$delegate = compressFormat;
        this.$fileExtension$delegate = fileExtension;
        this.$promptState = promptState;
        this.$resultState = resultState;
        this.$selectedModel$delegate = selectedModel;
        this.$guidance = guidance;
        this.$initImage = initImage;
        this.$maskImage = maskImage;
        this.$generationManager = generationManager;
        this.$loraData = loraData;
        this.$selectedDimensions$delegate = selectedDimensions;
        this.$includedWords$delegate = includedWords;
        this.$seed = seed;
        this.$useHighQuality = useHighQuality;
        this.$selectedStyle = selectedStyle;
        this.$stylePreset = stylePreset;
        this.$strength = strength;
        this.$userPreference = userPreference;
        this.$imageCount = imageCount;
        this.$backend = backend;
        this.$error = error;
        this.$output = output;
        this.$config = config;
        this.$total = total;
        this.$onResult = onResult;
        this.$selectedModelIsXL = selectedModelIsXL;
        this.$selectedModelIs15 = selectedModelIs15;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Hands the same state holders and callbacks to the copy, so each run reads the screen's
        // values as they are at that moment.
        return new GenerateImageTask(this.$onStart, this.$onFinish, this.$activity, this.$onError, this.$resultCount, this.$viewModel, this.$query, this.$onComplete, this.$savedPaths,
                this.$state$delegate, this.$compressFormat$delegate, this.$fileExtension$delegate, this.$promptState, this.$resultState, this.$selectedModel$delegate, this.$guidance,
                this.$initImage, this.$maskImage, this.$generationManager, this.$loraData, this.$selectedDimensions$delegate, this.$includedWords$delegate, this.$seed,
                this.$useHighQuality, this.$selectedStyle, this.$stylePreset, this.$strength, this.$userPreference, this.$imageCount,
                this.$backend, this.$error, this.$output, this.$config, this.$total, this.$onResult, this.$selectedModelIsXL,
                this.$selectedModelIs15, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((GenerateImageTask) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume throws here, before any callback fires.
        ResultKt.throwOnFailure(result);

        // The start, finish and error callbacks all fire, in this order, on both paths and before
        // anything is generated.
        $onStart.invoke();
        $onFinish.invoke();
        CoroutineScopeHolder.resetWindow($activity, 0);
        $onError.invoke();

        // Reset the output settings to JPEG
        $state$delegate.setValue(false);
        $compressFormat$delegate.setValue(Bitmap.CompressFormat.JPEG);
        $fileExtension$delegate.setValue("jpg");

        // The null check picks the path: build and start a new process, or rerun the one that was
        // passed in.
        if ($resultCount == null) {
            // No existing process: build a new one from the current state
            String promptValue = (String) $promptState.getValue();
            // Model, guidance, image, option and LoRA values are read through GenerationScreen
            // helpers. The rest come straight from their holders through casts, and a holder of
            // the wrong type throws ClassCastException.
            ModelData sdModel = GenerationScreen.getModelState2($selectedModel$delegate);
            int guidance = GenerationScreen.getIntState3($guidance);

            Bitmap refImage = GenerationScreen.getBitmapState4($initImage);
            Bitmap backImage = (Bitmap) $maskImage.getValue();

            GenerationManager options = GenerationScreen.getGenerationState($generationManager);
            Map loraData = GenerationScreen.getMapState7($loraData);

            Pair selectedDims = (Pair) $selectedDimensions$delegate.getValue();
            List accountWords = GenerationScreen.getListState3($includedWords$delegate);

            long finalSeed;
            Long seedVal = (Long) $seed.getValue();
            // A new run needs a seed. A null seed state throws NullPointerException here, before
            // the process is built.
            Intrinsics.checkNotNull(seedVal);
            finalSeed = seedVal;

            boolean useHighQuality = (Boolean) $useHighQuality.getValue();
            int selectedStyle = $selectedStyle.getIntValue();
            float stylePreset = $stylePreset.getFloatValue();
            float strengthVal = $strength.getFloatValue();
            String userPreference = (String) $userPreference.getValue();

            // Both view-model values must be non-null sets. A null one throws before the process
            // exists and before generate is called.
            Object accountObj = $viewModel.accountLive.getValue();
            Intrinsics.checkNotNull(accountObj);
            Set accountSet = (Set) accountObj;

            Object requestObj = $viewModel.accountHolder.getValue();
            Intrinsics.checkNotNull(requestObj);
            Set requestSet = (Set) requestObj;

            // More than 2 images only when the flag is set
            int quantity;
            // Worked cases: a count of 4 with query false gives 2, and 4 with query true stays 4.
            // A count of 2 or less is kept either way.
            if (GenerationScreen.getIntState2($imageCount) > 2 && !$query) {
                quantity = 2;
            } else {
                quantity = GenerationScreen.getIntState2($imageCount);
            }

            String backendVal = (String) $backend.getValue();
            int error = $error.getIntValue();
            InPaintingData outputVal = (InPaintingData) $output.getValue();
            ExtendOptions configVal = (ExtendOptions) $config.getValue();
            int totalVal = $total.getIntValue();

            // Arguments are positional, so their order follows the GenerationProcess constructor,
            // not the read order above. For example, error goes right after strength, and the view
            // model goes before the user preference.
            GenerationProcess process = new GenerationProcess(
                    $activity,
                    promptValue,
                    sdModel,
                    guidance,
                    refImage,
                    backImage,
                    options,
                    loraData,
                    selectedDims,
                    accountWords,
                    finalSeed,
                    useHighQuality,
                    selectedStyle,
                    stylePreset,
                    strengthVal,
                    error,
                    $viewModel,
                    userPreference,
                    accountSet,
                    requestSet,
                    quantity,
                    backendVal,
                    outputVal,
                    configVal,
                    totalVal
            );

            // On a new run the first callback is an ActivityClickAction carrying the activity, the
            // result callback, the prompt and the model-type states. The PromptHandler gets 1 as
            // its last argument.
            process.generate(
                    new ActivityClickAction($activity, $onResult, $promptState, $selectedModelIsXL, $selectedModelIs15, 0),
                    new PromptHandler($viewModel, $promptState, $resultState, 1)
            );
        } else {
            // Reuse the existing process
            $resultCount.generate(
                    NoOpCallback.INSTANCE,
                    new PromptHandler($viewModel, $promptState, $resultState, 0)
            );
        }

        // Fires after generate has returned, whichever path ran.
        $onComplete.invoke();

        // Cache the input image when a new process was started
        if (GenerationScreen.getBitmapState4($initImage) != null && $resultCount == null) {
            String filename = (String) $fileExtension$delegate.getValue();
            Bitmap bitmap = (Bitmap) $initImage.getValue();
            // The bitmap is read again straight from its state, and a null there throws at this
            // point.
            Intrinsics.checkNotNull(bitmap);
            $savedPaths.saveToCache(bitmap, filename);
        }
        return Unit.INSTANCE;
    }
}
