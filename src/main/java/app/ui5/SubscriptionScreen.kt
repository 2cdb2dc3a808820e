/*
 * Renders the subscription picker and turns raw plan data into display-ready Subscription objects.
 * showSubscriptionScreen opens a dismissible dialog holding PlanScreen and asks for a purchase
 * refresh while no formatted prices exist. On each selection it rebuilds the plan map with
 * buildSubscriptionMap to hand the chosen Subscription to onSelect. showSubscriptionCard draws one
 * clickable plan card whose border and tags follow selection, popularity and current-plan status,
 * and Java sees these functions on the ProductMapper class.
 */
@file:JvmName("ProductMapper")

package app.ui5

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.RawSubscription
import app.ui2.UiHelpers
import app.generation.AppUtils
import app.subscription.SubscriptionScreen as PlanScreen
import app.theme.AppColors.STYRIAN_CONWAY_WHITE
import app.theme.AppColors.STYRIAN_CURRENT_PLAN_TAG
import app.theme.AppColors.STYRIAN_DIORITE
import app.theme.AppColors.STYRIAN_POPULAR_TAG
import app.theme.AppColors.STYRIAN_SUBTITLE
import app.theme.AppColors.STYRIAN_VANTABLACK
import app.theme.AppColors.UiCafeBlack

/**
 * Each Perk takes a label and a number; only the two "Unlimited" entries set useCustom.
 */
val products = listOf(
    Perk("Access to all models", 2, false),
    Perk("No Ads", 3, false),
    Perk("Unlimited image generation", 4, true),
    Perk("Remove background", 2, false),
    Perk("Face Swap", 3, false),
    Perk("Insta model", 3, false),
    Perk("Face Lock", 3, false),
    Perk("Image upscaling", 2, false),
    Perk("Restore picture", 3, false),
    Perk("Unlimited FLUX Generation", 4, true),
)

/**
 * Draws one plan as a 70.dp pill, and tapping anywhere on it hands this subscription to onSelect.
 * The card keeps no state: selection comes from comparing ids with selectedSubscriptionID, and it
 * drives the border brush, both tag backgrounds and the Current Plan text color.
 */
@Composable
fun showSubscriptionCard(
    subscription: Subscription,
    isCurrentPlan: Boolean,
    selectedSubscriptionID: String, onSelect: (Subscription?) -> Unit
) {
    val isSelected = subscription.id == selectedSubscriptionID
    // Same color at both stops gives a solid border while keeping the Brush type that border and
    // background take.
    val brush = if (isSelected)
        Brush.verticalGradient(colors = AppUtils.colors)
    else
        Brush.verticalGradient(colors = listOf(STYRIAN_CONWAY_WHITE, STYRIAN_CONWAY_WHITE))
    // Clip and border share a 90.dp radius, larger than half the 70.dp height, which gives fully
    // round ends.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(horizontal = 15.dp)
            .clip(RoundedCornerShape(90.dp))
            .border(3.dp, brush, RoundedCornerShape(90.dp))
            .clickable {
                onSelect(subscription)
            },
    ) {
        // The lifetime card gets an extra decoration layer behind its text
        if (subscription.id == "lifetime") {
            PlanCardDecoration(15.dp, 70.dp)
        }

        // Vertical padding is 10.dp only when a price is present; with a null price the text is
        // centered without it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp, vertical = if (subscription.price != null) 10.dp else 0.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = subscription.name,
                color = STYRIAN_VANTABLACK,
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold
            )
            // Lifetime shows its one-time price in place of durationDesc.
            if (subscription.id != "lifetime") {
                Text(text = subscription.durationDesc, color = STYRIAN_SUBTITLE, fontSize = 14.sp)
            } else {
                Text(text = "One time payment of " + subscription.price, color = STYRIAN_SUBTITLE, fontSize = 14.sp)
            }
        }

        // Pinned top-right with corners topStart 90, topEnd 0, bottomEnd 9, bottomStart 0; a
        // selected card reuses its gradient brush instead of the flat popular color.
        if (subscription.isMostPopular) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .clip(RoundedCornerShape(90.dp, 0.dp, 9.dp, 0.dp))
                    .background(
                        if (isSelected)
                            brush
                        else
                            Brush.horizontalGradient(listOf(STYRIAN_POPULAR_TAG, STYRIAN_POPULAR_TAG))
                    )
                    .padding(horizontal = 7.dp)
            ) {
                Text(
                    text = "  Most Popular   ",
                    color = STYRIAN_VANTABLACK,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        // Pinned bottom-right with the opposite corners rounded; when unselected, its background
        // fades from the current-plan tag color into the card's white.
        if (isCurrentPlan) {
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .clip(RoundedCornerShape(0.dp, 90.dp, 0.dp, 90.dp))
                    .background(
                        if (isSelected)
                            brush
                        else
                            Brush.horizontalGradient(listOf(STYRIAN_CURRENT_PLAN_TAG, STYRIAN_CONWAY_WHITE))
                    )
                    .padding(horizontal = 7.dp)
            ) {
                Text(
                    text = "   Current Plan    ",
                    color = if (!isSelected) {
                        STYRIAN_DIORITE
                    } else {
                        STYRIAN_VANTABLACK
                    },
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Shows the plan picker inside a dismissible dialog. The scroll state, shareInProgress and buymode
 * are remembered here and handed to PlanScreen, so they survive recomposition. PlanScreen reports
 * only an id, and the callback maps it to a Subscription, or to null for an id not in the map.
 */
@Composable
fun showSubscriptionScreen(
    rawSubscriptions: Map<String, RawSubscription>,
    isTrialSubscription: Boolean,
    selectedSubscriptionID: String,
    formattedPrices: Map<String, String>,
    currentSubscription: String,
    currentSubscriptionLevel: Int,
    onRefreshPurchases: () -> Unit,
    onDismiss: () -> Unit,
    onPurchase: () -> Unit,
    onSelect: (Subscription?) -> Unit
) {
    val selected = remember { mutableStateOf(false) }
    if (selected.value) {
        LaunchedEffect(key1 = Unit) {
            DelayedEmptyListJob(selected)()
        }
    }
    // LaunchedEffect keyed on Unit fires onRefreshPurchases once when this branch enters
    // composition, not again on recomposition while prices stay empty. Once prices arrive, the
    // branch and its effect leave composition.
    if (formattedPrices.isEmpty()) {
        LaunchedEffect(key1 = Unit) {
            onRefreshPurchases()
        }
    }
    val screenScroll = rememberScrollState()
    // Starts true, which keeps autoDismiss false; PlanScreen gets the MutableState itself, so
    // whatever value it holds is read into autoDismiss on the next recomposition.
    val shareInProgress = remember {
        mutableStateOf(true)
    }
    val buymode = remember {
        mutableStateOf(false)
    }
    UiHelpers.showDismissibleDialog(
        label = "",
        backgroundColor = UiCafeBlack,
        topSpacer = false,
        backEnabled = true,
        showHeader = true,
        autoDismiss = !shareInProgress.value,
        onClose = onDismiss
    ){

    // Arguments are positional, so their order must match PlanScreen's parameters. The select
    // callback rebuilds the whole map on each call, so the Subscription passed on carries the
    // prices current at that moment.
    PlanScreen(
        formattedPrices,
        selectedSubscriptionID,
        rawSubscriptions,
        screenScroll,
        isTrialSubscription,
        shareInProgress,
        currentSubscription,
        { id: String -> onSelect(buildSubscriptionMap(rawSubscriptions.values.toList(), formattedPrices)[id]) },
        0,
        onPurchase,
        buymode,
        currentSubscriptionLevel
    ).render()
    }
}


/**
 * Despite its name, this returns the plan's generationLimit and is exposed to Java as findLimit;
 * e.g. a "weekly" plan with limit 50 gives 50, and a subType missing from the map gives null.
 */
@JvmName("findLimit")
fun getPriceFor(subType: String, value: Map<String, RawSubscription>): Int? {
    return if (value.keys.contains(subType)) {
        value[subType]?.generationLimit
    } else {
        null
    }
}

/**
 * Maps the four known plan ids to display names; any other id, such as "daily", falls through to
 * "Free Plan".
 */
fun getPlanName(subType: String): String {
    return when (subType) {
        "weekly" -> {
            "Weekly Subscription"
        }

        "monthly" -> {
            "Monthly Subscription"
        }

        "yearly" -> {
            "Annual Subscription"
        }

        "lifetime" -> {
            "Lifetime Access"
        }

        else -> {
            "Free Plan"
        }
    }
}

/**
 * Builds Subscription objects in the order of listOfRawSubscriptions, named toProductMap for Java.
 * Each takes its price from listOfProducts, or null when that id has no formatted price yet, and a
 * level of 2 for weekly, 3 for monthly, or 4 for yearly and lifetime. A repeated id overwrites the
 * earlier entry but keeps its first position.
 */
@JvmName("toProductMap")
fun buildSubscriptionMap(
    listOfRawSubscriptions: List<RawSubscription>, listOfProducts: Map<String, String>
): LinkedHashMap<String, Subscription> {
    val subscriptionList: LinkedHashMap<String, Subscription> = linkedMapOf()
    listOfRawSubscriptions.forEach { rawSubscription ->
        when (rawSubscription.id) {
            "weekly" -> {
                subscriptionList["weekly"] = Subscription(
                    "Weekly. Auto-renewable",
                    listOfProducts[rawSubscription.id],
                    rawSubscription.id,
                    rawSubscription.generationLimit,
                    "week",
                    rawSubscription.isMostPopular,
                    2
                )
            }

            "monthly" -> {
                subscriptionList["monthly"] = Subscription(
                    "Monthly. Auto-renewable",
                    listOfProducts[rawSubscription.id],
                    rawSubscription.id,
                    rawSubscription.generationLimit,
                    "month",
                    rawSubscription.isMostPopular,
                    3

                )
            }

            "lifetime" -> {
                // Only lifetime sets durationDesc itself, and it shares level 4 with the yearly entry.
                subscriptionList["lifetime"] = Subscription(
                    "Lifetime. Billed once",
                    listOfProducts[rawSubscription.id],
                    rawSubscription.id,
                    rawSubscription.generationLimit,
                    "lifetime",
                    "lifetime",
                    rawSubscription.isMostPopular,
                    4,
                )
            }

            else -> {
                // Every unmatched id lands under the "yearly" key while the object keeps its raw
                // id; e.g. raw ids weekly, annual_a, annual_b yield keys weekly and yearly, the
                // latter holding annual_b.
                subscriptionList["yearly"] = Subscription(
                    "Annual. Auto-renewable",
                    listOfProducts[rawSubscription.id],
                    rawSubscription.id,
                    rawSubscription.generationLimit,
                    "year",
                    rawSubscription.isMostPopular,
                    4
                )
            }
        }
    }

    return subscriptionList
}
