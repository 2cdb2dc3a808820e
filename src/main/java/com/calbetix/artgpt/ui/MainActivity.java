package com.calbetix.artgpt.ui;

import app.account.GalleryManager;
import app.account.SignInViewModel;

import activity.BarStyle;
import activity.BarsAdapter;
import activity.BarsAdapterApi29;
import activity.BarsAdapterBase;
import activity.BaseActivity;
import activity.EdgeConfig;
import activity.ThemeDetector;

import adhelpers.AdHolder;
import adhelpers.ConsentHelper;

import adsinit.AdsConfig;
import adsinit.AdsInitializer;
import adsinit.InitializationListener;
import adsinit.InitializationRunnable;

import adslog.AdLogger;

import adsthreads.AdExecutors;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.lifecycle.g0_2;

import appcore.AppCore;
import appcore.CompleteListener;
import appcore.PreferenceStore;

import checks.Checks;

import collections.EmptyMapHolder;

import com.google.android.gms.common.internal.c0_2;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbep;
import com.google.android.gms.internal.ads.zzbph;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import composeui.ComposeHost;

import config.RemoteSettings;

import configapi.ConfigComponent;

import configimpl.ConfigProvider;

import contentlayout.ContentDefaults;

import credentials.EmptyComposerKey;

import database.DatabaseComponent;
import database.DatabaseException;
import database.RealtimeDatabase;

import dburl.DatabaseUrls;
import dburl.ParsedUrl;

import app.generation.AppUtils;
import app.generation.GenerationRepository;

import java.util.Map;

import logging.PlayLogger;

import main.MainViewModel;

import network.SocketHandle;

import playservice.ReviewRequestCallback;
import playservice.ReviewRequestTask;
import playservice.ServiceConnector;

import app.ui2.UiHelpers;

import review.ReviewClient;
import review.ReviewData;

import runtime.ComposableContent;
import runtime.ComposerDefaults;

import screens.ScreenContent;

import app.generation2.GenerationManager;

import storeowner.StoreOwners;

import textutil.HashUtils;

import theme.AppColors;

import viewtree.ListUtils;

import wsclient.SocketConnection;

/**
 * The order in onCreate matters: AppCore is set up before any getInstance call. The database is
 * resolved before SignInViewModel. Both credentialManager and signInViewModel exist before
 * MainViewModel.
 */
public final class MainActivity extends BaseActivity {
    public EmptyComposerKey credentialManager;
    public GenerationRepository permissionHelper;
    public AdHolder onboardingHelper;
    public ConsentHelper consentHelper;
    public GalleryManager adLoader;
    public SignInViewModel signInViewModel;
    public MainViewModel sessionManager;
    public RealtimeDatabase firebaseDatabase;
    public static c0_2 reviewManager;
    public static ReviewData appCheckProvider;
    /**
     * Static, so all instances of this activity share one value.
     */
    public static final g0_2 statusMessage = new g0_2("");

    public static Map preferences;
    /**
     * Both maps start as the same empty instance. Only preferences is replaced later;
     * initialPreferences keeps the empty map.
     */
    public static Map initialPreferences = MainActivity.preferences = EmptyMapHolder.INSTANCE;

    public final g0_2 initializedFlag = new g0_2(Boolean.FALSE);
    public boolean isPaused;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.ensureFilesExist(this);

        // Both styles use the same color pair, so the bars get the same colors whichever of light
        // or dark applies.
        BarStyle light = new BarStyle(androidx.compose.ui.graphics.a_2.y(AppColors.barColor), androidx.compose.ui.graphics.a_2.y(AppColors.barColor));
        BarStyle dark = new BarStyle(androidx.compose.ui.graphics.a_2.y(AppColors.barColor), androidx.compose.ui.graphics.a_2.y(AppColors.barColor));
        int i = EdgeConfig.defaultScrim;
        View view = getWindow().getDecorView();
        Checks.checkNotNullValue(view, "window.decorView");
        ThemeDetector detectDarkMode = ThemeDetector.INSTANCE;
        Resources resources = view.getResources();
        Checks.checkNotNullValue(resources, "view.resources");
        // Dark mode is read separately for the status bar and the navigation bar, both from the
        // decor view's resources.
        boolean isDarkStatus = (Boolean) detectDarkMode.invoke(resources);
        Resources resources2 = view.getResources();
        Checks.checkNotNullValue(resources2, "view.resources");
        boolean isDarkNavigation = (Boolean) detectDarkMode.invoke(resources2);

        // API 29 and newer get their own adapter; older releases use the base one.
        BarsAdapter adapter = Build.VERSION.SDK_INT >= 29 ? new BarsAdapterApi29() : new BarsAdapterBase();
        Window window = getWindow();
        Checks.checkNotNullValue(window, "window");
        adapter.apply(light, dark, window, view, isDarkStatus, isDarkNavigation);

        AppCore.initialize(this);
        RemoteSettings remoteConfig = (RemoteSettings) AppCore.getInstance().get(RemoteSettings.class);
        Checks.checkNotNullValue(remoteConfig, "getInstance()");
        // The component must be assigned before the fetch below reads settings. The fetch is not
        // awaited; CompleteListener(8) handles its result.
        remoteConfig.component = (ConfigComponent) remoteConfig.container.get(ConfigProvider.class);
        remoteConfig.settings.enabled = true;
        ((RemoteSettings) AppCore.getInstance().get(RemoteSettings.class)).fetch(true).addOnCompleteListener(new CompleteListener(8));

        permissionHelper = new GenerationRepository(this);

        AppCore firebaseApp = AppCore.getInstance();
        firebaseApp.checkNotDeleted();
        String url = firebaseApp.options.databaseUrl;
        if (url == null) {
            firebaseApp.checkNotDeleted();
            if (firebaseApp.options.projectId == null) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Can't determine Firebase Database URL. Be sure to include a Project ID in your configuration.");
            }

            StringBuilder b = new StringBuilder("https://");
            firebaseApp.checkNotDeleted();
            url = HashUtils.concat(b, firebaseApp.options.projectId, "-default-rtdb.firebaseio.com");
        }

        RealtimeDatabase initialized;
        // Lookup and validation run under a class-wide lock, so concurrent callers resolve the
        // instance one at a time.
        synchronized (RealtimeDatabase.class) {
            if (TextUtils.isEmpty(url)) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            DatabaseComponent dbComp = (DatabaseComponent) firebaseApp.get(DatabaseComponent.class);
            UiHelpers.checkNotNull(dbComp, "Firebase Database component is not present.");
            ParsedUrl parsed = DatabaseUrls.parse(url);
            // The URL must point at the database root. Any path, as in ".../items", is rejected.
            if (!parsed.path.isEmpty()) {
                throw new DatabaseException("Specified Database URL '" + url + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + parsed.path.toString());
            }

            // The component returns the instance for this repo info.
            initialized = dbComp.get(parsed.repoInfo);
        }
        firebaseDatabase = initialized;

        credentialManager = new EmptyComposerKey(this);

        SignInViewModel.Companion.getClass();
        RealtimeDatabase db = firebaseDatabase;
        if (db == null) {
            Checks.throwUninitialized("firebaseDatabase");
            // If throwUninitialized returns, throw null still aborts with a NullPointerException.
            throw null;
        }

        SignInViewModel vm = new SignInViewModel(db, this);
        signInViewModel = vm;

        EmptyComposerKey cm = credentialManager;
        if (cm == null) {
            Checks.throwUninitialized("credentialManager");
            throw null;
        }
        sessionManager = new MainViewModel(this, cm, vm);

        Context context = getApplicationContext();
        // Falls back to the activity itself when there is no application context.
        if (context == null) context = this;
        ReviewClient reviewSdk = new ReviewClient(context);
        // Static and overwritten on every onCreate, so it holds the client from the latest
        // instance.
        reviewManager = new c0_2(reviewSdk);

        if (Checks.areEqual(initializedFlag.d(), Boolean.FALSE)) {
            preferences = PreferenceStore.load(this);
            initializedFlag.k(Boolean.TRUE);
        }

        adLoader = new GalleryManager(this);
        adLoader.start();

        AdsInitializer adMgr = AdsInitializer.getInstance();
        Object lock = adMgr.lock;
        boolean alreadyStarted;

        // Mobile ads are initialized only if no initialization has been started or finished
        synchronized(lock) {

            // The check and set happen in one locked block, so only one caller sees both flags
            // false and proceeds. Everyone else sets alreadyStarted and skips the setup.
            if (!adMgr.initializing && !adMgr.initialized) {
                adMgr.initializing = true;
                alreadyStarted = false;
            } else {
                alreadyStarted = true;
            }
        }

        if (!alreadyStarted) {
            synchronized (adMgr.settingLock) {
                try {
                    adMgr.ensureSettingManager(this);
                    adMgr.settingManager.zzs(new InitializationListener(adMgr));
                    adMgr.settingManager.zzo(new zzbph());
                } catch (RemoteException e) {
                    AdLogger.warn("MobileAdsSettingManager initialization failed", e);
                }

                zzbcv.zza(this);
                // Work goes to the background executor, then the secondary executor, then the
                // calling thread. Each off-thread path also requires the zzkN flag.
                if (((Boolean) zzbep.zza.zze()).booleanValue() && ((Boolean) AdsConfig.instance.flags.zza(zzbcv.zzkN)).booleanValue()) {
                    AdLogger.info("Initializing on bg thread");
                    AdExecutors.background.execute(new InitializationRunnable(adMgr, this, 0));
                } else if (((Boolean) zzbep.zzb.zze()).booleanValue() && ((Boolean) AdsConfig.instance.flags.zza(zzbcv.zzkN)).booleanValue()) {
                    AdExecutors.secondary.execute(new InitializationRunnable(adMgr, this, 1));
                } else {
                    AdLogger.info("Initializing on calling thread");
                    adMgr.startInitialization(this);
                }

            }
        }

        onboardingHelper = new AdHolder(this);
        onboardingHelper.init();
        consentHelper = new ConsentHelper(this);
        consentHelper.init();

        c0_2 reviewMgr = reviewManager;
        if (reviewMgr == null) {
            Checks.throwUninitialized("reviewManager");
            throw null;
        }

        ReviewClient mgrSdk = (ReviewClient) reviewMgr.b;
        PlayLogger mgrLog = ReviewClient.LOGGER;
        mgrLog.info("requestInAppReview (%s)", mgrSdk.packageName);
        ServiceConnector clientRef = mgrSdk.connection;
        Task taskResult = null;

        // With no connection, the review request fails at once with an error task. It is logged at
        // error level only if PlayCore logging allows it.
        if (clientRef == null) {
            Object[] noArgs = new Object[0];
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", PlayLogger.format(mgrLog.tag, "Play Store app is either not installed or not the official version", noArgs));
            }
            com.google.android.gms.common.api.s_2 error = new com.google.android.gms.common.api.s_2();
            taskResult = Tasks.forException(error);
        } else {
            // The same completion source fills both task arguments and backs the callback.
            TaskCompletionSource tcs = new TaskCompletionSource<>();
            ReviewRequestTask runnable = new ReviewRequestTask(clientRef, tcs, tcs, new ReviewRequestCallback(mgrSdk, tcs, tcs));
            // Posted to the connection's handler, so the returned task completes later, not inside
            // onCreate.
            clientRef.getHandler().post(runnable);
            taskResult = tcs.getTask();
        }

        Checks.checkNotNullValue(taskResult, "reviewManager.requestReviewFlow()");
        taskResult.addOnCompleteListener(new CompleteListener(9));

        ScreenContent lambdaContent = new ScreenContent(this, 16);
        Object composer = ComposerDefaults.INSTANCE;
        ComposableContent content = new ComposableContent(2147360104, lambdaContent, true);
        ViewGroup.LayoutParams layoutParams = ContentDefaults.LAYOUT_PARAMS;
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        // Reuse the compose host left from an earlier content view, if any
        ComposeHost composeView = null;
        // On an empty content view getChildAt(0) returns null, which fails the instanceof check
        // and leads to a new host.
        View oldView = contentView.getChildAt(0);
        if (oldView instanceof ComposeHost) {
            composeView = (ComposeHost) oldView;
        }
        if (composeView != null) {
            // The parent context is cleared on both branches before content is set.
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeHost newComposeView = new ComposeHost(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(content);
            View decorView = getWindow().getDecorView();
            // Owners are attached to the decor view only when none is found. This keeps existing
            // ones and runs before setContentView.
            if (ListUtils.findLifecycleOwner(decorView) == null) {
                ListUtils.setLifecycleOwner(decorView, this);
            }
            if (StoreOwners.findStoreOwner(decorView) == null) {
                StoreOwners.setStoreOwner(decorView, this);
            }
            if (Checks.findRegistryOwner(decorView) == null) {
                Checks.setRegistryOwner(decorView, this);
            }
            setContentView(newComposeView, ContentDefaults.LAYOUT_PARAMS);
        }
    }

    @Override
    public final void onDestroy() {
        Log.d("", "SignInProcess: closing websocket on activity destruction");

        // The socket is closed only when errorState holds TRUE; otherwise it is left open. 1001 is
        // the WebSocket "going away" close code.
        if (Checks.areEqual(GenerationManager.errorState.d(), Boolean.TRUE)) {
            SocketHandle ws = GenerationManager.webSocket;
            // A null socket at this point throws instead of being skipped.
            if (ws == null) {
                Checks.throwUninitialized("webSocket");
                throw null;
            }
            ((SocketConnection) ws).close(1001, "usage deliberately ended");
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Set before calling super, so the flag already reads true while the superclass pauses.
        isPaused = true;
        super.onPause();
    }

    @Override
    public final void onResume() {
        // Cleared before calling super, so the flag already reads false during the superclass
        // resume.
        isPaused = false;
        super.onResume();
    }
}
