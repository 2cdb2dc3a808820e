/*
 * Finishes an image-editing session and exports the result. It first runs the onStart, onFinish
 * and onDone callbacks around a window reset, clears savingFlag, and derives compressFormat and
 * extensionState from formatCode. If an existing exporter process is supplied, only that process
 * is run, with a PromptHandler in mode 2. Otherwise a new GenerationProcess is built from the
 * current values of the state holders and run with an ActivityClickAction and a PromptHandler in
 * mode 3. After that, the current bitmap, if any, is saved to the cache. onComplete runs in both
 * cases, after generateInpaint returns.
 */
package app.ui3;

import app.account.GalleryManager;
import app.account.SignInViewModel;
import app.generation.GenerationProcess;
import app.generation2.GenerationManager;
import kotlin.jvm.internal.Intrinsics;
import app.ui2.ExtendOptions;
import app.ui2.NoOpCallback;
import app.ui2.InPaintingData;
import app.ui5.ModelData;
import android.app.Activity;
import android.graphics.Bitmap;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.util.CoroutineScopeHolder;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SaveImageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function0 onStart;
    public final Function0 onFinish;
    public final Activity activity;
    public final Function0 onDone;
    public final GenerationProcess exporter;
    public final SignInViewModel workspace;
    /**
     * When true, the sample size passed to a new process may exceed 2; otherwise it is capped at
     * 2.
     */
    public final boolean keepOriginal;
    /**
     * Passed unchanged as a constructor argument to a newly built process.
     */
    public final Pair metadata;
    public final Function0 onComplete;
    public final GalleryManager imageStore;
    public final MutableState savingFlag;
    /**
     * Format code 2 selects PNG and the png extension; any other value selects JPEG and jpg.
     */
    public final MutableIntState formatCode;
    public final MutableState compressFormat;
    public final MutableState extensionState;
    public final MutableState fileNameState;
    public final MutableState outputDirState;
    public final MutableState cropParams;
    /**
     * Read as the source image for a new process and, afterwards, saved to the cache when
     * non-null.
     */
    public final MutableState bitmapState;
    public final MutableState previewBitmap;
    public final MutableState filterState;
    public final MutableState layersState;
    public final MutableState timestamp;
    public final MutableState booleanState;
    public final MutableIntState qualityCounter;
    public final MutableFloatState brightness;
    public final MutableFloatState contrast;
    public final MutableState labelState;
    public final MutableState tagsState;
    public final MutableIntState sampleSize;
    public final MutableState nameState;
    public final MutableIntState compression;
    public final MutableState curveState;
    public final MutableState levelsState;
    public final MutableIntState exportQuality;
    public final Function1 onProgress;
    /**
     * ratioState and rotationState are read only by the ActivityClickAction built in the
     * new-process branch.
     */
    public final MutableState ratioState;
    public final MutableState rotationState;

    /**
     * Constructor and create must list the holders in the same order; many share a type, so a
     * swapped argument compiles and silently wires the wrong state.
     */
    public SaveImageTask(Function0 action, Function0 action2, Activity activity, Function0 action3, GenerationProcess generationProcess, SignInViewModel signInViewModel, boolean z, Pair dimensions, Function0 action4, GalleryManager galleryManager, MutableState mutableState, MutableIntState booleanState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableIntState booleanState2, MutableFloatState floatStateHolder, MutableFloatState floatStateHolder2, MutableState mutableState13, MutableState mutableState14, MutableIntState booleanState3, MutableState mutableState15, MutableIntState booleanState4, MutableState mutableState16, MutableState mutableState17, MutableIntState booleanState5, Function1 clickAction, MutableState mutableState18, MutableState mutableState19, Continuation continuation) {
        super(2, continuation);
        this.onStart = action;
        this.onFinish = action2;
        this.activity = activity;
        this.onDone = action3;
        this.exporter = generationProcess;
        this.workspace = signInViewModel;
        this.keepOriginal = z;
        this.metadata = dimensions;
        this.onComplete = action4;
        this.imageStore = galleryManager;
        this.savingFlag = mutableState;
        this.formatCode = booleanState;
        this.compressFormat = mutableState2;
        this.extensionState = mutableState3;
        this.fileNameState = mutableState4;
        this.outputDirState = mutableState5;
        this.cropParams = mutableState6;
        this.bitmapState = mutableState7;
        this.previewBitmap = mutableState8;
        this.filterState = mutableState9;
        this.layersState = mutableState10;
        this.timestamp = mutableState11;
        this.booleanState = mutableState12;
        this.qualityCounter = booleanState2;
        this.brightness = floatStateHolder;
        this.contrast = floatStateHolder2;
        this.labelState = mutableState13;
        this.tagsState = mutableState14;
        this.sampleSize = booleanState3;
        this.nameState = mutableState15;
        this.compression = booleanState4;
        this.curveState = mutableState16;
        this.levelsState = mutableState17;
        this.exportQuality = booleanState5;
        this.onProgress = clickAction;
        this.ratioState = mutableState18;
        this.rotationState = mutableState19;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveImageTask(this.onStart, this.onFinish, this.activity, this.onDone, this.exporter, this.workspace, this.keepOriginal, this.metadata, this.onComplete, this.imageStore, this.savingFlag, this.formatCode, this.compressFormat, this.extensionState, this.fileNameState, this.outputDirState, this.cropParams, this.bitmapState, this.previewBitmap, this.filterState, this.layersState, this.timestamp, this.booleanState, this.qualityCounter, this.brightness, this.contrast, this.labelState, this.tagsState, this.sampleSize, this.nameState, this.compression, this.curveState, this.levelsState, this.exportQuality, this.onProgress, this.ratioState, this.rotationState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke copies the task through create and calls invokeSuspend directly, so the body runs
        // on the calling thread.
        SaveImageTask create = (SaveImageTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The three callbacks and the window reset run before any export and before savingFlag
        // clears, in this fixed order.
        this.onStart.invoke();
        this.onFinish.invoke();
        CoroutineScopeHolder.resetWindow(this.activity, 0);
        this.onDone.invoke();
        this.savingFlag.setValue(Boolean.FALSE);
        // formatCode is read once for each of the two states; for example, code 2 gives PNG with
        // png, and code 0 gives JPEG with jpg.
        this.compressFormat.setValue(StateUtils.readFormat(this.formatCode) == 2 ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG);
        this.extensionState.setValue(StateUtils.readFormat(this.formatCode) == 2 ? "png" : "jpg");
        GenerationProcess generationProcess = this.exporter;
        SignInViewModel signInViewModel = this.workspace;
        MutableState mutableState = this.fileNameState;
        MutableState mutableState2 = this.outputDirState;
        // An existing process takes precedence: none of the state holders below are read, and no
        // cache save follows.
        if (generationProcess != null) {
            generationProcess.generateInpaint(NoOpCallback.INSTANCE, new PromptHandler(signInViewModel, mutableState, mutableState2, 2));
        } else {
            String fileName = (String) mutableState.getValue();
            ModelData modelData = StateUtils.readModel(this.cropParams);
            int format = StateUtils.readFormat(this.formatCode);
            Bitmap bitmap = StateUtils.readBitmap(this.bitmapState);
            Bitmap preview = (Bitmap) this.previewBitmap.getValue();
            GenerationManager generationManager = StateUtils.readGenerationManager(this.filterState);
            List layers = StateUtils.readLayers(this.layersState);
            // The timestamp state must hold a value; null throws from checkNotNull before the
            // process is built.
            Long timestampValue = (Long) this.timestamp.getValue();
            Intrinsics.checkNotNull(timestampValue);
            long longValue = timestampValue.longValue();
            // Unboxing a null value here throws NullPointerException.
            boolean booleanValue = ((Boolean) this.booleanState.getValue()).booleanValue();
            int quality = ((MutableIntState) this.qualityCounter).getIntValue();
            float brightnessValue = ((MutableFloatState) this.brightness).getFloatValue();
            float contrastValue = ((MutableFloatState) this.contrast).getFloatValue();
            String label = (String) this.labelState.getValue();
            Map tags = StateUtils.readTags(this.tagsState);
            // Both account sets must be non-null; they are read from the workspace, not from this
            // task's own state holders.
            Object accounts = this.workspace.accountLive.getValue();
            Intrinsics.checkNotNull(accounts);
            Set set = (Set) accounts;
            Object heldAccounts = this.workspace.accountHolder.getValue();
            Intrinsics.checkNotNull(heldAccounts);
            Set set2 = (Set) heldAccounts;
            int currentSampleSize = StateUtils.readSampleSize(this.sampleSize);
            // Sample size is capped at 2 unless keepOriginal is set: 4 becomes 2, 4 with
            // keepOriginal stays 4, and 1 stays 1.
            int i = 2;
            if (currentSampleSize <= 2 || this.keepOriginal) {
                i = StateUtils.readSampleSize(this.sampleSize);
            }
            // Argument order is fixed by the GenerationProcess constructor; brightness and
            // contrast are adjacent floats, so swapping them would still compile.
            GenerationProcess generationProcess2 = new GenerationProcess(this.activity, fileName, modelData, format, bitmap, preview, generationManager, tags, this.metadata, layers, longValue, booleanValue, quality, brightnessValue, contrastValue, ((MutableIntState) this.compression).getIntValue(), this.workspace, label, set, set2, i, (String) this.nameState.getValue(), (InPaintingData) this.curveState.getValue(), (ExtendOptions) this.levelsState.getValue(), ((MutableIntState) this.exportQuality).getIntValue());
            Function1 clickAction = this.onProgress;
            MutableState mutableState3 = this.fileNameState;
            // The same fileNameState goes to both the click action and the prompt handler; the
            // handler's mode is 3 here, against 2 in the existing-process branch.
            generationProcess2.generateInpaint(new ActivityClickAction(this.activity, clickAction, mutableState3, this.ratioState, this.rotationState, 1), new PromptHandler(this.workspace, mutableState3, mutableState2, 3));
        }
        // Runs after generateInpaint returns in either branch, and before any cache save.
        this.onComplete.invoke();
        // Caching happens only for a newly built process; with an existing exporter the bitmap is
        // left alone even if present.
        if (StateUtils.readBitmap(this.bitmapState) != null && generationProcess == null) {
            // Uses the extension chosen above, so a PNG code caches with png.
            String extension = (String) this.extensionState.getValue();
            Bitmap bitmap2 = (Bitmap) this.bitmapState.getValue();
            Intrinsics.checkNotNull(bitmap2);
            this.imageStore.saveToCache(bitmap2, extension);
        }
        return Unit.INSTANCE;
    }
}
