/*
 * Draws one selectable model tile with Jetpack Compose, and an optional strength stepper below it.
 * ModelRow takes the added state and the strength from the caller's addedModels map and keeps
 * neither itself. Every add, remove, strength and custom-model action goes out through the
 * callbacks, so the tile only changes after the caller passes in an updated map. Its own
 * remembered state covers only two things: whether the edit overlay for a custom model is open,
 * and whether delete has been armed. The tile is a Box of layers: the preview image, a row of
 * badges along the top, the name label along the bottom, and last the edit overlay, which covers
 * the rest.
 */
package app.ui2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calbetix.artgpt.R
import app.account.SignInViewModel
import app.ui5.LoraModelData

/**
 * The composable lives in the companion object and is marked JvmStatic, so callers reach it
 * through the class name without an instance.
 */
abstract class ListHelpers {
    companion object {
        @JvmField
        var colorScheme: h1.e0_2? = null

        /**
         * Renders the tile for modelData. addedModels maps a model ID to its chosen strength.
         * onClick receives the model and a strength value and serves for adding, for removing and
         * for each stepper step. onRemove fires only from the REMOVE pill. In onCustomModelAction
         * the Boolean is true for delete and false for edit. enableCombinedModels turns on the
         * strength stepper for added models.
         */
        @OptIn(ExperimentalFoundationApi::class)
        @JvmStatic
        @Composable
        fun ModelRow(
            modelData: LoraModelData,
            addedModels: Map<Int, Int>,
            userHasSubscription: Boolean,
            enableCombinedModels: Boolean = false,
            onClick: (LoraModelData, Int) -> Unit,
            onRemove: (LoraModelData) -> Unit,
            onCustomModelAction: (LoraModelData, Boolean) -> Unit,
        ) {

            // A model counts as added only if its ID is a key of the map. This is worked out again
            // on every recomposition, so it always follows the map the caller passed in last.
            val isAdded = addedModels.containsKey(modelData.modelID)
            // These two flags survive recomposition through remember but are lost when ModelRow
            // leaves the composition. A tile that scrolls out of a lazy list and back therefore
            // comes back with the overlay closed and delete disarmed.
            var isEditModeActive by remember { mutableStateOf(false) }
            var isDeleteRequested by remember { mutableStateOf(false) }
            // The map's values are non-null Ints, so a present key always yields a value for the
            // !! to unwrap. Example: with addedModels {42 to 5}, model 42 gets 5, and model 7 gets
            // the default of 8, so adding a new model proposes strength 8.
            val currentStrength = if (isAdded) addedModels[modelData.modelID]!! else 8
            Column(horizontalAlignment = Alignment.Start, modifier = Modifier) {
                // Each side is (screen width minus 35dp) divided by 4. On a 395dp screen that is
                // 360 / 4 = 90dp, which gives four tiles per row. When the model is added, a 3dp
                // border and 5dp of padding shrink the content inside. The second clip rounds that
                // padded content again.
                Box(
                    modifier = Modifier
                        .size(((appUtilsGetScreenWidthDp() - 35.dp) / 4))
                        .clip(RoundedCornerShape(10.dp))
                        .combinedClickable(
                            // A long press opens the edit controls
                            onLongClick = {
                                if (!isAdded) isEditModeActive = true
                            },
                            onClick = {
                                onClick(modelData, currentStrength)
                            }
                        )
                        .border(
                            width = if (isAdded) 3.dp else 0.dp,
                            color = if (isAdded) appColorsWhiteForTheme() else appColorsInactiveBorder(),
                            shape = RoundedCornerShape(10.dp)
                        )
                        .padding(if (isAdded) 5.dp else 0.dp)
                        .clip(RoundedCornerShape(10.dp))
                ) {

                    // The placeholder icon shows only when the model has neither a preview
                    // resource nor a custom thumbnail. If either one is set, the branch below
                    // draws an image.
                    if (modelData.modelPreviewImage == null && modelData.customModelThumbnail == null) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clip(RoundedCornerShape(5.dp))
                                .background(appColorsPlaceholderBackground()),
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(R.drawable.random_prompt),
                                contentDescription = "default model",
                                modifier = Modifier.size(50.dp)
                            )
                        }
                    } else {
                        // Custom models always draw their bitmap thumbnail, so a custom model
                        // reaching this branch must have customModelThumbnail set, or the !!
                        // throws.
                        if (modelData.isCustomModel) {
                            Image(
                                bitmap = modelData.customModelThumbnail!!.asImageBitmap(),
                                contentDescription = "model preview image",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(5.dp)),
                                contentScale = ContentScale.Crop
                            )
                        } else {
                            // Built-in models are drawn from the preview resource ID, which must
                            // be non-null whenever the model is not custom.
                            Image(
                                painter = painterResource(modelData.modelPreviewImage!!),
                                contentDescription = "model preview image",
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(5.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }
                    }
                    // Badges across the top of the tile. SpaceBetween pushes the ADD/type column
                    // to the left and any NEW or token badge to the right.
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.TopCenter)
                            .padding(3.dp)
                    ) {
                        Column {
                            // When the model is not added, tapping the pill acts like tapping the
                            // tile. When it is added, the pill calls onRemove and then onClick
                            // with the current strength, so the caller receives both events in
                            // that order.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsBlack())
                                    .clickable(
                                        onClick = {
                                            if (!isAdded) { /* Add model */
                                                onClick(modelData, currentStrength)
                                            } else { /* Remove model */
                                                onRemove(modelData)
                                                onClick(modelData, currentStrength)
                                            }
                                        }
                                    )
                                    .padding(horizontal = 2.dp)
                            ) {

                                // The red REMOVE text marks an added model. Otherwise the pill
                                // reads ADD in off-white.
                                Text(
                                    text = if (!isAdded) "ADD" else "REMOVE",
                                    color = if (isAdded) appColorsRed() else appColorsOffWhite(),
                                    fontSize = 10.sp,
                                    fontWeight = appFontWeight(),
                                    lineHeight = 16.sp
                                )

                            }

                            Spacer(modifier = Modifier.height(3.dp))
                            // animateContentSize smooths the pill's width change when the type
                            // label switches to a text of a different length.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsBlack())
                                    .animateContentSize()
                                    .padding(horizontal = 2.dp)
                            ) {

                                // Known sdType strings map to short labels of at most five
                                // characters. Any other value, including one that is misspelled,
                                // is shown as SD3.
                                Text(
                                    text = when (modelData.sdType) {
                                        "flux_dev" -> {
                                            "F DEV"
                                        }

                                        "flux_schnell" -> {
                                            "F SCH"
                                        }

                                        "sdxl" -> {
                                            "SDXL"
                                        }

                                        "sd15" -> {
                                            "SD1.5"
                                        }

                                        else -> {
                                            "SD3"
                                        }
                                    },
                                    color = if (isAdded) appColorsWhiteForTheme() else appColorsGrayForTheme(),
                                    fontSize = 10.sp,
                                    fontWeight = appFontWeight(),
                                    lineHeight = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }

                        // Badge for new or custom models that are not added yet
                        if ((SignInViewModel.newModelIDsList.value!!.contains(modelData.modelID) || modelData.isCustomModel) && !isAdded) {
                            // The condition above reads newModelIDsList.value with !!, so that
                            // LiveData must already hold a list when a tile is drawn. The badge is
                            // hidden once the model is added.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .align(Alignment.Top)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsBlack())
                                    .padding(5.dp)
                            ) {

                                // A token icon sits in front of NEW when the model needs a
                                // subscription the user does not have.
                                if (modelData.requiresSubscription && !userHasSubscription) {
                                    Image(
                                        modifier = Modifier.size(10.dp),
                                        painter = painterResource(R.drawable.lone_token),
                                        contentDescription = ""
                                    )
                                    Spacer(modifier = Modifier.width(3.dp))
                                }
                                Text(
                                    text = "NEW",
                                    color = appColorsOffWhite(),
                                    fontSize = 10.sp,
                                    fontWeight = appFontWeight(),
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                    style = TextStyle(brush = Brush.linearGradient(newBadgeGradientColors()))
                                )
                            }
                        }

                        // This token-only badge needs the model to be neither new nor custom,
                        // while the NEW badge needs one of the two. The two therefore never show
                        // together. A subscription model that is not added shows its token in
                        // exactly one of them, provided the user has no subscription.
                        if (modelData.requiresSubscription) {
                            val isNewModel =
                                SignInViewModel.newModelIDsList.value!!.contains(modelData.modelID)
                            if (!isNewModel && !modelData.isCustomModel && !userHasSubscription && !isAdded) {
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier
                                        .align(Alignment.Top)
                                        .clip(RoundedCornerShape(15.dp))
                                        .background(appColorsBlack())
                                        .padding(3.dp)
                                ) {

                                    Image(
                                        modifier = Modifier.size(12.dp),
                                        painter = painterResource(R.drawable.lone_token),
                                        contentDescription = ""
                                    )
                                }
                            }
                        }
                    }
                    // The name sits along the bottom edge on its own background, cut to one line
                    // with an ellipsis. It turns theme white when the model is added.
                    Text(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .fillMaxWidth()
                            .background(appColorsLabelBackground())
                            .padding(horizontal = 3.dp),
                        text = modelData.modelName,
                        color = if (isAdded) appColorsWhiteForTheme() else appColorsOffWhite(),
                        fontSize = 13.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    // A long press sets isEditModeActive for any model that is not added, but the
                    // overlay draws only for custom models. The flag therefore has no visible
                    // effect on built-in models. The overlay is declared after the other layers,
                    // so it is drawn on top of them.
                    if (isEditModeActive && modelData.isCustomModel) {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(appColorsBlack()),
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsButtonBackground())
                                    .clickable {
                                        // Edit passes false to onCustomModelAction. Closing the
                                        // overlay is left to the caller's reaction.
                                        onCustomModelAction(modelData, false)
                                    }
                                    .padding(horizontal = 5.dp)
                            ) {
                                Text(
                                    text = "Edit".uppercase(),
                                    fontSize = 12.sp,
                                    fontWeight = appFontWeight()
                                )
                            }
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(if (isDeleteRequested) appColorsRed() else appColorsButtonBackground())
                                    .clickable {
                                        // Delete takes two taps. The first tap only arms it, which
                                        // turns the button red and changes its text to DELETE?.
                                        // The second tap calls onCustomModelAction with true. The
                                        // armed state lasts until Cancel is pressed or the
                                        // composable is disposed.
                                        if (!isDeleteRequested) {
                                            isDeleteRequested = true
                                        } else {
                                            onCustomModelAction(modelData, true)
                                        }
                                    }
                                    .padding(horizontal = 5.dp)
                            ) {
                                Text(
                                    text = if (isDeleteRequested) "Delete?".uppercase() else "Delete",
                                    color = if (isDeleteRequested) appColorsOffWhite() else appColorsRed(),
                                    fontSize = 12.sp,
                                    fontWeight = appFontWeight()
                                )
                            }
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsButtonBackground())
                                    .clickable {
                                        // Cancel clears the edit mode flag and disarms delete.
                                        isEditModeActive = false
                                        // Disarming here means the next time the overlay opens, a
                                        // single tap cannot delete.
                                        isDeleteRequested = false
                                    }
                                    .padding(horizontal = 5.dp)
                            ) {
                                Text(
                                    text = "Cancel".uppercase(),
                                    fontSize = 12.sp,
                                    fontWeight = appFontWeight()
                                )
                            }
                        }
                    }
                }
                // Fixed gap between the tile and the stepper, shown whether or not the stepper is
                // present.
                Spacer(modifier = Modifier.height(5.dp))
                // The stepper appears only when combined models are enabled and this model is in
                // addedModels, because that map is the only source of a strength to show.
                if (enableCombinedModels && isAdded) {
                    // Its width uses the same formula as the tile's size, so the stepper lines up
                    // under the tile.
                    Column(
                        modifier = append(
                            Modifier
                                .width(((appUtilsGetScreenWidthDp() - 35.dp) / 4))
                                .clip(RoundedCornerShape(5.dp))
                                .background(appColorsBlack()),
                        ) {
                        }
                            .padding(bottom = 3.dp)
                    ) {
                        // Caption above the stepper, kept to one line so the narrow column does
                        // not wrap.
                        Text(
                            text = "LORA STRENGTH:",
                            color = appColorsGrayForTheme(),
                            fontSize = 10.sp,
                            fontWeight = appFontWeight(),
                            modifier = Modifier.padding(start = 3.dp),
                            maxLines = 1
                        )
                        // The minus box takes 42% of the row's width, and the plus box takes what
                        // is left after the number. Each tap sends currentStrength - 1 or
                        // currentStrength + 1 through onClick and does not change any local value.
                        // Example: at 8, a minus tap sends 7, and the display shows 7 only after
                        // the caller updates addedModels. The minus button is disabled at exactly
                        // -20 and the plus button at exactly 20.
                        Row(
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(25.dp)
                                .clip(RoundedCornerShape(5.dp))
                                .background(appColorsStepperBackground())
                        ) {
                            // Strength is limited to the range -20..20
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth(0.42f)
                                    .clickable(
                                        enabled = currentStrength != -20
                                    ) {
                                        /* Update model strength */
                                        onClick(modelData, currentStrength - 1)
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // At the lower bound the minus icon turns gray, matching its
                                // disabled click handler.
                                Image(
                                    modifier = Modifier.size(15.dp),
                                    painter = painterResource(R.drawable.minus),
                                    contentDescription = "",
                                    colorFilter = ColorFilter.tint(if (currentStrength != -20) appColorsOffWhite() else appColorsGray())
                                )
                            }
                            // The number shown is the strength from the map, or 8 as the fallback,
                            // though that fallback never appears here because the stepper needs
                            // isAdded.
                            Text(
                                text = currentStrength.toString(),
                                color = appColorsOffWhite(),
                                fontSize = 14.sp,
                                fontWeight = appFontWeight()
                            )
                            // fillMaxWidth fills the width remaining after the minus box and the
                            // text, so the plus target spreads over the right side of the row.
                            Box(
                                modifier = Modifier
                                    .fillMaxHeight()
                                    .fillMaxWidth()
                                    .clickable(
                                        enabled = currentStrength != 20
                                    ) {
                                        /* Update model strength */
                                        onClick(modelData, currentStrength + 1)
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                // At the upper bound the plus icon turns gray, matching its
                                // disabled click handler.
                                Image(
                                    modifier = Modifier.size(15.dp),
                                    painter = painterResource(R.drawable.add),
                                    contentDescription = "",
                                    colorFilter = ColorFilter.tint(if (currentStrength != 20) appColorsOffWhite() else appColorsGray())
                                )
                            }
                        }
                    }
                }
            }

        }
    }

}
