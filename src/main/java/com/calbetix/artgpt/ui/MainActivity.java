/*
 * Sets up and tears down the app's Compose-based main screen. onCreate follows a fixed order. It
 * prepares files and the edge-to-edge bars, then initializes AppCore and starts a remote settings
 * fetch. Next it resolves a RealtimeDatabase from the configured URL or the project ID and builds
 * the view models that depend on it. It then loads preferences, starts the gallery manager, starts
 * mobile ads initialization unless it has already begun, requests a review flow and installs the
 * Compose content. Static fields such as reviewManager, preferences and statusMessage are shared
 * by every instance. onDestroy may close GenerationManager's web socket, and onPause and onResume
 * keep isPaused current.
 */
package com.calbetix.artgpt.ui;

import app.account.GalleryManager;
import app.account.SignInViewModel;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;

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

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import appcore.AppCore;
import appcore.CompleteListener;
import appcore.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.ads.zzbcv;
import com.google.android.gms.internal.ads.zzbep;
import com.google.android.gms.internal.ads.zzbph;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import androidx.compose.ui.platform.ComposeView;

import config.RemoteSettings;

import configapi.ConfigComponent;

import configimpl.ConfigProvider;

import credentials.EmptyComposerKey;

import database.DatabaseComponent;
import database.DatabaseException;
import database.RealtimeDatabase;

import dburl.DatabaseUrls;
import dburl.ParsedUrl;

import app.generation.AppUtils;
import app.generation.GenerationRepository;

import java.util.Map;

import main.MainViewModel;

import okhttp3.WebSocket;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.jvm.functions.Function2;

import screens.ScreenContent;

import app.generation2.GenerationManager;

import app.theme.AppColors;

public final class MainActivity extends ComponentActivity {
    /**
     * Created in onCreate and handed to MainViewModel, so it must be assigned before
     * sessionManager is built.
     */
    public EmptyComposerKey credentialManager;
    public GenerationRepository permissionHelper;
    public AdHolder onboardingHelper;
    public ConsentHelper consentHelper;
    public GalleryManager adLoader;
    public SignInViewModel signInViewModel;
    public MainViewModel sessionManager;
    /**
     * Assigned inside onCreate from the database component; SignInViewModel receives it, so it has
     * to exist first.
     */
    public RealtimeDatabase firebaseDatabase;
    /**
     * Static, so every activity instance shares the ReviewManager from the latest onCreate; it is
     * read later in the same method to request the review flow.
     */
    public static ReviewManager reviewManager;
    public static ReviewInfo appCheckProvider;
    /**
     * Static LiveData that starts as an empty string and is shared across activity instances.
     */
    public static final MutableLiveData statusMessage = new MutableLiveData("");

    public static Map preferences;
    /**
     * The chained assignment gives preferences and initialPreferences the same empty map; onCreate
     * later replaces preferences, but initialPreferences keeps the empty map.
     */
    public static Map initialPreferences = MainActivity.preferences = MapsKt.emptyMap();
    /**
     * The model map (model id to ModelData). It starts empty; ModelListLoader sets it once the
     * models are loaded.
     */
    public static Map fallbackMap = initialPreferences;

    /**
     * A per-instance flag that starts FALSE, so each new activity instance loads preferences once
     * in its own onCreate.
     */
    public final MutableLiveData initializedFlag = new MutableLiveData(Boolean.FALSE);
    /**
     * True from onPause until the next onResume.
     */
    public boolean isPaused;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtils.ensureFilesExist(this);

        // Both styles get the same colors, so the bars look the same in light and dark themes.
        SystemBarStyle light = SystemBarStyle.auto(AppColors.barColor, AppColors.barColor);
        SystemBarStyle dark = SystemBarStyle.auto(AppColors.barColor, AppColors.barColor);
        EdgeToEdge.enable(this, light, dark);

        // Must run before any AppCore.getInstance() call below.
        AppCore.initialize(this);
        RemoteSettings remoteConfig = (RemoteSettings) AppCore.getInstance().get(RemoteSettings.class);
        Intrinsics.checkNotNullExpressionValue(remoteConfig, "getInstance()");
        // The config component and the enabled setting are wired in before fetch(true) is called,
        // and CompleteListener(8) receives that fetch's result.
        remoteConfig.component = (ConfigComponent) remoteConfig.container.get(ConfigProvider.class);
        remoteConfig.settings.enabled = true;
        ((RemoteSettings) AppCore.getInstance().get(RemoteSettings.class)).fetch(true).addOnCompleteListener(new CompleteListener(8));

        permissionHelper = new GenerationRepository(this);
        GenerationManager.connect(this);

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
            url = b.append(firebaseApp.options.projectId).append("-default-rtdb.firebaseio.com").toString();
        }

        RealtimeDatabase initialized;
        // Locking on RealtimeDatabase.class makes the URL checks and the component lookup run as
        // one step across threads.
        synchronized (RealtimeDatabase.class) {
            // A built URL is never empty, so this check only fails when the options hold an empty
            // databaseUrl.
            if (TextUtils.isEmpty(url)) {
                throw new DatabaseException("Failed to get FirebaseDatabase instance: Specify DatabaseURL within FirebaseApp or from your getInstance() call.");
            }
            DatabaseComponent dbComp = (DatabaseComponent) firebaseApp.get(DatabaseComponent.class);
            Preconditions.checkNotNull(dbComp, "Firebase Database component is not present.");
            ParsedUrl parsed = DatabaseUrls.parse(url);
            // The URL must name the database root; any path after the host makes it invalid.
            if (!parsed.path.isEmpty()) {
                throw new DatabaseException("Specified Database URL '" + url + "' is invalid. It should point to the root of a Firebase Database but it includes a path: " + parsed.path.toString());
            }

            initialized = dbComp.get(parsed.repoInfo);
        }
        firebaseDatabase = initialized;

        credentialManager = new EmptyComposerKey(this);

        RealtimeDatabase db = firebaseDatabase;
        // throwUninitializedPropertyAccessException always throws, so the throw null after it is
        // never reached; the same pattern repeats below.
        if (db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firebaseDatabase");
            throw null;
        }

        SignInViewModel vm = new SignInViewModel(db, this);
        signInViewModel = vm;

        EmptyComposerKey cm = credentialManager;
        if (cm == null) {
            Intrinsics.throwUninitializedPropertyAccessException("credentialManager");
            throw null;
        }
        // Needs both the credential object and the sign-in view model, which is why it is built
        // after both.
        sessionManager = new MainViewModel(this, cm, vm);

        Context context = getApplicationContext();
        // If there is no application context, the activity itself is used.
        if (context == null) context = this;
        reviewManager = ReviewManagerFactory.create(context);

        if (Intrinsics.areEqual(initializedFlag.getValue(), Boolean.FALSE)) {
            preferences = PreferenceStore.load(this);
            initializedFlag.setValue(Boolean.TRUE);
        }

        adLoader = new GalleryManager(this);
        adLoader.start();

        AdsInitializer adMgr = AdsInitializer.getInstance();
        Object lock = adMgr.lock;
        boolean alreadyStarted;

        // Mobile ads are initialized only if no initialization has been started or finished
        synchronized(lock) {

            // The check and the write of initializing sit under one lock, so of two callers racing
            // here only one sees both false and goes on to start initialization.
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
                // Both threaded paths need the zzkN flag; the zzbep values then choose the
                // background executor (runnable mode 0) or the secondary executor (mode 1);
                // otherwise initialization runs on this thread.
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

        ReviewManager reviewMgr = reviewManager;
        if (reviewMgr == null) {
            Intrinsics.throwUninitializedPropertyAccessException("reviewManager");
            throw null;
        }

        // With no Play Store the request fails with an error task, which CompleteListener(9)
        // handles.
        Task taskResult = reviewMgr.requestReviewFlow();

        Intrinsics.checkNotNullExpressionValue(taskResult, "reviewManager.requestReviewFlow()");
        taskResult.addOnCompleteListener(new CompleteListener(9));

        // ScreenContent supplies the activity's UI; it is wrapped as a composable lambda for
        // setContent.
        ScreenContent lambdaContent = new ScreenContent(this, 16);
        Function2 content = ComposableLambdaKt.composableLambdaInstance(2147360104, true, lambdaContent);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup contentView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);

        // Reuse the compose host left from an earlier content view, if any
        ComposeView composeView = null;
        View oldView = contentView.getChildAt(0);
        if (oldView instanceof ComposeView) {
            composeView = (ComposeView) oldView;
        }
        if (composeView != null) {
            // A null parent context makes the view create its own composition rather than join an
            // outer one.
            composeView.setParentCompositionContext(null);
            composeView.setContent(content);
        } else {
            ComposeView newComposeView = new ComposeView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(content);
            View decorView = getWindow().getDecorView();
            // Each owner is set on the decor view only when missing, so Compose can find the
            // lifecycle, ViewModel store and saved state without replacing owners already there.
            if (ViewTreeLifecycleOwner.get(decorView) == null) {
                ViewTreeLifecycleOwner.set(decorView, this);
            }
            if (ViewTreeViewModelStoreOwner.get(decorView) == null) {
                ViewTreeViewModelStoreOwner.set(decorView, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(decorView) == null) {
                ViewTreeSavedStateRegistryOwner.set(decorView, this);
            }
            setContentView(newComposeView, layoutParams);
        }
    }

    @Override
    public final void onDestroy() {
        Log.d("", "SignInProcess: closing websocket on activity destruction");

        // The socket is closed only when errorState is TRUE; a null webSocket then throws instead
        // of closing.
        if (Intrinsics.areEqual(GenerationManager.errorState.getValue(), Boolean.TRUE)) {
            WebSocket ws = GenerationManager.webSocket;
            if (ws == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webSocket");
                throw null;
            }
            ws.close(1001, "usage deliberately ended");
        }
        // Runs after the socket close so the activity's own teardown comes last.
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public final void onResume() {
        isPaused = false;
        super.onResume();
    }
}
