/*
 * Owns the Play Billing client for one activity and user, and publishes billing state through
 * LiveData. That state is the current subscription tier, a load state map, and static flags for
 * whether a purchase is running and whether the last one was acknowledged. Purchases reported
 * through BillingCallback come back to acknowledgePurchase, which consumes each one. It also
 * acknowledges the purchase when it is not pending and not yet acknowledged. processPurchases
 * hands a purchase list to a coroutine on the main dispatcher, and the coroutine classes in this
 * package write subscriptionInfo and sync the tier to the sign-in view model.
 */
package app.billing;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import app.account.SignInViewModel;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

public final class BillingManager {
    public final Activity activity;
    public final SignInViewModel repository;
    public MutableLiveData loadState;
    public final MutableLiveData subscriptionInfo;
    public final String userId;
    public final BillingClient billingClient;
    /**
     * Static, so every instance shares it. It is set to false when a flow fails or a purchase has
     * been handled, so observers read true as a purchase still underway.
     */
    public static MutableLiveData purchaseInProgress = new MutableLiveData(Boolean.FALSE);

    public static final MutableLiveData defaultPurchaseInProgress = new MutableLiveData(Boolean.FALSE);

    // Whether the last purchase went through (acknowledged by the store); the paywall's overlay reads it.
    public static final MutableLiveData<Boolean> purchaseSucceeded = new MutableLiveData<>(Boolean.FALSE);

    /**
     * Starts the user on the free tier, with perks level 1, no ad pass and not subscribed. The
     * listener is a BillingCallback in mode 2. That mode only matters for product details replies,
     * so here the callback just receives purchase updates. Pending purchases are enabled for
     * one-time products. The client is built here but not connected.
     */
    public BillingManager(Activity activity, SignInViewModel signInViewModel, String userID) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(userID, "userID");
        this.activity = activity;
        this.repository = signInViewModel;
        this.userId = userID;
        this.subscriptionInfo = new MutableLiveData(new SubscriptionInfo(1, "free", false, false));
        this.loadState = new MutableLiveData(MapsKt.emptyMap());
        BillingCallback purchasesUpdatedListener = new BillingCallback(this, 2);
        PendingPurchasesParams purchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        this.billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(purchasesParams).build();
    }

    public final MutableLiveData getLoadState() {
        return this.loadState;
    }

    /**
     * Returns at once, and the work runs in a coroutine on the main dispatcher, so code inside it
     * runs on the main thread. The two codes and the list are passed through unchanged.
     */
    public final void processPurchases(int primaryCode, int secondaryCode, List purchases) {
        Intrinsics.checkNotNullParameter(purchases, "purchases");
        CoroutineDispatcher dispatcher = Dispatchers.getDefault();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PurchaseProcessor(purchases, primaryCode, secondaryCode, this, null));
    }

    public final MutableLiveData getSubscriptionInfo() {
        return this.subscriptionInfo;
    }

    /**
     * Consumes the purchase first and logs only the response code, then decides on acknowledgement
     * by state. For example, a purchased, unacknowledged item gets an acknowledge request whose
     * callback sets purchaseSucceeded to true on OK and then clears purchaseInProgress. A pending
     * item, or one already acknowledged, clears purchaseInProgress at once and leaves
     * purchaseSucceeded unchanged.
     */
    public final void acknowledgePurchase(Purchase purchase) {
        Log.d("ContentValues", "PurchaseProcess: acknowledging");
        String purchaseToken = purchase.getPurchaseToken();
        // A null token throws IllegalArgumentException before any billing call is made.
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build();
        ConsumeResponseListener consumeListener = (result, token) -> Log.d("ContentValues", "PurchaseProcess: consumed " + result.getResponseCode());
        this.billingClient.consumeAsync(consumeParams, consumeListener);
        // A pending purchase is not acknowledged
        if (!(purchase.getPurchaseState() != Purchase.PurchaseState.PENDING)) {
            purchaseInProgress.postValue(Boolean.FALSE);
        } else if (!purchase.isAcknowledged()) {
            String acknowledgeToken = purchase.getPurchaseToken();
            if (acknowledgeToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            AcknowledgePurchaseParams acknowledgeParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(acknowledgeToken).build();
            // The callback uses postValue because it may run off the main thread. Both flags
            // change only after the store answers.
            this.billingClient.acknowledgePurchase(acknowledgeParams, result -> {
                Log.d("ContentValues", "PurchaseProcess: acknowledged " + result.getResponseCode());
                purchaseSucceeded.postValue(result.getResponseCode() == BillingClient.BillingResponseCode.OK);
                purchaseInProgress.postValue(Boolean.FALSE);
            });
        } else {
            purchaseInProgress.postValue(Boolean.FALSE);
        }
    }
}
