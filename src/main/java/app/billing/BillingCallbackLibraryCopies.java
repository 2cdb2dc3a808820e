// Library copies cut from BillingCallback (left out of the build): Play Billing BillingFlowParams.ProductDetailsParams.Builder.setProductDetails (default offer token), for kind 0 and the default kind.
package app.billing;

import app.account.ConstructorMarker;

import g6.m_2;
import g6.n_2;

import l.s_2;

/**
 * The two methods follow the same steps on their own details object and builder.
 */
final class BillingCallbackLibraryCopies {
    /**
     * b always gets the details. c is set only when productDetails.a() is non-null and its b is
     * non-null; otherwise c keeps its initial value.
     */
    void productDetailsParams(n_2 productDetails) {
                    s_2 paramsBuilder = new s_2((ConstructorMarker) null);
                    paramsBuilder.b = productDetails;
                    if (productDetails.a() != null) {
                        productDetails.a().getClass();
                        String defaultOfferToken = productDetails.a().b;
                        if (defaultOfferToken != null) {
                            paramsBuilder.c = defaultOfferToken;
                        }
                    }
    }

    /**
     * Same two null checks as productDetailsParams, applied to a second details object.
     */
    void subscriptionDetailsParams(n_2 productDetails2) {
                            s_2 paramsBuilder = new s_2((ConstructorMarker) null);
                            paramsBuilder.b = productDetails2;
                            if (productDetails2.a() != null) {
                                productDetails2.a().getClass();
                                String defaultOfferToken = productDetails2.a().b;
                                if (defaultOfferToken != null) {
                                    paramsBuilder.c = defaultOfferToken;
                                }
                            }
    }
}
