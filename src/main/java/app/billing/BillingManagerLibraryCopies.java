// Library copies cut from BillingManager's constructor (left out of the build): Play Billing BillingClient.Builder.build() with PendingPurchasesParams.
package app.billing;

import android.app.Activity;

import com.google.android.gms.internal.play_billing.zze;

import g6.a0_2;

final class BillingManagerLibraryCopies {
    /**
     * a0_2 is assigned to this field, so a0_2 is a subtype of g6.b_2.
     */
    g6.b_2 billingClient;

    BillingManagerLibraryCopies(Activity activity, BillingCallback purchasesUpdatedListener) {
        boolean overridesTesting = false;
        g6.i_2 purchasesParams = new g6.i_2(false);
        // Construction fails at once with IllegalArgumentException unless purchasesParams.a is
        // true.
        if (!purchasesParams.a) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        }
        try {
            // 128 is PackageManager.GET_META_DATA; without it metaData would not be filled. If the
            // key is absent, getBoolean returns false. If the app has no meta-data at all,
            // metaData is null, and the resulting exception is caught below with the flag still
            // false.
            overridesTesting = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), 128).metaData
                    .getBoolean("com.google.android.play.billingclient.enableBillingOverridesTesting", false);
        } catch (Exception e) {
            zze.zzm("BillingClient", "Unable to retrieve metadata value for enableBillingOverridesTesting.", e);
        }
        // The manifest flag alone decides which client class is built.
        if (overridesTesting) {
            this.billingClient = new a0_2(purchasesParams, activity, purchasesUpdatedListener);
        } else {
            this.billingClient = new g6.b_2(purchasesParams, activity, purchasesUpdatedListener);
        }
    }
}
