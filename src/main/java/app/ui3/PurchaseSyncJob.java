package app.ui3;

import app.account.GalleryManager;
import app.account.GallerySyncJob;
import app.account.SignInViewModel;
import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import app.ui2.UiHelpers;
import concurrency.AppDispatchers;
import concurrency.CoroutineScope;
import continuations.Continuation;
import core.Unit;
import coroutines.SuspendLambda;
import functions.Function2;
import platform.PlatformUtils;
import results.ResultKt;
import state.MutableState;

import java.util.List;

/**
 * Coroutine body that hands the repository's pending tasks to the billing client. When syncOnline
 * is set, it also starts a gallery sync on the background dispatcher.
 */
public final class PurchaseSyncJob extends SuspendLambda implements Function2 {
    public final SignInViewModel repository;
    public final boolean syncOnline;
    public final GalleryManager backupManager;
    public final MutableState purchasesState;

    public PurchaseSyncJob(SignInViewModel signInViewModel, boolean z, GalleryManager galleryManager, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.repository = signInViewModel;
        this.syncOnline = z;
        this.backupManager = galleryManager;
        this.purchasesState = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PurchaseSyncJob(this.repository, this.syncOnline, this.backupManager, this.purchasesState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PurchaseSyncJob create = (PurchaseSyncJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // purchasesState must hold a BillingManager. Any other value fails the cast, and null
        // fails on the next use.
        BillingManager billingManager = (BillingManager) this.purchasesState.getValue();
        List list = this.repository.pendingTasks;
        PurchaseCallback purchaseCallback = new PurchaseCallback(billingManager, list);
        billingManager.billingClient.execute(purchaseCallback);
        // Only starting the sync is guarded. An exception there is printed and swallowed, so the
        // billing call already made still stands.
        if (this.syncOnline) {
            GalleryManager galleryManager = this.backupManager;
            try {
                UiHelpers.launch(PlatformUtils.scopeOf(AppDispatchers.background), null, 0, new GallerySyncJob(galleryManager, null), 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return Unit.INSTANCE;
    }
}
