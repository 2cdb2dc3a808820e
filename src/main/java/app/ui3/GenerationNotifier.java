package app.ui3;

import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import app.account.LoadedGallery;
import app.generation.ReceiverRequester;
import app.theme.AppColors;

import com.calbetix.artgpt.R;
import com.calbetix.artgpt.ui.MainActivity;

/**
 * Posts a generation-complete notification through the ReceiverRequester held in notifierState.
 */
public final class GenerationNotifier extends bc.h_2 implements hc.e_2 {
    public final i6.a_2 permissions; public final boolean allowed; public final Activity activity;
    public final LoadedGallery resultHolder; public final o0.i1_2 notifierState;

    public GenerationNotifier(i6.a_2 permissionState, boolean allowed, Activity activity, LoadedGallery gallery, o0.i1_2 mutableState, zb.d_2 continuation) {
        super(2, continuation); this.permissions = permissionState; this.allowed = allowed; this.activity = activity;
        this.resultHolder = gallery; this.notifierState = mutableState;
    }

    @Override
    public final zb.d_2 create(Object obj, zb.d_2 continuation) {
        return new GenerationNotifier(permissions, allowed, activity, resultHolder, notifierState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GenerationNotifier) create(obj, (zb.d_2) obj2)).invokeSuspend(vb.x_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ac.a_2 suspended = ac.a_2.COROUTINE_SUSPENDED;
        m9.b_2.I1(obj);
        // From API 33 on, only notify when the permission is granted and notifying is allowed
        if (Build.VERSION.SDK_INT >= 33 && !(((i6.d_2) permissions).a() && allowed)) return vb.x_2.a;
        final Activity activityVar = activity;
        // With watermark on, the notification carries a thumbnail and uses imageNotificationId.
        // Otherwise it is text only and uses plainNotificationId, so the two never replace each
        // other.
        boolean watermark = lb.q_2.d2(activityVar).watermark;
        o0.o3_2 listState = notifierState;
        if (watermark) {
            final ReceiverRequester receiverRequester = (ReceiverRequester) listState.getValue();
            Bitmap bitmap = (Bitmap) wb.p_2.d4((Iterable) resultHolder.thumbnails.values());
            receiverRequester.getClass();
            ob.i0_2.s0(bitmap, "generatedImage");
            new MainActivity();
            Context context = receiverRequester.context;
            Intent intent = new Intent(context, MainActivity.class);
            // setFlags replaces all flags, so only the last value set takes effect.
            intent.addCategory("android.intent.category.LAUNCHER").setAction("android.intent.action.MAIN").setFlags(67108864).setFlags(536870912);
            PendingIntent activity2 = PendingIntent.getActivity(context, 0, intent, 1140850688);
            // On API 26 and above, this channel id must already be registered or the notification
            // is not shown.
            y2.q_2 builder = new y2.q_2(context, "artgpt_notification");
            builder.d("Generation complete!");
            builder.f = y2.q_2.b("Your image generation is complete");
            builder.q.icon = R.drawable.thick_logo_white;
            builder.e(bitmap);
            builder.i = 4;
            builder.c();
            builder.g = activity2;
            builder.n = androidx.compose.ui.graphics.a_2.y(AppColors.brandColor);
            Notification notification = builder.a(); ob.i0_2.r0(notification, "Builder(context,\"artgpt_\u2026b())\n            .build()");
            // The two branches differ only in the large image and the notification id, so keep the
            // rest of them matching.
            receiverRequester.notificationManager.notify(receiverRequester.imageNotificationId, notification);
        } else {
            ReceiverRequester notoificationRequester = (ReceiverRequester) listState.getValue();
            notoificationRequester.getClass();
            new MainActivity();
            Context context2 = notoificationRequester.context;
            Intent intent2 = new Intent(context2, MainActivity.class);
            intent2.addCategory("android.intent.category.LAUNCHER").setAction("android.intent.action.MAIN").setFlags(67108864).setFlags(536870912);
            PendingIntent activity3 = PendingIntent.getActivity(context2, 0, intent2, 1140850688);
            y2.q_2 builder = new y2.q_2(context2, "artgpt_notification");
            builder.d("Generation complete!");
            builder.f = y2.q_2.b("Your image generation is complete");
            builder.q.icon = R.drawable.thick_logo_white;
            builder.i = 4;
            builder.c();
            builder.g = activity3;
            builder.n = androidx.compose.ui.graphics.a_2.y(AppColors.brandColor);
            Notification notification = builder.a(); ob.i0_2.r0(notification, "Builder(context,\"artgpt_\u2026b())\n            .build()");
            notoificationRequester.notificationManager.notify(notoificationRequester.plainNotificationId, notification);
        }
        return vb.x_2.a;
    }
}
