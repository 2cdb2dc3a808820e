package app.billing;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.g0_2;

import app.account.SignInViewModel;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.zze;

import g6.a0_2;

import java.util.List;

import app.ui2.q_2;

import m9.k_2;

import app.model.editor.i0_2;

import org.json.JSONObject;

import rc.k0;

import w3.u_2;

import wb.s_2;

public final class BillingManager {
    public final Activity activity;
    public final SignInViewModel repository;
    public g0_2 loadState;
    public final g0_2 subscriptionInfo;
    public final String userId;
    public final g6.b_2 billingClient;
    public static g0_2 purchaseInProgress = new g0_2(Boolean.FALSE);

    public static final g0_2 defaultPurchaseInProgress = new g0_2(Boolean.FALSE);

    public BillingManager(Activity activity, SignInViewModel signInViewModel, String userID) {
        i0_2.s0(activity, "activity");
        i0_2.s0(userID, "userID");
        this.activity = activity;
        this.repository = signInViewModel;
        this.userId = userID;
        boolean overridesTesting = false;
        this.subscriptionInfo = new g0_2(new SubscriptionInfo(1, "free", false, false));
        this.loadState = new g0_2(s_2.a);
        BillingCallback purchasesUpdatedListener = new BillingCallback(this, 2);
        g6.i_2 purchasesParams = new g6.i_2(false);
        if (!purchasesParams.a) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        try {
            overridesTesting = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 128).metaData
                    .getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
        } catch (Exception e) {
            zze.zzm("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", e);
        }
        if (overridesTesting) {
            this.billingClient = new a0_2(purchasesParams, activity, purchasesUpdatedListener);
        } else {
            this.billingClient = new g6.b_2(purchasesParams, activity, purchasesUpdatedListener);
        }
    }

    public final g0_2 getLoadState() {
        return this.loadState;
    }

    public final void processPurchases(int primaryCode, int secondaryCode, List purchases) {
        i0_2.s0(purchases, "purchases");
        xc.d_2 dispatcher = k0.a;
        q_2.q2(h6.a_2.d(wc.s_2.a), null, 0, new PurchaseProcessor(purchases, primaryCode, secondaryCode, this, null), 3);
    }

    public final g0_2 getSubscriptionInfo() {
        return this.subscriptionInfo;
    }

    public final void acknowledgePurchase(Purchase purchase) {
        Log.d("ContentValues", "PurchaseProcess: acknowledging");
        JSONObject json = purchase.c;
        String purchaseToken = json.optString("token", json.optString("purchaseToken"));
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        u_2 consumeParams = new u_2(2);
        consumeParams.b = purchaseToken;
        k_2 consumeListener = new k_2(7);
        this.billingClient.b(consumeParams, consumeListener);
        JSONObject purchaseJson = purchase.c;
        // A purchase state of 4 is not acknowledged
        if (!(purchaseJson.optInt("purchaseState", 1) != 4)) {
            purchaseInProgress = new g0_2(Boolean.FALSE);
        } else if (!purchaseJson.optBoolean("acknowledged", true)) {
            String acknowledgeToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
            if (acknowledgeToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            u_2 acknowledgeParams = new u_2(1);
            acknowledgeParams.b = acknowledgeToken;
            this.billingClient.a(acknowledgeParams, new o4.a_2(5, purchase, this));
        } else {
            purchaseInProgress = new g0_2(Boolean.FALSE);
        }
    }
}
