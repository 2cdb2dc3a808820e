package app.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.account.DatabaseDetails
import app.account.RawSubscription
import app.billing.BillingManager
import app.generation.AppUtils
import app.ui3.PurchaseProductAction
import app.ui3.PurchaseSyncJob
import app.ui5.showSubscriptionScreen
import com.calbetix.artgpt.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The paywall the home screen's SUBSCRIPTIONS action opens: the plan table of the user's view model
 * (SignInViewModel.items, read from the database by the user fetch) without its "free" row, whose
 * limit is the free plan's, the prices the billing client reports (BillingManager.loadState) and the
 * user's current plan. With no prices yet, showSubscriptionScreen asks for them (PurchaseSyncJob);
 * Subscribe starts the purchase of the selected plan (PurchaseProductAction).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SubscriptionsHost(activity: MainActivity, onDismiss: () -> Unit) {
    val viewModel = activity.signInViewModel
    val details = observe(viewModel.state).value as? DatabaseDetails
    val billingManager = remember { mutableStateOf<Any?>(BillingManager(activity, viewModel, details?.id ?: "")) }
    val prices = observe((billingManager.value as BillingManager).loadState).value as? Map<String, String> ?: emptyMap()
    val table = observe(viewModel.items).value as? Map<String, RawSubscription> ?: emptyMap()
    val plans = table.filterKeys { it != "free" }
    val current = AppUtils.getSubscriptionName(details?.subscriptions ?: "free", null)
    val selected = remember { mutableStateOf<Any?>(plans.keys.firstOrNull { it != current } ?: "monthly") }
    val scope = rememberCoroutineScope()
    showSubscriptionScreen(
        plans, false, selected.value as String, prices, current, table["free"]?.generationLimit ?: 0,
        onRefreshPurchases = {
            scope.launch(block = PurchaseSyncJob(viewModel, false, activity.adLoader, billingManager, null) as suspend CoroutineScope.() -> Unit)
        },
        onDismiss = onDismiss,
        onPurchase = {
            // A purchase is in progress until the billing client reports its result (BillingCallback.onPurchasesUpdated).
            BillingManager.purchaseInProgress.value = true
            scope.launch(block = PurchaseProductAction(viewModel, selected, billingManager, null) as suspend CoroutineScope.() -> Unit)
        },
        onSelect = { plan -> if (plan != null) selected.value = plan.id }
    )
}

/** The live data's value as a state that follows it while the caller is composed. */
@Composable
internal fun <T> observe(data: LiveData<T>): MutableState<T?> {
    val state = remember(data) { mutableStateOf(data.value) }
    DisposableEffect(data) {
        val observer = Observer<T> { state.value = it }
        data.observeForever(observer)
        onDispose { data.removeObserver(observer) }
    }
    return state
}
