/*
 * Starts a billing connection and, when asked, a background gallery repair. The BillingManager is
 * read from purchasesState at run time. It is paired with the repository's pendingTasks list in a
 * PurchaseCallback, which the billing client receives through startConnection. When syncOnline is
 * true, an ImageFixer for backupManager is launched on a new IO scope. invoke runs the body at
 * once through a fresh copy from create.
 */
package app.ui3;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import app.account.GalleryManager;
import app.account.ImageFixer;
import app.account.SignInViewModel;
import app.billing.BillingManager;
import app.billing.PurchaseCallback;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;

import java.util.List;

public final class PurchaseSyncJob extends SuspendLambda implements Function2<Object, Object, Object> {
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
        // The state must already hold a BillingManager; a null value fails on the billingClient
        // access below.
        BillingManager billingManager = (BillingManager) this.purchasesState.getValue();
        List list = this.repository.pendingTasks;
        PurchaseCallback purchaseCallback = new PurchaseCallback(billingManager, list);
        // Not inside the try below, so a failure here ends the body before any repair is launched.
        billingManager.billingClient.startConnection(purchaseCallback);
        if (this.syncOnline) {
            GalleryManager galleryManager = this.backupManager;
            try {
                BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImageFixer(galleryManager, null));
            } catch (Exception e) {
                // Only failures while launching are caught and printed; errors inside ImageFixer
                // itself surface in its own scope.
                e.printStackTrace();
            }
        }
        return Unit.INSTANCE;
    }
}
