/*
 * Scans the directory from AppUtils.getArtsDir. Each file whose path contains '=' is decoded and
 * saved again under the path before the first '=' plus its last dot-separated part. The source is
 * deleted only when compress returns true. Afterwards the text "redundant" is written to the file
 * from AppUtils.getCheckInvalidMapFile. Checked I/O exceptions leave through rethrow unchanged.
 */
package app.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

import app.generation.AppUtils;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import kotlin.text.StringsKt;

public final class ImageFixer extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GalleryManager context;

    public ImageFixer(GalleryManager galleryManager, Continuation continuation) {
        super(2, continuation);
        context = galleryManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageFixer(context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ImageFixer) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            File[] listFiles = AppUtils.getArtsDir(context.appContext).listFiles();
            if (listFiles != null) {
                // Re-save images whose names contain '=' under the part before it, then drop the original
                for (File file : listFiles) {
                    // The test runs on the full path, so an '=' in a parent directory name also
                    // matches.
                    if (StringsKt.contains(file.toString(), "=", false)) {
                        Log.d("ContentValues", "GenerationProcess: fixing " + file);
                        Bitmap decodeFile = BitmapFactory.decodeFile(file.toString());
                        // Files that BitmapFactory cannot decode are skipped and kept as they are.
                        if (decodeFile == null) {
                            continue;
                        }
                        String baseName = (String) StringsKt.split(file.toString(), new String[]{"="}, false, 0).get(0);
                        // Example: /arts/img=2.png gives base /arts/img and extension png, so the
                        // target is /arts/img.png. A path with no dot yields the whole path as the
                        // extension.
                        String extension = StringsKt.trim((String) StringsKt.split(StringsKt.trim(file.toString()).toString(), new String[]{"."}, false, 0).get(StringsKt.split(file.toString(), new String[]{"."}, false, 0).size() - 1)).toString();
                        boolean saved;
                        try (FileOutputStream out = new FileOutputStream(new File(baseName + "." + extension))) {
                            // Only an extension exactly equal to "png" keeps PNG. Any other value,
                            // "PNG" included, is written as JPEG at quality 100.
                            // Try-with-resources closes the stream even if compress throws.
                            saved = decodeFile.compress(Intrinsics.areEqual(extension, "png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                        }
                        if (saved) {
                            Log.d("ContentValues", "GenerationProcess: fixed image to " + baseName + "." + extension);
                            file.delete();
                        }
                    }
                }
            }
            // The marker is written after the loop, even when the listing was null.
            AppUtils.writeTextToFile(AppUtils.getCheckInvalidMapFile(context.appContext), "redundant");
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the same throwable object is thrown, not a wrapper.
        // The return type only lets the caller write throw.
        throw (T) thrown;
    }
}
