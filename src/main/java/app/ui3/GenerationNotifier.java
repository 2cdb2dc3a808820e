/*
 * Posts a "generation complete" notification, either with the first generated thumbnail as its
 * large icon or as a plain version. invokeSuspend first applies the permission rule on newer
 * Android and reads the cached showImageInNotifications flag. It then takes the ReceiverRequester
 * held in notifierState for its context, NotificationManager and notification ids. Both branches
 * build the same launcher intent and PendingIntent, so tapping either notification opens
 * MainActivity. The branches differ only in the large icon and in the id they post under. invoke
 * creates a fresh instance with the same captures and runs it immediately.
 */
package app.ui3;

import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import app.account.LoadedGallery;
import app.generation.ReceiverRequester;
import androidx.compose.runtime.State;
import androidx.core.app.NotificationCompat;
import app.ui2.ListHelpers;
import com.google.accompanist.permissions.PermissionState;
import com.google.accompanist.permissions.PermissionsUtilKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.calbetix.artgpt.R;
import com.calbetix.artgpt.ui.MainActivity;

public final class GenerationNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PermissionState permissions; public final boolean allowed; public final Activity activity;
    public final LoadedGallery resultHolder; public final MutableState notifierState;

    public GenerationNotifier(PermissionState permissionState, boolean allowed, Activity activity, LoadedGallery gallery, MutableState mutableState, Continuation continuation) {
        super(2, continuation); this.permissions = permissionState; this.allowed = allowed; this.activity = activity;
        this.resultHolder = gallery; this.notifierState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GenerationNotifier(permissions, allowed, activity, resultHolder, notifierState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GenerationNotifier) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // From API 33 on, only notify when the permission is granted and notifying is allowed
        if (Build.VERSION.SDK_INT >= 33 && !(PermissionsUtilKt.isGranted(permissions.getStatus()) && allowed)) return Unit.INSTANCE;
        final Activity activityVar = activity;
        // The flag is read from the cached settings on every run, so a changed setting affects the
        // next notification this lambda posts.
        boolean watermark = ListHelpers.INSTANCE.loadCachedFlags(activityVar).showImageInNotifications;
        State listState = notifierState;
        if (watermark) {
            final ReceiverRequester receiverRequester = (ReceiverRequester) listState.getValue();
            // Throws NoSuchElementException when there are no thumbnails, and the parameter check
            // below throws if the first one is null. Which thumbnail comes first follows the
            // iteration order of the thumbnails map.
            Bitmap bitmap = (Bitmap) CollectionsKt.first((Iterable) resultHolder.thumbnails.values());
            receiverRequester.getClass();
            Intrinsics.checkNotNullParameter(bitmap, "generatedImage");
            new MainActivity();
            Context context = receiverRequester.context;
            // An explicit intent to MainActivity, marked with the launcher category and the MAIN
            // action, so it starts the app the same way its launcher entry does.
            Intent intent = new Intent(context, MainActivity.class);
            // setFlags replaces all flags, so the second flag is added with addFlags.
            intent.addCategory("android.intent.category.LAUNCHER").setAction("android.intent.action.MAIN").setFlags(67108864).addFlags(536870912);
            // Both branches use request code 0 with an equal intent, so Android matches them to
            // the same PendingIntent.
            PendingIntent activity2 = PendingIntent.getActivity(context, 0, intent, 1140850688);
            // On Android 8 and later, a channel with this id must already exist for the
            // notification to appear.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "artgpt_notification");
            builder.setContentTitle("Generation complete!");
            builder.setContentText("Your image generation is complete");
            builder.setSmallIcon(R.drawable.thick_logo_white);
            // The one builder difference from the plain branch: the generated thumbnail becomes
            // the large icon.
            builder.setLargeIcon(bitmap);
            builder.setPriority(4);
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true);
            builder.setContentIntent(activity2);
            builder.setColor(ComposeValues.brandColorArgb());
            Notification notification = builder.build(); Intrinsics.checkNotNullExpressionValue(notification, "Builder(context,\"artgpt_\u2026b())\n            .build()");
            // notify replaces any notification already posted under the same id, so repeated
            // completions update one image notification instead of stacking.
            receiverRequester.notificationManager.notify(receiverRequester.imageNotificationId, notification);
        } else {
            ReceiverRequester notoificationRequester = (ReceiverRequester) listState.getValue();
            notoificationRequester.getClass();
            new MainActivity();
            Context context2 = notoificationRequester.context;
            Intent intent2 = new Intent(context2, MainActivity.class);
            intent2.addCategory("android.intent.category.LAUNCHER").setAction("android.intent.action.MAIN").setFlags(67108864).addFlags(536870912);
            PendingIntent activity3 = PendingIntent.getActivity(context2, 0, intent2, 1140850688);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context2, "artgpt_notification");
            builder.setContentTitle("Generation complete!");
            builder.setContentText("Your image generation is complete");
            builder.setSmallIcon(R.drawable.thick_logo_white);
            builder.setPriority(4);
            builder.setAutoCancel(true);
            builder.setContentIntent(activity3);
            builder.setColor(ComposeValues.brandColorArgb());
            Notification notification = builder.build(); Intrinsics.checkNotNullExpressionValue(notification, "Builder(context,\"artgpt_\u2026b())\n            .build()");
            // Posts under plainNotificationId; a later notify with the same id replaces this one.
            notoificationRequester.notificationManager.notify(notoificationRequester.plainNotificationId, notification);
        }
        return Unit.INSTANCE;
    }
}
