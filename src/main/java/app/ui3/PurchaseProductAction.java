/*
 * Starts a Play Billing product lookup for the product the user selected. The selected key is
 * resolved against a map built from the view model's product items. A product whose id is
 * "lifetime" is queried as a one-time in-app product, and any other as a subscription. The query
 * goes to the BillingManager's client with a BillingCallback, so the outcome arrives
 * asynchronously and this body returns at once.
 */
package app.ui3;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.lifecycle.MutableLiveData;
import com.android.billingclient.api.QueryProductDetailsParams;
import java.util.Arrays;
import app.account.SignInViewModel;
import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.ui5.Subscription;
import app.ui5.ProductMapper;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PurchaseProductAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SignInViewModel $viewModel;
    /**
     * Holds the key of the chosen product in the map that ProductMapper.toProductMap builds.
     */
    public final MutableState $selectedProduct$delegate;
    /**
     * Holds the BillingManager whose client runs the query; it must be non-null when this body
     * runs.
     */
    public final MutableState $billingManager$delegate;

    public PurchaseProductAction(SignInViewModel generationViewModel, MutableState selectedProduct, MutableState billingManager, Continuation continuation) {
        super(2, continuation);
        this.$viewModel = generationViewModel;
        this.$selectedProduct$delegate = selectedProduct;
        this.$billingManager$delegate = billingManager;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        MutableState selectedProduct = this.$selectedProduct$delegate;
        MutableState billingManager = this.$billingManager$delegate;
        return new PurchaseProductAction(this.$viewModel, selectedProduct, billingManager, continuation);
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        PurchaseProductAction action = (PurchaseProductAction) create((CoroutineScope) value, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        SignInViewModel viewModel = this.$viewModel;
        Object products = viewModel.items.getValue();
        Intrinsics.checkNotNull(products);
        // The items map must be loaded; only its values are used, and ProductMapper rebuilds them
        // into a keyed map with no default entries.
        List productList = CollectionsKt.toList((Iterable) ((Map) products).values());
        Map defaultEntries = MapsKt.emptyMap();
        LinkedHashMap productMap = ProductMapper.toProductMap(productList, defaultEntries);
        State selectedProduct = this.$selectedProduct$delegate;
        Object product = productMap.get((String) selectedProduct.getValue());
        // A key missing from the rebuilt map throws here, so no query is started for an unknown
        // selection.
        Intrinsics.checkNotNull(product);
        // Example: a product with id "lifetime" takes the "inapp" branch; any other id goes to the
        // "subs" branch.
        boolean isLifetime = Intrinsics.areEqual(((Subscription) product).id, "lifetime");
        int index = 0;
        MutableLiveData productsData = viewModel.items;
        State billingManagerState = this.$billingManager$delegate;
        if (isLifetime) {
            BillingManager manager = (BillingManager) billingManagerState.getValue();
            Object currentProducts = productsData.getValue();
            Intrinsics.checkNotNull(currentProducts);
            // The map is rebuilt from the current items and the same key is looked up again, so
            // the product queried is whatever the items hold at this moment.
            Object selected = ProductMapper.toProductMap(CollectionsKt.toList((Iterable) ((Map) currentProducts).values()), defaultEntries).get((String) selectedProduct.getValue());
            Intrinsics.checkNotNull(selected);
            Subscription productInfo = (Subscription) selected;
            // getClass throws NullPointerException if the billing state holds null, before any
            // query is built.
            manager.getClass();
            String productId = productInfo.id;
            Intrinsics.checkNotNullParameter(productId, "productId");
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            Object[] productArray = new Object[1];
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(productId);
            // "inapp" and "subs" are the Play Billing product type strings for one-time products
            // and subscriptions.
            productBuilder.setProductType("inapp");
            productArray[0] = productBuilder.build();
            // Checks that the single built product is non-null before it goes into the params
            // list; a null throws with "at index 0".
            for (int i = 0; i < 1; i++) {
                if (productArray[i] == null) {
                    throw new NullPointerException("at index " + i);
                }
            }
            paramsBuilder.setProductList((List) Arrays.asList(productArray));
            QueryProductDetailsParams params = paramsBuilder.build();
            // The callback gets the manager and 0 here, and 1 in the subscription branch; the
            // query result is handled there, not in this coroutine.
            BillingCallback callback = new BillingCallback(manager, 0);
            // Asynchronous: this call returns immediately and the response is delivered to the
            // callback later.
            manager.billingClient.queryProductDetailsAsync(params, callback);
        } else {
            BillingManager manager = (BillingManager) billingManagerState.getValue();
            Object currentProducts = productsData.getValue();
            Intrinsics.checkNotNull(currentProducts);
            Object selected = ProductMapper.toProductMap(CollectionsKt.toList((Iterable) ((Map) currentProducts).values()), defaultEntries).get((String) selectedProduct.getValue());
            Intrinsics.checkNotNull(selected);
            Subscription productInfo = (Subscription) selected;
            manager.getClass();
            String productId = productInfo.id;
            Intrinsics.checkNotNullParameter(productId, "productId");
            QueryProductDetailsParams.Builder paramsBuilder = QueryProductDetailsParams.newBuilder();
            Object[] productArray = new Object[1];
            QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
            productBuilder.setProductId(productId);
            productBuilder.setProductType("subs");
            productArray[0] = productBuilder.build();
            // Reuses the index declared above; the loop covers the single product slot.
            for (; index < 1; index++) {
                if (productArray[index] == null) {
                    throw new NullPointerException("at index " + index);
                }
            }
            paramsBuilder.setProductList((List) Arrays.asList(productArray));
            QueryProductDetailsParams params = paramsBuilder.build();
            BillingCallback callback = new BillingCallback(manager, 1);
            manager.billingClient.queryProductDetailsAsync(params, callback);
        }
        return Unit.INSTANCE;
    }
}
