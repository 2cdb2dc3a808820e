package app.ui3;

import android.content.Context;
import android.widget.Toast;

import ac.CoroutineSingletons;
import androidx.lifecycle.MutableLiveData;
import app.account.SharedAppState;
import app.generation.ImageStorage;
import bc.SuspendLambda;
import hc.Function2;
import m9.ResultKt;
import o0.MutableState;
import app.model.editor.Intrinsics;
import pc.Charsets;
import rc.CoroutineScope;
import vb.Unit;
import zb.Continuation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

/**
 * Coroutine body that wipes the stored images. It has no suspension point, so every step runs in
 * one pass on the calling dispatcher.
 */
public final class ClearAllImagesAction extends SuspendLambda implements Function2 {
    public final Context $context;
    public final MutableState $state$delegate;

    public ClearAllImagesAction(Context context, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$state$delegate = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ClearAllImagesAction(this.$context, this.$state$delegate, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ClearAllImagesAction action = (ClearAllImagesAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Files are found through the shared state's app context. The toast below uses the context
        // passed in.
        Context context = ((SharedAppState) this.$state$delegate.getValue()).appContext;
        Context context2 = this.$context;
        try {
            // Opening the stream without append truncates the data file, so writing zero bytes
            // leaves it empty but present.
            FileOutputStream fileOutputStream = new FileOutputStream(ImageStorage.getArtsDataFile(context));
            byte[] bytes = "".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            // listFiles returns null when the directory is missing or unreadable, hence the null
            // checks. A failed delete is ignored.
            File[] artFiles = ImageStorage.getArtsDir(context).listFiles();
            if (artFiles != null) {
                for (File file : artFiles) {
                    file.delete();
                }
            }
            File[] recentFiles = ImageStorage.getRecentlyUsedDir(context).listFiles();
            if (recentFiles != null) {
                for (File recentFile : recentFiles) {
                    String path = recentFile.toString();
                    Intrinsics.checkNotNullExpressionValue(path, "art.toString()");
                    // text files are kept, everything else is removed
                    if (!pc.i_2.w2(path, "txt")) {
                        recentFile.delete();
                    }
                }
            }
            // This replaces the LiveData object itself. Code holding the old instance has to read
            // galleryMap again to see the empty map.
            SharedAppState.galleryMap = new MutableLiveData(new LinkedHashMap());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the toast also appears when an IOException was caught.
        Toast.makeText(context2, "All Images deleted", 0).show();
        return Unit.INSTANCE;
    }
}
