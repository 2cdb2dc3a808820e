/*
 * Builds coroutine jobs for one of two image tasks, chosen by which constructor made the instance.
 * The first constructor sets branch to 0 and stores extraState as a MutableState. The second sets
 * branch to 1 and stores it as a Pair. Each call to invoke or launchFlow gets a coroutine body
 * from GenerateImageTask or SaveImageTask, passing every stored callback and state holder plus the
 * given GenerationProcess, and launches it on Dispatchers.IO in a new scope. The factory keeps no
 * mutable state of its own; the Compose states are shared by reference with whoever built it.
 */
package app.ui3

import android.app.Activity
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation.GenerationProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.account.GalleryManager
import app.account.SignInViewModel

/**
 * Implements (GenerationProcess?) -> Job so an instance can be handed to code that expects a plain
 * function; each call starts a new job rather than reusing one.
 */
class GenerateActionFactory : (GenerationProcess?) -> Job {
    /**
     * Set only by the constructors: 0 selects GenerateImageTask and 1 selects SaveImageTask, and
     * launchFlow sends every value other than 0 to the SaveImageTask path.
     */
    val branch: Int
    val onRetry: () -> Unit
    val onDismiss: () -> Unit
    val activity: Activity
    val onCancel: () -> Unit
    val repository: SignInViewModel
    val isPremium: Boolean
    val onSubscribe: () -> Unit
    val sessionManager: GalleryManager
    /**
     * This class never reads or writes the state holders from here on; launchFlow hands the same
     * references to the task, so any change the task makes is seen by every other holder of those
     * states.
     */
    val promptState: MutableState<Any>
    val negativePromptState: MutableState<Any>
    val styleState: MutableState<Any>
    val sizeState: MutableState<Any>
    val seedState: MutableState<Any>
    val stepsState: MutableState<Any>
    val imageBitmapState: MutableIntState
    val generatingState: MutableState<Any>
    val errorState: MutableState<Any>
    val progressState: MutableState<Any>
    val resultState: MutableState<Any>
    val historyState: MutableState<Any>
    val selectedState: MutableState<Any?>
    val previewState: MutableState<Any?>
    val loadingState: MutableState<Any?>
    val boolFlagState: MutableIntState
    val widthState: MutableFloatState
    val heightState: MutableFloatState
    val creditsState: MutableIntState
    val titleState: MutableState<Any?>
    val balanceState: MutableIntState
    val messageState: MutableState<Any?>
    val dialogState: MutableState<Boolean>
    val offsetState: MutableIntState
    /**
     * Star-projected, so this class cannot call it; it is only forwarded to the task.
     */
    val onSelect: Function1<*, *>
    val pageState: MutableState<Any?>
    val tabState: MutableState<Any?>
    /**
     * Typed as Any because it holds a MutableState<Any?> in branch 0 and a Pair<*, *> in branch 1.
     * launchFlow casts it back according to branch, so its content must match the constructor
     * used.
     */
    val extraState: Any

    /**
     * Produces a factory for the GenerateImageTask path, with parameters in that task's argument
     * order except that generationProcess comes later, from launchFlow. Many neighbouring
     * parameters share the type MutableState<Any>, so swapping two of them compiles without error;
     * passing them by name guards against that.
     */
    constructor(
        onRetry: () -> Unit,
        onDismiss: () -> Unit,
        activity: Activity,
        onCancel: () -> Unit,
        repository: SignInViewModel,
        isPremium: Boolean,
        onSubscribe: () -> Unit,
        sessionManager: GalleryManager,
        promptState: MutableState<Any>,
        negativePromptState: MutableState<Any>,
        styleState: MutableState<Any>,
        sizeState: MutableState<Any>,
        seedState: MutableState<Any>,
        stepsState: MutableState<Any>,
        imageBitmapState: MutableIntState,
        generatingState: MutableState<Any>,
        errorState: MutableState<Any>,
        progressState: MutableState<Any>,
        resultState: MutableState<Any>,
        historyState: MutableState<Any>,
        selectedState: MutableState<Any?>,
        previewState: MutableState<Any?>,
        loadingState: MutableState<Any?>,
        boolFlagState: MutableIntState,
        widthState: MutableFloatState,
        heightState: MutableFloatState,
        titleState: MutableState<Any?>,
        creditsState: MutableIntState,
        messageState: MutableState<Any?>,
        balanceState: MutableIntState,
        dialogState: MutableState<Boolean>,
        pageState: MutableState<Any?>,
        offsetState: MutableIntState,
        onSelect: Function1<*, *>,
        tabState: MutableState<Any?>,
        extraState: MutableState<Any?>,
    ) {
        // Fixed for the life of the instance, since branch is a val.
        this.branch = 0
        this.onRetry = onRetry
        this.onDismiss = onDismiss
        this.activity = activity
        this.onCancel = onCancel
        this.repository = repository
        this.isPremium = isPremium
        this.onSubscribe = onSubscribe
        this.sessionManager = sessionManager
        this.promptState = promptState
        this.negativePromptState = negativePromptState
        this.styleState = styleState
        this.sizeState = sizeState
        this.seedState = seedState
        this.stepsState = stepsState
        this.imageBitmapState = imageBitmapState
        this.generatingState = generatingState
        this.errorState = errorState
        this.progressState = progressState
        this.resultState = resultState
        this.historyState = historyState
        this.selectedState = selectedState
        this.previewState = previewState
        this.loadingState = loadingState
        this.boolFlagState = boolFlagState
        this.widthState = widthState
        this.heightState = heightState
        this.titleState = titleState
        this.creditsState = creditsState
        this.messageState = messageState
        this.balanceState = balanceState
        this.dialogState = dialogState
        this.pageState = pageState
        this.offsetState = offsetState
        this.onSelect = onSelect
        this.tabState = tabState
        this.extraState = extraState
    }

    /**
     * Produces a factory for the SaveImageTask path, in that task's argument order: extraState is
     * a Pair<*, *> in seventh place and imageBitmapState comes right after promptState, so an
     * argument list written for the first constructor cannot be reused here without reordering.
     */
    constructor(
        onRetry: () -> Unit,
        onDismiss: () -> Unit,
        activity: Activity,
        onCancel: () -> Unit,
        repository: SignInViewModel,
        isPremium: Boolean,
        extraState: Pair<*, *>,
        onSubscribe: () -> Unit,
        sessionManager: GalleryManager,
        promptState: MutableState<Any>,
        imageBitmapState: MutableIntState,
        negativePromptState: MutableState<Any>,
        styleState: MutableState<Any>,
        sizeState: MutableState<Any>,
        seedState: MutableState<Any>,
        stepsState: MutableState<Any>,
        generatingState: MutableState<Any>,
        errorState: MutableState<Any>,
        progressState: MutableState<Any>,
        resultState: MutableState<Any>,
        historyState: MutableState<Any>,
        selectedState: MutableState<Any?>,
        boolFlagState: MutableIntState,
        widthState: MutableFloatState,
        heightState: MutableFloatState,
        previewState: MutableState<Any?>,
        loadingState: MutableState<Any?>,
        creditsState: MutableIntState,
        titleState: MutableState<Any?>,
        balanceState: MutableIntState,
        messageState: MutableState<Any?>,
        dialogState: MutableState<Boolean>,
        offsetState: MutableIntState,
        onSelect: Function1<*, *>,
        pageState: MutableState<Any?>,
        tabState: MutableState<Any?>,
    ) {
        // Together with the Pair-typed extraState below, this marks the instance for the
        // SaveImageTask path, and launchFlow relies on the two agreeing.
        this.branch = 1
        this.onRetry = onRetry
        this.onDismiss = onDismiss
        this.activity = activity
        this.onCancel = onCancel
        this.repository = repository
        this.isPremium = isPremium
        this.extraState = extraState
        this.onSubscribe = onSubscribe
        this.sessionManager = sessionManager
        this.promptState = promptState
        this.imageBitmapState = imageBitmapState
        this.negativePromptState = negativePromptState
        this.styleState = styleState
        this.sizeState = sizeState
        this.seedState = seedState
        this.stepsState = stepsState
        this.generatingState = generatingState
        this.errorState = errorState
        this.progressState = progressState
        this.resultState = resultState
        this.historyState = historyState
        this.selectedState = selectedState
        this.boolFlagState = boolFlagState
        this.widthState = widthState
        this.heightState = heightState
        this.previewState = previewState
        this.loadingState = loadingState
        this.creditsState = creditsState
        this.titleState = titleState
        this.balanceState = balanceState
        this.messageState = messageState
        this.dialogState = dialogState
        this.offsetState = offsetState
        this.onSelect = onSelect
        this.pageState = pageState
        this.tabState = tabState
    }

    /**
     * The call to GenerateImageTask or SaveImageTask runs inside run on the caller's thread,
     * before launch, and only the block it returns runs in the coroutine on an IO thread. A fresh
     * CoroutineScope is created on every call, so the job has no parent and the returned Job is
     * the only handle for cancelling or awaiting it.
     */
    fun launchFlow(generationProcess: GenerationProcess?): Job {
        // The else arm makes the when exhaustive, so a Job is returned for every branch value.
        return when (this.branch) {
            0 -> {
                CoroutineScope(Dispatchers.IO).launch(block = run {
                    // The value GenerateImageTask returns is cast to a suspending block with a
                    // CoroutineScope receiver. The extraState cast to MutableState<Any?> holds
                    // whenever the first constructor built this factory, and the final argument on
                    // this path is always null.
                    GenerateImageTask(
                        onRetry,
                        onDismiss,
                        activity,
                        onCancel,
                        generationProcess,
                        repository,
                        isPremium,
                        onSubscribe,
                        sessionManager,
                        promptState,
                        negativePromptState,
                        styleState,
                        sizeState,
                        seedState,
                        stepsState,
                        imageBitmapState,
                        generatingState,
                        errorState,
                        progressState,
                        resultState,
                        historyState,
                        selectedState,
                        previewState,
                        loadingState,
                        boolFlagState,
                        widthState,
                        heightState,
                        titleState,
                        creditsState,
                        messageState,
                        balanceState,
                        dialogState,
                        pageState,
                        offsetState,
                        onSelect,
                        tabState,
                        extraState as MutableState<Any?>,
                        null,
                    ) as suspend CoroutineScope.() -> Unit
                })
            }
            else -> {
                // As on the other path, SaveImageTask is called before launch, generationProcess
                // is passed on even when it is null, and a trailing null is added.
                CoroutineScope(Dispatchers.IO).launch(block = run {
                    // The cast of extraState to Pair<*, *> holds whenever the second constructor built
                    // this factory. Arguments are passed in SaveImageTask's order, which differs
                    // from GenerateImageTask's.
                    SaveImageTask(
                        onRetry,
                        onDismiss,
                        activity,
                        onCancel,
                        generationProcess,
                        repository,
                        isPremium,
                        extraState as Pair<*, *>,
                        onSubscribe,
                        sessionManager,
                        promptState,
                        imageBitmapState,
                        negativePromptState,
                        styleState,
                        sizeState,
                        seedState,
                        stepsState,
                        generatingState,
                        errorState,
                        progressState,
                        resultState,
                        historyState,
                        selectedState,
                        boolFlagState,
                        widthState,
                        heightState,
                        previewState,
                        loadingState,
                        creditsState,
                        titleState,
                        balanceState,
                        messageState,
                        dialogState,
                        offsetState,
                        onSelect,
                        pageState,
                        tabState,
                        null,
                    ) as suspend CoroutineScope.() -> Unit
                })
            }
        }
    }

    /**
     * Delegates to launchFlow, so calling the factory as a function behaves the same as calling
     * launchFlow, and each call starts a separate job.
     */
    override fun invoke(generationProcess: GenerationProcess?): Job {
        return launchFlow(generationProcess)
    }
}
