/*
 * Builds the scrollable panel for editing one picked image with a chosen style. The caller owns
 * all the state: the panel reads sourceBitmap, styleKey, styleId and the style map, and reports
 * back through onEditClick, onChangeImage and the Close icon's write to styleSelection. With no
 * bitmap it shows a pick-image prompt and disables both bottom buttons. With a bitmap it shows the
 * image above either a Select Style bar or the chosen style's row. The send button passes
 * styleKey, styleId, context, onStyleSelected and styleChoice on to StyleSelectAction.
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
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.ui5.StyleOption
import app.ui5.imageRes
import app.ui5.name
import app.ui2.UiHelpers.IconActionButton as ActionButton
import app.util.consumeClicks
import app.util.percentOf
import app.util.screenWidth
import com.calbetix.artgpt.R

/**
 * styleId must be a key of editOptions, because both the header title and the send button label
 * look it up with getValue. styleKey, when not null, must be a key of the map held by
 * styleMapState.
 */
@Composable
fun ImageEditPanel(
    scrollState: ScrollState,
    styleSelection: MutableState<Boolean>,
    styleId: Int,
    sourceBitmap: Bitmap?,
    styleKey: String?,
    onEditClick: () -> Unit,
    selectStyleColor: State<Color>,
    styleMapState: State<Map<String, StyleOption>>,
    onChangeImage: () -> Unit,
    context: Context,
    onStyleSelected: (Int) -> Unit,
    styleChoice: MutableState<Boolean?>
) {
    // The header Box and the content Column are siblings in this Box. The header takes the default
    // top-start position, and the Column is aligned to the centre of the same area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .background(AppColors.background)
            .padding(top = 40.dp, bottom = 40.dp)
            .consumeClicks(onClick = {}, enabled = true)
            .padding(5.dp)
    ) {

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(5.dp)
                .height(25.dp)
        ) {
            // Closing writes false to the caller's styleSelection flag and calls no callback.
            Icon(
                imageVector = Icons.Default.Close,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .size(25.dp)
                    .clickable { styleSelection.value = false },
                tint = AppColors.foreground
            )

            // The title comes from the same editOptions entry as the send button label, so both
            // change together when styleId changes.
            Text(
                text = editOptions.getValue(styleId).title,
                modifier = Modifier.align(Alignment.Center),
                color = AppColors.foreground
            )
        }

        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // let returns the value of its last expression, a Spacer call that yields Unit and
            // never null. So the elvis fallback runs only when sourceBitmap itself is null.
            sourceBitmap?.let { bitmap ->

                Image(
                    bitmap = bitmap.asImageBitmap(),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(shape = RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp)),
                    contentScale = ContentScale.Crop
                )

                // With no style yet, a 60dp bar with rounded bottom corners closes off the image's
                // rounded top. Tapping it calls onEditClick, which is also the chosen-style row's
                // action.
                if(styleKey == null){
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp)
                        .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
                        .background(selectStyleColor.value)
                        .clickable { onEditClick() },
                        contentAlignment = androidx.compose.ui.Alignment.Center

                    ) {
                        Text(
                            text = "Select Style",
                            color = AppColors.textPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }else{
                    // Once a style is chosen, this row shows its thumbnail and name, and tapping
                    // it calls onEditClick to change the style.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(5.dp))
                            .clickable { onEditClick() }
                            .background(AppColors.surface)
                            .padding(5.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ){
                        // With !!, a styleKey that is missing from the map throws a
                        // NullPointerException during composition. The name Text below repeats the
                        // same lookup.
                        val styleMap = styleMapState.value[styleKey]!!
                        Image(
                            painter = painterResource(styleMap.imageRes),
                            contentDescription = "",
                            modifier = Modifier
                                .size(50.dp)
                                .clip(RoundedCornerShape(5.dp)),
                            contentScale = ContentScale.Fit
                        )
                        Spacer(Modifier.width(5.dp))
                        Column(
                            Modifier.height(50.dp),
                            verticalArrangement = Arrangement.SpaceBetween,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Text(
                                "STYLE:",
                                color = AppColors.textSecondary,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                styleMapState.value[styleKey]!!.name,
                                color = AppColors.textPrimary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                    // Together with the Spacer after the branch, this adds 10dp below a style row,
                    // against 5dp below the Select Style bar.
                    Spacer(Modifier.height(5.dp))
                }
                Spacer(Modifier.height(5.dp))

            } ?: Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(CircleShape)
                    .background(AppColors.surfaceVariant)
                    .padding(10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This button is the way to pick the first image, since the Change Image button
                // below stays disabled while sourceBitmap is null.
                Box(
                    modifier = Modifier
                        .clip(CircleShape)
                        .background(AppColors.foreground)
                        .clickable { onChangeImage() }
                        .padding(7.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "Pick image to edit",
                        color = AppColors.background,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(0.dp, 0.dp, 10.dp, 10.dp))
                    .background(AppColors.surface),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both buttons get enabled = sourceBitmap != null, so neither reacts until an
                // image has been picked.
                ActionButton(
                    painterResource(R.drawable.refresh),
                    "Change Image",
                    true,
                    AppColors.accent,
                    AppColors.textPrimary,
                    percentOf(screenWidth(), 45),
                    15,
                    AppColors.surfaceVariant,
                    enabled = sourceBitmap != null
                ) { onChangeImage() }

                // Divider between the two buttons
                Canvas(Modifier.height(50.dp)) {
                    // Draws a vertical line at x 0, running from the top to the bottom of the
                    // 50dp-tall canvas.
                    drawLine(
                        color = AppColors.textSecondary,
                        start = Offset(0f, 0f),
                        end = Offset(0f, size.height)
                    )
                }

                // Each click builds a new StyleSelectAction from the current styleKey, context,
                // onStyleSelected, styleId and styleChoice and invokes the result at once.
                // styleKey may still be null at this point.
                ActionButton(
                    Icons.Default.Send,
                    editOptions.getValue(styleId).title,
                    true,
                    AppColors.accentSecondary,
                    AppColors.textPrimary,
                    percentOf(screenWidth(), 49),
                    15,
                    AppColors.surfaceVariant,
                    gradientBorder = true,
                    enabled = sourceBitmap != null
                ) { StyleSelectAction(styleKey, context, onStyleSelected, styleId, styleChoice)() }
            }
        }
    }
}
