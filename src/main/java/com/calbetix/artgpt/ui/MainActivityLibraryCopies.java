// Library copies cut from MainActivity.onCreate (left out of the build): androidx.activity EdgeToEdge.enable (first block), Play In-App Review ReviewManager.requestReviewFlow (second), ComponentActivity.setContent defaults (third).
package com.calbetix.artgpt.ui;

import activity.BarStyle;
import activity.BarsAdapter;
import activity.BarsAdapterApi29;
import activity.BarsAdapterBase;
import activity.BaseActivity;
import activity.EdgeConfig;
import activity.ThemeDetector;
import checks.Checks;
import contentlayout.ContentDefaults;
import logging.PlayLogger;
import playservice.ReviewRequestCallback;
import playservice.ReviewRequestTask;
import playservice.ServiceConnector;
import review.ReviewClient;
import review.ReviewData;
import runtime.ComposableContent;
import runtime.ComposerDefaults;

final class MainActivityLibraryCopies extends BaseActivity {
    /**
     * The light and dark bar styles are built from the same AppColors.barColor, so the bars look
     * the same in either theme. Dark mode is detected from the decor view's resources, separately
     * for the status bar and the navigation bar.
     */
    void edgeToEdge() {
        BarStyle light = new BarStyle(androidx.compose.ui.graphics.a_2.y(AppColors.barColor), androidx.compose.ui.graphics.a_2.y(AppColors.barColor));
        BarStyle dark = new BarStyle(androidx.compose.ui.graphics.a_2.y(AppColors.barColor), androidx.compose.ui.graphics.a_2.y(AppColors.barColor));
        int i = EdgeConfig.defaultScrim;
        View view = getWindow().getDecorView();
        Checks.checkNotNullValue(view, "window.decorView");
        // ThemeDetector is invoked with a Resources object and returns a Boolean dark-mode flag.
        // That flag tells the adapter which of the two styles to use for each bar.
        ThemeDetector detectDarkMode = ThemeDetector.INSTANCE;
        Resources resources = view.getResources();
        Checks.checkNotNullValue(resources, "view.resources");
        boolean isDarkStatus = (Boolean) detectDarkMode.invoke(resources);
        Resources resources2 = view.getResources();
        Checks.checkNotNullValue(resources2, "view.resources");
        boolean isDarkNavigation = (Boolean) detectDarkMode.invoke(resources2);

        // The bar adapter is chosen by API level: level 29 and up gets BarsAdapterApi29 and older
        // levels get BarsAdapterBase.
        BarsAdapter adapter = Build.VERSION.SDK_INT >= 29 ? new BarsAdapterApi29() : new BarsAdapterBase();
        Window window = getWindow();
        Checks.checkNotNullValue(window, "window");
        adapter.apply(light, dark, window, view, isDarkStatus, isDarkNavigation);
    }

    /**
     * The result is a Task that finishes in one of two ways. With no service connection it fails
     * immediately. Otherwise a ReviewRequestTask is posted to the connection's handler, and the
     * task completes through the shared TaskCompletionSource.
     */
    void requestReviewFlow(c0_2 reviewMgr) {
        ReviewClient mgrSdk = (ReviewClient) reviewMgr.b;
        PlayLogger mgrLog = ReviewClient.LOGGER;
        mgrLog.info("requestInAppReview (%s)", mgrSdk.packageName);
        ServiceConnector clientRef = mgrSdk.connection;
        Task taskResult = null;

        if (clientRef == null) {
            Object[] noArgs = new Object[0];
            // Level 6 is Log.ERROR, so the missing Play Store message is written only when
            // PlayCore error logging is enabled. The failed task is created either way.
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", PlayLogger.format(mgrLog.tag, "Play Store app is either not installed or not the official version", noArgs));
            }
            com.google.android.gms.common.api.s_2 error = new com.google.android.gms.common.api.s_2();
            taskResult = Tasks.forException(error);
        } else {
            TaskCompletionSource tcs = new TaskCompletionSource<>();
            // The same TaskCompletionSource is passed to both the request task and its callback,
            // so whichever side finishes settles the single task returned from tcs.getTask().
            ReviewRequestTask runnable = new ReviewRequestTask(clientRef, tcs, tcs, new ReviewRequestCallback(mgrSdk, tcs, tcs));
            clientRef.getHandler().post(runnable);
            taskResult = tcs.getTask();
        }
    }

    void setContent(ScreenContent lambdaContent) {
        Object composer = ComposerDefaults.INSTANCE;
        ComposableContent content = new ComposableContent(2147360104, lambdaContent, true);
        ViewGroup.LayoutParams layoutParams = ContentDefaults.LAYOUT_PARAMS;
    }
}
