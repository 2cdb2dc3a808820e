package app.ui3;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ac.CoroutineSingletons;
import androidx.lifecycle.MutableLiveData;
import app.account.GenerationViewModel;
import app.account.StringUtils;
import app.billing.BillingCallback;
import app.billing.BillingManager;
import app.ui5.ProductInfo;
import app.ui5.ProductMapper;
import bc.SuspendLambda;
import hc.Function2;
import m9.ResultKt;
import o0.MutableState;
import o0.State;
import app.model.editor.Intrinsics;
import rc.CoroutineScope;
import vb.Unit;
import zb.Continuation;

/**
 * Starts a billing purchase for the product key that is currently selected.
 */
public final class PurchaseProductAction extends SuspendLambda implements Function2 {
    public final GenerationViewModel $viewModel;
    public final MutableState $selectedProduct$delegate;
    public final MutableState $billingManager$delegate;

    public PurchaseProductAction(GenerationViewModel generationViewModel, MutableState selectedProduct, MutableState billingManager, Continuation continuation) {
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
        GenerationViewModel viewModel = this.$viewModel;
        // products must already be loaded. A null value throws here, before any billing call.
        Object products = viewModel.products.getValue();
        Intrinsics.checkNotNull(products);
        List productList = wb.p_2.x4((Iterable) ((Map) products).values());
        wb.s_2 defaultEntries = wb.s_2.a;
        // The map is keyed by the selected-product string. A key that is missing throws at the
        // checkNotNull below.
        LinkedHashMap productMap = ProductMapper.toProductMap(productList, defaultEntries);
        State selectedProduct = this.$selectedProduct$delegate;
        Object product = productMap.get((String) selectedProduct.getValue());
        Intrinsics.checkNotNull(product);
        // Only the id "lifetime" is bought as a one-time product. Every other id goes down the
        // subscription branch.
        boolean isLifetime = Intrinsics.areEqual(((ProductInfo) product).productId, "lifetime");
        int index = 0;
        MutableLiveData productsData = viewModel.products;
        State billingManagerState = this.$billingManager$delegate;
        if (isLifetime) {
            BillingManager manager = (BillingManager) billingManagerState.getValue();
            Object currentProducts = productsData.getValue();
            Intrinsics.checkNotNull(currentProducts);
            // The map is rebuilt from the current value of products, so the lookup sees whatever
            // products holds at this point.
            Object selected = ProductMapper.toProductMap(wb.p_2.x4((Iterable) ((Map) currentProducts).values()), defaultEntries).get((String) selectedProduct.getValue());
            Intrinsics.checkNotNull(selected);
            ProductInfo productInfo = (ProductInfo) selected;
            manager.getClass();
            String productId = productInfo.productId;
            Intrinsics.checkNotNullParameter(productId, "productId");
            q5.g_2 paramsBuilder = new q5.g_2((Object) null);
            Object[] productArray = new Object[1];
            g6.q_2 productBuilder = new g6.q_2();
            productBuilder.a = productId;
            // "inapp" and "subs" are the Play Billing product types. The type has to match how the
            // product is set up in the store.
            productBuilder.b = "inapp";
            productArray[0] = productBuilder.a();
            // Single-element null check. A null entry throws with its index, for example "at index
            // 0".
            for (int i = 0; i < 1; i++) {
                i9.n_2 staticRef = i9.q_2.b;
                if (productArray[i] == null) {
                    throw new NullPointerException(StringUtils.concat("at index ", i));
                }
            }
            paramsBuilder.i(i9.q_2.w(1, productArray));
            g6.s_2 params = paramsBuilder.b();
            // The second argument tells the callbacks apart: 0 for the one-time branch and 1 for
            // the subscription branch.
            BillingCallback callback = new BillingCallback(manager, 0);
            manager.billingClient.e(params, callback);
        } else {
            BillingManager manager = (BillingManager) billingManagerState.getValue();
            Object currentProducts = productsData.getValue();
            Intrinsics.checkNotNull(currentProducts);
            Object selected = ProductMapper.toProductMap(wb.p_2.x4((Iterable) ((Map) currentProducts).values()), defaultEntries).get((String) selectedProduct.getValue());
            Intrinsics.checkNotNull(selected);
            ProductInfo productInfo = (ProductInfo) selected;
            manager.getClass();
            String productId = productInfo.productId;
            Intrinsics.checkNotNullParameter(productId, "productId");
            q5.g_2 paramsBuilder = new q5.g_2((Object) null);
            Object[] productArray = new Object[1];
            g6.q_2 productBuilder = new g6.q_2();
            productBuilder.a = productId;
            // Same steps as the branch above, except for the product type and the callback
            // argument.
            productBuilder.b = "subs";
            productArray[0] = productBuilder.a();
            for (; index < 1; index++) {
                i9.n_2 staticRef = i9.q_2.b;
                if (productArray[index] == null) {
                    throw new NullPointerException(StringUtils.concat("at index ", index));
                }
            }
            paramsBuilder.i(i9.q_2.w(1, productArray));
            g6.s_2 params = paramsBuilder.b();
            BillingCallback callback = new BillingCallback(manager, 1);
            manager.billingClient.e(params, callback);
        }
        return Unit.INSTANCE;
    }
}
