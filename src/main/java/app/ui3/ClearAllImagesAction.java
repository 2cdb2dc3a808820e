/*
 * Wipes stored art when run as a coroutine body. It empties the arts data file, deletes each entry
 * directly inside the arts directory, deletes non-text entries in the recently-used directory,
 * then replaces the shared gallery map with an empty one. File locations come from the
 * GalleryManager in the captured state, while the toast uses the separately captured context. An
 * IOException stops the sequence at the failing step, so earlier steps stay done and later ones do
 * not run.
 */
package app.ui3;

import android.content.Context;
import android.widget.Toast;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.lifecycle.MutableLiveData;
import app.account.GalleryManager;
import app.generation.AppUtils;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;

public final class ClearAllImagesAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final MutableState $state$delegate;

    public ClearAllImagesAction(Context context, MutableState state, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$state$delegate = state;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each coroutine start gets its own instance that shares the same captured context and
        // state holder.
        return new ClearAllImagesAction(this.$context, this.$state$delegate, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        ClearAllImagesAction action = (ClearAllImagesAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so all file work finishes before invoke returns Unit.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The state must hold a GalleryManager; a null or different value fails here before any
        // file is touched.
        Context context = ((GalleryManager) this.$state$delegate.getValue()).appContext;
        Context context2 = this.$context;
        try {
            // Opening the stream without append mode truncates the data file, so it is left empty
            // once closed.
            FileOutputStream fileOutputStream = new FileOutputStream(AppUtils.INSTANCE.getArtsDataFile(context));
            byte[] bytes = "".getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            fileOutputStream.write(bytes);
            fileOutputStream.close();
            File[] artFiles = AppUtils.INSTANCE.getArtsDir(context).listFiles();
            // listFiles returns null when the directory is missing or unreadable, which skips
            // deletion for that directory.
            if (artFiles != null) {
                for (File file : artFiles) {
                    // The result of delete is ignored, so a file that cannot be removed, or a
                    // non-empty subdirectory, stays without any error.
                    file.delete();
                }
            }
            File[] recentFiles = AppUtils.INSTANCE.getRecentlyUsedDir(context).listFiles();
            if (recentFiles != null) {
                for (File recentFile : recentFiles) {
                    String path = recentFile.toString();
                    Intrinsics.checkNotNullExpressionValue(path, "art.toString()");
                    // text files are kept, everything else is removed
                    if (!path.endsWith("txt")) {
                        recentFile.delete();
                    }
                }
            }
            // A new LiveData object is assigned instead of setting a value on the old one, so
            // anything still holding the previous instance keeps the old map.
            GalleryManager.galleryMap = new MutableLiveData(new LinkedHashMap());
        } catch (IOException e) {
            e.printStackTrace();
            return Unit.INSTANCE;
        }
        // This runs after the try block, so the toast appears only when no IOException was caught.
        Toast.makeText(context2, "All Images deleted", 0).show();
        return Unit.INSTANCE;
    }
}
