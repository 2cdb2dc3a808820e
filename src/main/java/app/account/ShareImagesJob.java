/*
 * Shares a list of bitmaps through the system chooser from a coroutine. Each bitmap is written as
 * a JPEG into AppUtils.getSharedImagesDir and turned into a content URI through FileProvider, and
 * all URIs go out in one SEND_MULTIPLE intent. Files are named by list position, so a later share
 * overwrites an earlier share's file at the same index. Only SecurityException is swallowed; any
 * other failure, including checked I/O exceptions, is rethrown unchanged.
 */
package app.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import app.generation.AppUtils;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.core.content.FileProvider;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ShareImagesJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;
    public final List $bitmap;

    public ShareImagesJob(Context context, List bitmap, Continuation $completion) {
        super(2, $completion);
        this.$context = context;
        this.$bitmap = bitmap;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new ShareImagesJob($context, $bitmap, $completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh copy per call and runs its body directly. With no suspension point, the
        // work is done before Unit is returned.
        ShareImagesJob job = (ShareImagesJob) this.create((CoroutineScope) p1, (Continuation) p2);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        try {
            Context context = $context;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure($result);
            try {
                ArrayList screenshotImgUris = new ArrayList<>();
                File folder = AppUtils.getSharedImagesDir(context);
                Iterator iterator = ((Iterable) $bitmap).iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    Bitmap bmp = (Bitmap) iterator.next();
                    // i counts every bitmap, not just the ones written, so a failed bitmap leaves
                    // a gap in the names, for example 0.jpg and 2.jpg.
                    File newFile = new File(folder.toString(), i + ".jpg");
                    boolean written;
                    try (FileOutputStream out = new FileOutputStream(newFile)) {
                        written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    }
                    // A URI is added only when compress reported success and the file exists. The
                    // authority is the package name plus ".provider", which has to match a
                    // provider the app declares.
                    if (written && newFile.exists()) {
                        Log.d("ContentValues", "share: " + newFile.getAbsolutePath());
                        Log.d("ContentValues", "share: " + newFile);
                        screenshotImgUris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile));
                    }
                    i++;
                }
                // If nothing was written, no chooser opens.
                if (!screenshotImgUris.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND_MULTIPLE");
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", screenshotImgUris);
                    intent.setType("image/jpeg");
                    // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION, which lets the receiving app read
                    // the content URIs.
                    intent.addFlags(1);
                    Intent chooser = Intent.createChooser(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), "Share to");
                    // NEW_TASK is needed because startActivity is called on a Context that may not
                    // be an Activity.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooser);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions such as FileNotFoundException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
