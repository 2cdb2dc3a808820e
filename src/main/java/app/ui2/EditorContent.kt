/*
 * Builds one of two Compose screens: an image editor with an intensity slider, or an upscaler with
 * a choice of 2, 3 or 4. renderContent picks the screen from mode. Both screens share the same
 * header, scroll state, image picker area and confirm button. The picker calls onPickImage, and
 * the bitmap it receives comes back in through the constructor. The back arrow writes 0 into
 * valueState. The confirm button reads the factor held in factorState, passes it with modelId to
 * listener, and then calls onDone.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.ui2.LabelText as InfoText

/**
 * Holds no state of its own: the scroll position, the factor and the screen-selection value all
 * live in caller-owned state objects. A recomposition therefore reflects whatever the caller or
 * another screen last wrote into them. modelId drives both the header title and, on the editor
 * screen, the cartoon/anime wording.
 */
class EditorContent(

    private val payload: ScrollState,
    private val valueState: MutableState<Int>,
    
    private val modelId: Int,
    private val bitmap: Bitmap?,
    private val onPickImage: () -> Unit,

    private val index: Int,
    private val factorState: MutableIntState,
    private val flags: Int,
    private val listener: (Int, Int) -> Unit,

    private val context: android.content.Context,
    private val onDone: () -> Unit,
    private val mode: Int
) {

    // ===================================================================
    // DRAW
    // ===================================================================

    @Composable
    fun renderContent() {

        // Only the exact value 1 selects the upscale screen; 0, 2 or any other value falls through
        // to the editor.
        when (mode) {
            1 -> drawUpscale()
            else -> drawEditor()
        }

    }

    // ===================================================================
    // EDITOR
    // ===================================================================

    @Composable
    fun drawEditor() {
        // Modifier order matters here. The background is applied before the paddings, so the
        // colour covers the full screen while content is inset. Together with the inner 5 dp
        // padding, content sits 45 dp from the top and bottom and 5 dp from the sides. The
        // semantics call sits between the paddings and merges the whole screen into one
        // accessibility node.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background)
                .padding(top = 40.dp, bottom = 40.dp)
                .semantics(mergeDescendants = true) {}
                .padding(5.dp),
        ) {

            // ----------------------------------------------
            // HEADER
            // ----------------------------------------------

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp)
                    .height(25.dp),
                ) {

                // Tapping the arrow sets valueState to 0; this class never reads that value, so
                // the caller decides what 0 means.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(25.dp)
                        .clickable { valueState.value = 0 },
                    tint = AppColors.accent
                )

                // The title is looked up from editModels by modelId, so modelId must select an
                // existing entry or this line fails during composition.
                Text(
                    text = editModels[modelId].name,
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.accent
                )

            }

            // The 75 dp top padding keeps the scrolling body below the header, which is 25 dp tall
            // plus 5 dp padding on each side. Passing the caller's ScrollState keeps the scroll
            // position across recompositions. animateContentSize smooths the height jump when the
            // picker pill is replaced by a full-width image.
            Column(
                modifier = Modifier
                    .padding(top = 75.dp)
                    .fillMaxSize()
                    .verticalScroll(payload)
                    .animateContentSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // ----------------------------------------------
                // IMAGE
                // ----------------------------------------------

                Column {

                    // With no bitmap, only a small pill is shown; once the caller supplies a
                    // bitmap, the image and a "Change Image" button take its place.
                    if (bitmap == null) {

                        // clip comes before background and clickable, so both the fill and the
                        // ripple follow the circle shape. clickable comes before padding, so the 7
                        // dp padding is also part of the tap target.
                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(AppColors.accent)
                                .clickable { onPickImage() }
                                .padding(7.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "Pick image to edit",
                                color = AppColors.background,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }

                    } else {

                        // fillMaxWidth combined with FillWidth scales the bitmap to the available
                        // width, and its height follows the aspect ratio. For example, a 1000×500
                        // bitmap on a 350 dp wide column is drawn 175 dp tall.
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.FillWidth
                        )

                        Spacer(Modifier.height(10.dp))

                        // Calls the same onPickImage as the empty-state pill, so replacing an
                        // image goes through the same path as picking the first one.
                        Box(
                            modifier = Modifier
                                .height(45.dp)
                                .clip(RoundedCornerShape(90.dp))
                                .background(AppColors.secondary)
                                .clickable { onPickImage() },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "Change Image",
                                color = AppColors.surface
                            )
                        }

                    }

                }

                // Groups the settings card and the confirm button so they stay together below the
                // image group.
                Column {

                    // settings card
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(15.dp))
                            .background(AppColors.surface)
                            .padding(5.dp)
                    ) {

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "INTENSITY",
                                modifier = Modifier,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        Box(
                            modifier = Modifier.fillMaxWidth(),
                            contentAlignment = Alignment.Center
                        ) {
                            // The slider writes straight into factorState, so the value the
                            // Transform button later sends is whatever the slider last produced.
                            // Its bounds are 10 to 100. Only modelId 11 gets the cartoon subtitle;
                            // every other id shows the anime one.
                            SliderSetting(
                                title = "Match Init-Image",
                                subtitle = if (modelId == 11) "Match Cartoon" else "Match Anime",
                                value = factorState.intValue,
                                min = 10,
                                max = 100,
                                onValueChange = { factorState.intValue = it }
                            )
                        }

                        Spacer(Modifier.height(5.dp))

                        // Uses the same modelId 11 test as the subtitle, so the slider subtitle
                        // and this hint always name the same target style.
                        InfoText(
                            if (modelId == 11)
                                "More intensity = less likeness with the original image and more likeness with cartoon"
                            else
                                "More intensity = less likeness with the original image and more likeness with anime",
                            false,
                            AppColors.background,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(AppColors.accent, RoundedCornerShape(15.dp))
                                .padding(3.dp)
                        )

                    }

                    Spacer(Modifier.height(5.dp))

                    // The shadow is drawn before the background, so the accent-coloured glow shows
                    // around the pill. Both use the same 90 dp corner radius, which rounds the
                    // ends fully at this height.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(
                                elevation = 10.dp,
                                shape = RoundedCornerShape(90.dp),
                                ambientColor = AppColors.accent,
                                spotColor = AppColors.accent
                            )
                            .background(AppColors.accent, RoundedCornerShape(90.dp))
                            .clickable(enabled = bitmap != null) {
                                // Only the bitmap is checked before this runs, not the factor; the
                                // listener receives modelId and the current factorState value. For
                                // example, with modelId 11 and the slider at 40, it gets (11, 40).
                                listener(modelId, factorState.intValue)
                                // onDone runs after the listener, so the listener has already seen
                                // the factor before the caller reacts to completion.
                                onDone()
                            }
                            .padding(vertical = 7.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Transform",
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    Spacer(Modifier.height(15.dp))

                }

            }

        }

    }

    // ===================================================================
    // UPSCALE
    // ===================================================================

    @Composable
    private fun drawUpscale() {
        // Uses the same outer layout and modifier order as drawEditor, so both screens line up
        // identically when mode switches between them.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background)
                .padding(top = 40.dp, bottom = 40.dp)
                .semantics(mergeDescendants = true) {}
                .padding(5.dp),
        ) {

            // ----------------------------------------------
            // HEADER
            // ----------------------------------------------

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp)
                    .height(25.dp),
                ) {

                // Like the editor screen, going back only writes 0 into valueState and leaves the
                // factor untouched.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "",
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .size(25.dp)
                        .clickable { valueState.value = 0 },
                    tint = AppColors.accent
                )

                // Reads the title from editModels by the same modelId, so the upscale screen also
                // needs a valid model index.
                Text(
                    text = editModels[modelId].name,
                    modifier = Modifier.align(Alignment.Center),
                    color = AppColors.accent
                )

            }

            // Reuses the caller's ScrollState. Because the editor body is scrolled by the same
            // object, an offset left over from one screen carries into the other.
            Column(
                modifier = Modifier
                    .padding(top = 75.dp)
                    .fillMaxSize()
                    .verticalScroll(payload)
                    .animateContentSize(),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // ----------------------------------------------
                // IMAGE
                // ----------------------------------------------

                Column {

                    // Identical picker logic to the editor: without a bitmap the Upscale button
                    // below stays disabled.
                    if (bitmap == null) {

                        Box(
                            modifier = Modifier
                                .clip(CircleShape)
                                .background(AppColors.accent)
                                .clickable { onPickImage() }
                                .padding(7.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "Pick image to edit",
                                color = AppColors.background,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }

                    } else {

                        // Same width-driven scaling as the editor preview, so the image height
                        // depends only on its aspect ratio.
                        Image(
                            bitmap = bitmap.asImageBitmap(),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.FillWidth
                        )

                        Spacer(Modifier.height(10.dp))

                        Box(
                            modifier = Modifier
                                .height(45.dp)
                                .clip(RoundedCornerShape(90.dp))
                                .background(AppColors.secondary)
                                .clickable { onPickImage() },
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                "Change Image",
                                color = AppColors.surface
                            )
                        }

                    }

                }

                // Holds the factor choices, the hint and the Upscale button under the image.
                Column {

                    // settings card
                    Column(
                        modifier = Modifier
                            .clip(RoundedCornerShape(15.dp))
                            .background(AppColors.surface)
                            .padding(5.dp)
                    ) {

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                "UPSCALE FACTOR",
                                modifier = Modifier,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }

                        // Bottom alignment lines up the three options along their lower edge, even
                        // though the last one is given an extra label.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceAround,
                            verticalAlignment = Alignment.Bottom
                        ) {
                            // Each option writes a fixed value into factorState and shows as
                            // selected only while factorState holds exactly that value. A factor
                            // left at, say, 50 by the editor slider marks none of them as
                            // selected.
                            FactorOption(
                                factor = 2,
                                selected = factorState.intValue == 2,
                                onSelect = { factorState.intValue = 2 }
                            )
                            FactorOption(
                                factor = 3,
                                selected = factorState.intValue == 3,
                                onSelect = { factorState.intValue = 3 }
                            )
                            // Passes a label as its own argument, unlike the two calls above,
                            // which rely on FactorOption's default for that parameter.
                            FactorOption(
                                4,
                                "4x or 4K",
                                factorState.intValue == 4,
                                { factorState.intValue = 4 }
                            )
                        }

                        Spacer(Modifier.height(5.dp))

                        // Styled with the same accent background, rounded corners and padding as
                        // the editor hint, so both screens look the same.
                        InfoText(
                            "The level of upscaling to perform. Each will increase the size of the image by the corresponding factor",
                            false,
                            AppColors.background,
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(AppColors.accent, RoundedCornerShape(15.dp))
                                .padding(3.dp)
                        )

                    }

                    Spacer(Modifier.height(5.dp))

                    // Enabled only when a bitmap is present and the factor is 2, 3 or 4. For
                    // example, a factor of 50 fails the 2..4 test and the button does nothing,
                    // while 3 passes and sends 3.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(
                                elevation = 10.dp,
                                shape = RoundedCornerShape(90.dp),
                                ambientColor = AppColors.accent,
                                spotColor = AppColors.accent
                            )
                            .background(AppColors.accent, RoundedCornerShape(90.dp))
                            .clickable(enabled = bitmap != null && factorState.intValue in 2..4) {
                                // Sends the chosen factor with modelId in the same order as the
                                // editor's Transform button, so one listener can serve both
                                // screens.
                                listener(modelId, factorState.intValue)
                                // As on the editor, onDone follows the listener call, so
                                // completion is signalled only after the request has been handed
                                // off.
                                onDone()
                            }
                            .padding(vertical = 7.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Upscale",
                            fontWeight = FontWeight.SemiBold
                        )
                    }

                    // Leaves 15 dp of space after the button at the bottom of the scroll area, the
                    // same as on the editor screen.
                    Spacer(Modifier.height(15.dp))

                }

            }

        }

    }

}
