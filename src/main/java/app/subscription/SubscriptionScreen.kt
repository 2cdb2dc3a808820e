/*
 * Holds the arguments of one of two composable calls in a single object and draws whichever one
 * its kind selects: a Material 3 button, or a scrollable subscription screen. Each secondary
 * constructor stores its arguments in the shared untyped fields and sets kind, and render casts
 * them back to the types that constructor took before drawing. On the subscription path the plan
 * map is built once from the plan limits and product details, and the selected plan's level
 * decides which of ten perks get a check mark. Tapping the purchase button calls onPurchase and
 * then raises the purchaseDialogState flag. That flag shows a loading overlay that reads the
 * billing state and clears the flag again when its animation finishes.
 */
package app.subscription

import android.os.Build
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.RawSubscription as PlanLimits
import app.billing.BillingManager as BillingState
import com.calbetix.artgpt.R
import app.ui2.ListHelpers.LoadingStatus
import app.ui2.ShowCloseHeader
import app.ui5.showSubscriptionCard as PlanCard
import app.ui5.Subscription
import app.ui5.buildSubscriptionMap as buildPlans
import app.ui5.products
import app.theme.AccentColor
import app.theme.BadgeTextColor
import app.theme.DisabledColor
import app.theme.GradientEnd
import app.theme.GradientStart
import app.theme.HighlightBackground
import app.theme.MutedBackground
import app.theme.OverlayColor
import app.theme.SecondaryTextColor
import app.theme.TextColor
import app.generation.AppUtils
import app.generation.AppUtils.getScreenHeightDp as screenHeight

/**
 * Composable content shared by two call sites: [kind] 0 draws a button from the stored
 * arguments, any other kind draws the subscription screen. The fields are shared by both
 * kinds; their names follow the subscription screen.
 */
class SubscriptionScreen private constructor(
    val kind: Int,
    val onPurchase: () -> Unit,
    val productDetails: Any?,
    val compact: Boolean,
    val selectedPlan: Any?,
    val planLimits: Any?,
    val scrollState: Any?,
    val closeState: Any?,
    val currentPlan: Any?,
    val onSelectPlan: Any?,
    val purchaseDialogState: Any?,
    val changedFlags: Int,
    val freeDailyLimit: Int
) {
    /**
     * Button form: stores kind 0 and lays the button arguments into the shared fields in order.
     * onClick lands in onPurchase, modifier in productDetails, enabled in compact, shape in
     * selectedPlan, colors in planLimits, elevation in scrollState, border in closeState,
     * contentPadding in currentPlan, interactionSource in onSelectPlan, content in
     * purchaseDialogState, and changed and defaults in changedFlags and freeDailyLimit. render
     * reads them back from these same fields, so the two mappings must change together.
     */
    constructor(
        onClick: () -> Unit,
        modifier: Modifier,
        enabled: Boolean,
        shape: Shape,
        colors: ButtonColors,
        elevation: ButtonElevation?,
        border: BorderStroke?,
        contentPadding: PaddingValues,
        interactionSource: MutableInteractionSource?,
        content: @Composable RowScope.() -> Unit,
        changed: Int,
        defaults: Int
    ) : this(
        0, onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
        interactionSource, content, changed, defaults
    )

    /**
     * Subscription-screen form: stores kind 1 and reorders its arguments into the fields, moving
     * onPurchase to the second slot and compact ahead of selectedPlan. Because the primary
     * constructor is private, these two constructors are the only way to build an instance, so
     * kind is only ever 0 or 1.
     */
    constructor(
        productDetails: Map<*, *>,
        selectedPlan: String,
        planLimits: Map<String, PlanLimits>,
        scrollState: ScrollState,
        compact: Boolean,
        closeState: MutableState<Boolean>,
        currentPlan: String,
        onSelectPlan: (String) -> Unit,
        changedFlags: Int,
        onPurchase: () -> Unit,
        purchaseDialogState: MutableState<Boolean>,
        freeDailyLimit: Int
    ) : this(
        1, onPurchase, productDetails, compact, selectedPlan, planLimits, scrollState, closeState,
        currentPlan, onSelectPlan, purchaseDialogState, changedFlags, freeDailyLimit
    )

    /**
     * Draws the subscription screen. render calls it for every kind other than 0, which means only
     * for objects made by the second constructor, so each cast below matches the type that
     * constructor declared for the field.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun composeContent() {
        val productDetails = productDetails as Map<*, *>
        val selectedPlan = selectedPlan as String
        val planLimits = planLimits as Map<String, PlanLimits>
        val scrollState = scrollState as ScrollState
        val closeState = closeState as MutableState<Boolean>
        val currentPlan = currentPlan as String
        val onSelectPlan = onSelectPlan as (String) -> Unit
        val purchaseDialogState = purchaseDialogState as MutableState<Boolean>
        val freeDailyLimit = freeDailyLimit

        Box {
            // With no product details the whole scrolling content is skipped, and only the
            // purchase overlay further down can appear.
            if (productDetails.isNotEmpty()) {
                // remember has no keys here, so the plan map is built from the first planLimits
                // and productDetails seen and is kept across recompositions even if those
                // arguments change later. The cast to Map<String, String> is unchecked.
                val plansState = remember {
                    mutableStateOf<Map<String, Subscription>>(buildPlans(planLimits.values.toList(), productDetails as Map<String, String>))
                }
                // Looked up by the selectedPlan key; the perk rows, the button label and the price
                // text all dereference this value with !!.
                val selected = plansState.value[selectedPlan]
                // Perks at index 2 and 9 show the limits of the selected plan
                val features = mapOf(
                    2 to if (planLimits[selectedPlan]!!.dailyImages > 10000) {
                        "Unlimited image generation"
                    } else {
                        "Up to ${planLimits[selectedPlan]!!.dailyImages * 4} images a day"
                    },
                    9 to if (planLimits[selectedPlan]!!.tier >= 3) {
                        "Up to ${planLimits[selectedPlan]!!.dailyFlux * 4} daily FLUX gen"
                    } else {
                        "No FLUX Dev access"
                    }
                )

                // The whole screen scrolls as one column through the caller's scrollState, so the
                // header image scrolls away together with the rest of the content.
                Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
                    // Header sized from the screen height: with a height of 800 it is 320 dp tall,
                    // and only its bottom corners are rounded, by 15 dp.
                    Box(
                        Modifier
                            .height((screenHeight() / 2.5).dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(0.dp, 0.dp, 15.dp, 15.dp))
                            .clipToBounds()
                    ) {
                        // The image is a square as wide and tall as the screen height and is
                        // pushed down by a 3.5th of it, about 229 dp for a height of 800. The
                        // parent box's clip then keeps only the image's upper part, and
                        // ContentScale.Crop fills the square without distortion.
                        Image(
                            painterResource(R.drawable.astronaut3),
                            "",
                            Modifier
                                .requiredWidth(screenHeight().dp)
                                .requiredHeight(screenHeight().dp)
                                .offset(y = (screenHeight() / 3.5).dp),
                            contentScale = ContentScale.Crop
                        )
                        // Devices on SDK 35 and above get 50 dp of top padding instead of 25 dp,
                        // so the close header sits lower there.
                        val topPadding = if (Build.VERSION.SDK_INT <= 34) 25 else 50
                        Row(Modifier.padding(start = 10.dp, top = topPadding.dp, end = 10.dp)) {
                            // The close callback is remembered per closeState so its identity
                            // stays stable between recompositions; it hides the screen by setting
                            // closeState to false.
                            ShowCloseHeader(
                                "ArtGPT Subscription",
                                19,
                                25,
                                onClose = remember(closeState) { { closeState.value = false } }
                            )
                        }
                        // Added last inside the Box, so this gradient layer is drawn on top of the
                        // image.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(Brush.verticalGradient(listOf(GradientStart, GradientEnd)))
                        )
                    }

                    // Body below the header, centred horizontally; it holds the perk grid, the
                    // free-plan row, the plan cards, the purchase button and the price text, in
                    // that order.
                    Column(
                        Modifier.fillMaxSize(),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The ten entries of products are split into two columns of five, indices
                        // 0 to 4 on the left and 5 to 9 on the right. Both loops apply the same
                        // row logic.
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .clip(CircleShape)
                                .background(GradientStart)
                                .padding(5.dp),
                            horizontalArrangement = Arrangement.SpaceEvenly
                        ) {
                            Column {
                                for (i in 0 until 5) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        val perk = products[i]
                                        // A perk whose minimumPerksLevel is at or below the
                                        // selected plan's level gets a tinted check on a TextColor
                                        // disc. Otherwise a perk flagged useCustom still gets a
                                        // check, on HighlightBackground, and any other perk gets a
                                        // cross on MutedBackground.
                                        if (selected!!.level >= perk.minimumPerksLevel) {
                                            Image(
                                                Icons.Default.Check,
                                                "",
                                                Modifier
                                                    .clip(RoundedCornerShape(90))
                                                    .size(18.dp)
                                                    .background(TextColor),
                                                colorFilter = ColorFilter.tint(AccentColor)
                                            )
                                        } else {
                                            Image(
                                                if (perk.useCustom) Icons.Default.Check else Icons.Default.Close,
                                                "",
                                                Modifier
                                                    .clip(RoundedCornerShape(90))
                                                    .size(18.dp)
                                                    .background(if (perk.useCustom) HighlightBackground else MutedBackground),
                                                colorFilter = ColorFilter.tint(if (perk.useCustom) AccentColor else TextColor)
                                            )
                                        }
                                        Spacer(Modifier.width(5.dp))
                                        // useCustom perks take their text from the features map by
                                        // the same index, which holds entries only for 2 and 9;
                                        // other perks show perkDescription. Either way the text is
                                        // held to one line and ellipsized.
                                        Text(
                                            if (perk.useCustom) features[i] as String else perk.perkDescription,
                                            color = TextColor,
                                            fontSize = 13.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                    }
                                    // No gap after the fifth row, so the left column ends flush
                                    // with its last perk.
                                    if (i != 4) {
                                        Spacer(Modifier.height(10.dp))
                                    }
                                }
                            }
                            // Right column, same rules as the left; index 9 here is the second
                            // entry of the features map.
                            Column {
                                for (i in 5 until 10) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        val perk = products[i]
                                        if (selected!!.level >= perk.minimumPerksLevel) {
                                            Image(
                                                Icons.Default.Check,
                                                "",
                                                Modifier
                                                    .clip(RoundedCornerShape(90))
                                                    .size(18.dp)
                                                    .background(TextColor),
                                                colorFilter = ColorFilter.tint(AccentColor)
                                            )
                                        } else {
                                            Image(
                                                if (perk.useCustom) Icons.Default.Check else Icons.Default.Close,
                                                "",
                                                Modifier
                                                    .clip(RoundedCornerShape(90))
                                                    .size(18.dp)
                                                    .background(if (perk.useCustom) HighlightBackground else MutedBackground),
                                                colorFilter = ColorFilter.tint(if (perk.useCustom) AccentColor else TextColor)
                                            )
                                        }
                                        Spacer(Modifier.width(5.dp))
                                        Text(
                                            if (perk.useCustom) features[i] as String else perk.perkDescription,
                                            color = TextColor,
                                            fontSize = 13.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 1
                                        )
                                    }
                                    // Same spacing rule as the left column: the last row, index 9,
                                    // gets no trailing gap.
                                    if (i != 9) {
                                        Spacer(Modifier.height(10.dp))
                                    }
                                }
                            }
                        }
                        Spacer(Modifier.height(10.dp))

                        // Free-plan row, drawn from freeDailyLimit alone rather than from the plan
                        // map. Its border gradient has one color twice, so it draws as a plain
                        // GradientStart outline.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(50.dp)
                                .padding(horizontal = 15.dp)
                                .clip(RoundedCornerShape(90.dp))
                                .border(
                                    5.dp,
                                    Brush.verticalGradient(listOf(GradientStart, GradientStart)),
                                    RoundedCornerShape(90.dp)
                                )
                        ) {
                            Column(
                                Modifier.fillMaxHeight().padding(start = 20.dp),
                                verticalArrangement = Arrangement.Center
                            ) {
                                // "Free plan |" uses the base style of 15 sp semibold, and the
                                // limit is appended in a smaller span in the secondary text color.
                                Text(
                                    buildAnnotatedString {
                                        append("Free plan |")
                                        withStyle(SpanStyle(color = SecondaryTextColor, fontSize = 13.sp)) {
                                            // Shown as double the stored value: a freeDailyLimit
                                            // of 5 reads "Up to 10 images a day".
                                            append(" Up to ${freeDailyLimit * 2} images a day")
                                        }
                                    },
                                    color = TextColor,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                            // The badge appears only when currentPlan is exactly the string
                            // "free", and it is aligned to the end of the row, over the text
                            // column.
                            if (currentPlan == "free") {
                                Box(
                                    Modifier
                                        .align(Alignment.CenterEnd)
                                        .height(40.dp)
                                        .padding(top = 5.dp, end = 10.dp, bottom = 5.dp)
                                        .clip(RoundedCornerShape(90.dp))
                                        .background(Brush.horizontalGradient(listOf(GradientStart, GradientStart)))
                                        .padding(horizontal = 3.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text(
                                        "Current Plan",
                                        color = BadgeTextColor,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.SemiBold
                                    )
                                }
                            }
                        }
                        Spacer(Modifier.height(10.dp))

                        // One card per plan, in the map's iteration order. A card is marked
                        // current when its type equals currentPlan, while a tap reports the card's
                        // id, not its type, to onSelectPlan.
                        for (plan in plans(plansState).values) {
                            PlanCard(
                                plan,
                                plan.type == currentPlan,
                                selectedPlan,
                                remember(onSelectPlan) { { plan: Subscription? -> onSelectPlan(plan!!.id) } }
                            )
                            Spacer(Modifier.height(10.dp))
                        }

                        // Enabled only when the selected plan differs from the current one and the
                        // current plan is not lifetime. For example, current "monthly" with
                        // "monthly" selected disables it, and current "lifetime" disables it
                        // whatever is selected. The same condition picks the background and the
                        // text color, so all three must stay in step.
                        Box(
                            Modifier
                                .fillMaxWidth()
                                .height(40.dp)
                                .padding(horizontal = 10.dp)
                                .clip(RoundedCornerShape(90.dp))
                                .clickable(
                                    enabled = currentPlan != selectedPlan && currentPlan != "lifetime",
                                    onClick = remember(onPurchase, purchaseDialogState) {
                                        {
                                            // onPurchase runs first, and setting
                                            // purchaseDialogState to true is what shows the
                                            // overlay further down.
                                            onPurchase()
                                            purchaseDialogState.value = true
                                        }
                                    }
                                )
                                .background(
                                    if (currentPlan != selectedPlan && currentPlan != "lifetime") {
                                        Brush.linearGradient(AppUtils.colors)
                                    } else {
                                        Brush.linearGradient(listOf(DisabledColor, DisabledColor))
                                    }
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The label depends only on the selected plan's type: "Purchase" for
                            // lifetime and "Subscribe" for every other type.
                            Text(
                                if (selected!!.type != "lifetime") "Subscribe" else "Purchase",
                                color = if (currentPlan != selectedPlan && currentPlan != "lifetime") AccentColor else BadgeTextColor,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(Modifier.height(15.dp))

                        // Price lines appear only once the selected plan has a price. For a
                        // recurring plan the type's first letter is capitalized, so type "yearly"
                        // gives "Yearly payment of" followed by the price and a full stop.
                        if (selected!!.price != null) {
                            if (selected.type != "lifetime") {
                                Text(
                                    selected.type[0].uppercase() + selected.type.substring(1) +
                                        " payment of " + selected.price + ".",
                                    color = TextColor
                                )
                                Text(
                                    "Cancel anytime",
                                    color = SecondaryTextColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            } else {
                                // Lifetime plans get one-time wording in place of the capitalized
                                // type.
                                Text("One time payment of " + selected.price + ".", color = TextColor)
                                Text(
                                    "Enjoy all features forever",
                                    color = SecondaryTextColor,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                            }
                        }
                    }
                    // Extra space below the scrolling content: 10 dp when compact, 40 dp
                    // otherwise.
                    Spacer(Modifier.height(if (compact) 10.dp else 40.dp))
                }
            }

            // Drawn after the scrolling column inside the outer Box, so the overlay covers the
            // whole screen. It also shows when productDetails is empty, because this check sits
            // outside the isNotEmpty branch.
            if (purchaseDialogState.value) {
                Box(Modifier.fillMaxSize().background(OverlayColor)) {
                    // isLoading is true only when product details exist and observe reports the
                    // purchase-in-progress value as false. With empty details the message is
                    // "Fetching purchases...", and otherwise it follows purchaseSucceeded.
                    // doneAnimating clears purchaseDialogState, which removes the overlay on the
                    // next recomposition.
                    LoadingStatus(
                        isLoading = productDetails.isNotEmpty() && observe(BillingState.purchaseInProgress).value == false,
                        statusMessage = if (productDetails.isEmpty()) {
                            "Fetching purchases..."
                        } else {
                            if (BillingState.purchaseSucceeded.value!!) "Success!" else "Processing purchase..."
                        },
                        doneAnimating = remember(purchaseDialogState) { { purchaseDialogState.value = false } }
                    )
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun render() {
        // Dispatch on kind: 0 draws the stored button, and any other value draws the subscription
        // screen.
        when (kind) {
            // Each field is cast back to the Button parameter that the first constructor stored in
            // it; compact carries enabled, and purchaseDialogState carries the button content.
            0 -> Button(
                onClick = onPurchase,
                modifier = productDetails as Modifier,
                enabled = compact,
                shape = selectedPlan as Shape,
                colors = planLimits as ButtonColors,
                elevation = scrollState as ButtonElevation?,
                border = closeState as BorderStroke?,
                contentPadding = currentPlan as PaddingValues,
                interactionSource = onSelectPlan as MutableInteractionSource?,
                content = purchaseDialogState as @Composable RowScope.() -> Unit
            )
            else -> composeContent()
        }
    }

    /**
     * Lets callers draw the content with call syntax, as in screen(), which does the same as
     * render().
     */
    @Composable
    operator fun invoke() {
        render()
    }

    companion object {
        /**
         * Returns the current plan map from its state holder; composeContent iterates it for the
         * cards, so the cards read the same map as the selected-plan lookup.
         */
        @JvmStatic
        fun plans(state: MutableState<Map<String, Subscription>>): Map<String, Subscription> = state.value
    }
}
