/*
 * Each run wraps one blocking OkHttp call in a coroutine body. create copies every field into a
 * fresh job for each new continuation, invoke builds that job and runs invokeSuspend at once, and
 * invokeSuspend does the request, decoding and optional scaling in one pass before calling back. A
 * failed request or decode is caught and still reaches the callback, with a null bitmap, so a
 * caller can match each answer to its request by id.
 */
package app.account;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Started on IO by downloadImage: GETs the image and hands the decoded bitmap with the request id to
 * the callback, or null and the id when the download or decoding fails. With a width and a height
 * above 0 the bitmap is scaled to them.
 */
public final class DownloadImageJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * One static client serves every job, so successive downloads share its connection pool
     * instead of each building its own.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public final GalleryManager manager;
    public final String url;
    public final int width;
    public final int height;
    public final String requestID;
    /**
     * Receives two values: the Bitmap, or null, and then requestID.
     */
    public final Function2 callback;

    public DownloadImageJob(GalleryManager manager, String url, int width, int height, String requestID, Function2 callback, Continuation continuation) {
        super(2, continuation);
        this.manager = manager;
        this.url = url;
        this.width = width;
        this.height = height;
        this.requestID = requestID;
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DownloadImageJob(manager, url, width, height, requestID, callback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DownloadImageJob) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Bitmap bitmap = null;
        // execute() blocks the current thread, which is why the job runs on IO. Try-with-resources
        // closes the Response, and with it the body and connection, even when decoding throws.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx status or a missing body leaves bitmap null without throwing. decodeStream
            // also returns null for bytes that are not a decodable image.
            if (response.isSuccessful() && response.body() != null) {
                bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            }
        } catch (Exception e) {
            // Network errors and a malformed URL from Request.Builder.url end up here; bitmap
            // stays null.
            Log.d("ContentValues", "GenerationProcess: download failed " + e);
        }
        // Both sizes must be positive, because createScaledBitmap throws for a size of 0 or less.
        // For example, width 512 and height 0 keep the original size.
        if (bitmap != null && width > 0 && height > 0) {
            // The image is stretched to exactly width by height, with no aspect ratio kept. true
            // turns on bilinear filtering.
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        // The callback runs on this same IO thread, so a receiver that updates views has to switch
        // to main itself.
        callback.invoke(bitmap, requestID);
        return Unit.INSTANCE;
    }
}
