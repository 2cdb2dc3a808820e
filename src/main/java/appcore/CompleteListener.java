package appcore;

import android.util.Log;

import com.calbetix.artgpt.ui.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

/**
 * Completion listener for the tasks MainActivity starts in onCreate. Kind 8 takes the App Check
 * token result and only logs it; kind 9 takes the in-app review request and keeps its ReviewInfo in
 * MainActivity.appCheckProvider.
 */
public final class CompleteListener implements OnCompleteListener {
    public final int kind;

    public CompleteListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onComplete(Task task) {
        switch (kind) {
            case 8:
                if (task.isSuccessful()) {
                    Log.d("ContentValues", "AppCheck: token received");
                } else {
                    Log.d("ContentValues", "AppCheck: " + task.getException());
                }
                return;
            default:
                if (task.isSuccessful()) {
                    MainActivity.appCheckProvider = (ReviewInfo) task.getResult();
                } else {
                    Log.d("ContentValues", "Review: " + task.getException());
                }
        }
    }
}
