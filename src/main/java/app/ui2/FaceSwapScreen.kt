/*
 * Renders the face-swap dialog body: a scrolling panel with a close header, a card that shows the
 * two chosen bitmaps or buttons to pick them, and a bar with Reset and swap actions. The
 * composable keeps no state of its own. The bitmaps arrive as parameters, picking and resetting
 * are handed to the caller's lambdas, and the only state it writes is is_dialog_shown. The card
 * and the button enablement change only when the caller recomposes with new bitmaps after a pick
 * or reset. The swap button's click is a SwapAction built from seed, the dialog index, onDone,
 * onSwap and ctx.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.actions.SwapAction
import app.theme.AccentColor
import app.theme.BackgroundColor
import app.theme.ButtonBarColor
import app.theme.ButtonTextColor
import app.theme.CardColor
import app.theme.HintColor
import app.theme.IconColor
import app.theme.PrimaryColor
import app.theme.SecondaryAccentColor
import app.util.noRippleClickable
import app.util.screenWidth
import app.ui2.UiHelpers.IconActionButton as ActionButton
import app.ui2.FacePermissionNote as DialogFooter
import com.calbetix.artgpt.R

/**
 * toolSpecs is read with getValue twice: by displayed_dialog_index_to_eq_util_fn for the header
 * title, and by the fixed key 5 for the swap button label.
 */
@Composable
fun FaceSwapScreen(
    state: ScrollState,
    is_dialog_shown: MutableState<Boolean>,
    displayed_dialog_index_to_eq_util_fn: Int,
    originalImg: Bitmap?,
    pickOriginalImg: () -> Unit,
    originalSlot: Int,
    spliceImg: Bitmap?,
    pickSpliceImg: () -> Unit,
    maxSplice: Int,
    onReset: () -> Unit,
    seed: Int,
    onDone: (Int) -> Unit,
    onSwap: () -> Unit,
    ctx: Context,
) {
    // verticalScroll comes before background and padding, so the background and the 40 dp top and
    // bottom insets belong to the scrolled content and move with it. The last 5 dp padding is the
    // only horizontal inset. noRippleClickable is given an empty action.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state)
            .background(BackgroundColor)
            .padding(top = 40.dp, bottom = 40.dp)
            .noRippleClickable({}, true)
            .padding(5.dp)
    ) {
        // The header is 25 dp tall. The close icon is pinned to the right edge, and the title is
        // centered across the full width on its own, not beside the icon.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .height(25.dp)
        ) {
            // Tapping the icon only writes false to the caller-owned is_dialog_shown. Any hiding
            // of the dialog happens where that state is read.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(25.dp)
                    .clickable { is_dialog_shown.value = false },
                tint = PrimaryColor
            )
            Text(
                toolSpecs.getValue(displayed_dialog_index_to_eq_util_fn).title,
                modifier = Modifier.align(Alignment.Center),
                color = PrimaryColor
            )
        }

        // This column is centered in the outer Box. It is a sibling of the header box, which sits
        // at the Box's default top-start alignment.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The card width is the screen width minus 10 dp, which matches the outer 5 dp padding
            // on each side. On a 360 dp wide screen the card is 350 dp.
            Column(
                modifier = Modifier
                    .width(screenWidth() - 10.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(CardColor)
                    .padding(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text("Face at the top will replace the face at the bottom", color = HintColor)

                Column {
                    Spacer(modifier = Modifier.height(10.dp))
                    // With no original bitmap, the slot shows its label and a pill-shaped pick
                    // button. Once a bitmap is supplied, the label is gone and the image fills the
                    // card width, cropped to fit.
                    if (originalImg == null) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Text("Original face", color = AccentColor)
                            Box(
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(PrimaryColor)
                                    .clickable { pickOriginalImg() }
                                    .padding(7.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    "Pick face to swap in",
                                    color = BackgroundColor,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    } else {
                        Image(
                            bitmap = originalImg.asImageBitmap(),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                }

                Spacer(modifier = Modifier.height(15.dp))

                Column {
                    Text("Face to replace", color = SecondaryAccentColor)
                    // Unlike the original slot, the "Face to replace" label above stays visible
                    // whether or not a bitmap is set.
                    if (spliceImg == null) {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            Box(
                                modifier = Modifier
                                    .clip(CircleShape)
                                    .background(PrimaryColor)
                                    .clickable { pickSpliceImg() }
                                    .padding(7.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    "Pick face to swap out",
                                    color = BackgroundColor,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    } else {
                        Image(
                            bitmap = spliceImg.asImageBitmap(),
                            contentDescription = "",
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            // The corner radii (0, 0, 10, 10 dp) leave the top corners square and round only the
            // bottom ones.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
                    .background(ButtonBarColor),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Reset is enabled while either slot holds a bitmap. For example, with only
                // originalImg set, Reset is enabled and the swap button is disabled. A click
                // forwards to onReset.
                ActionButton(
                    painterResource(R.drawable.refresh),
                    "Reset",
                    true,
                    IconColor,
                    ButtonTextColor,
                    maxSplice,
                    15,
                    CardColor,
                    enabled = originalImg != null || spliceImg != null
                ) { onReset() }

                // vertical divider between the two buttons
                Canvas(modifier = Modifier.height(50.dp)) {
                    // The canvas has no width modifier, so it is zero wide, and the line runs at x
                    // = 0 from the top down its full 50 dp height.
                    drawLine(PrimaryColor, Offset.Zero, Offset(0f, size.height))
                }

                // The label comes from the fixed toolSpecs key 5, not from the dialog index. The
                // button is enabled only when both originalImg and spliceImg are non-null.
                ActionButton(
                    Icons.Default.Done,
                    toolSpecs.getValue(5).title,
                    true,
                    AccentColor,
                    ButtonTextColor,
                    maxSplice,
                    15,
                    CardColor,
                    true,
                    enabled = originalImg != null && spliceImg != null,
                    onClick = SwapAction(seed, displayed_dialog_index_to_eq_util_fn, onDone, onSwap, ctx)
                )
            }

            Spacer(modifier = Modifier.height(10.dp))
            // DialogFooter is the imported alias of FacePermissionNote and is called with no
            // arguments.
            DialogFooter()
        }
    }
}
