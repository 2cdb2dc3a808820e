/*
 * Builds a Compose screen for extending an image outward: the user picks a bitmap, toggles which
 * sides to extend, chooses a model and types a prompt before sending. All state lives in
 * MutableState objects owned by the caller, so this class only reads and writes them and
 * recomposes when their values change. Layout measurement feeds back into drawing: the image
 * reports its rendered size into paddingState and flagState, and those values then size the four
 * direction handles around it. Sending passes the context, prompt text and selected direction set
 * to onToolChange and then calls onClose. Tapping the model card sets directionsState, which
 * overlays a model picker until a model is chosen.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.testTag
import com.calbetix.artgpt.R
import app.ui5.ModelData
import app.ui5.ModelGroup
import app.theme.AppColors
import app.ui2.DirectionButton as DirectionHandle

/**
 * Holds no state of its own; every MutableState parameter is read during Content and written by
 * its handlers, so the caller must keep those states alive across recompositions. The bitmap is a
 * plain constructor value, so a newly picked image appears only when the caller builds the screen
 * again with it.
 */
class ImageEditorScreen(
    private val scrollState: ScrollState,
    private val imageCount: Int,
    private val modelState: MutableState<ModelData>,
    private val directionsState: MutableState<Boolean>,
    private val promptState: MutableState<Boolean>,
    private val toolIndex: Int,
    private val bitmap: Bitmap?,
    private val offsetState: MutableState<Set<Int>>,
    private val flagState: MutableState<Float>,
    private val density: Density,
    private val paddingState: MutableState<Dp>,
    private val onPickImage: () -> Unit,
    toolChangeAction: Int,
    private val promptModelState: MutableState<String>,
    private val promptTextState: MutableState<ColorOption>,
    private val onToolChange: (Context, String, Set<Int>) -> Unit,
    private val onClose: () -> Unit,
    private val context: Context,
    private val modelsState: MutableState<Map<ModelGroup, List<ModelData>>>
) {

    /**
     * Stacks four layers inside one full-screen Box: the header at the top, the scrollable image
     * with its handles in the centre, the model card and prompt row at the bottom, and the model
     * picker when directionsState is true. Later Box children draw over earlier ones, so the
     * picker covers everything else, and the bottom panel sits above the centred image wherever
     * they overlap.
     */
    @Composable
    fun Content() {
        // The top padding comes after the background, so the background fills the whole screen
        // while content starts 40dp down; the trailing 5dp inset then applies to every child.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background)
                .padding(top = 40.dp)
                .noRippleClickable {}
                .padding(5.dp)
        ) {
            // Header row, 25dp high: the arrow sits at the start and the title is centred over the
            // full width, independent of the arrow.
            Column {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(5.dp)
                        .height(25.dp)
                ) {
                    // The back arrow only clears promptState and does not call onClose, so leaving
                    // through here never reaches onToolChange.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "",
                        modifier = Modifier
                            .align(Alignment.CenterStart)
                            .size(25.dp)
                            .clickable {
                                promptState.value = false
                            },
                        tint = AppColors.accent
                    )
                    // toolIndex must be a valid index into editTools, otherwise this lookup throws
                    // during composition.
                    Text(
                        text = editTools[toolIndex].title,
                        modifier = Modifier.align(Alignment.Center),
                        color = AppColors.accent,
                    )
                }
                Spacer(modifier = Modifier.height(10.dp))
                Text("Extend selected direction by 256 pixels", color = AppColors.secondary)
            }

            // The scroll position belongs to the caller's scrollState, so it persists while this
            // screen recomposes; the 40dp bottom padding leaves room to scroll past the last
            // handle.
            Column(
                modifier = Modifier
                    .align(Alignment.Center)
                    .verticalScroll(scrollState)
                    .padding(bottom = 40.dp)
            ) {
                Column(
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp)),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // imePadding adds the soft keyboard's inset, so the image area moves up
                        // when the prompt field brings up the keyboard.
                        Box(
                            modifier = Modifier
                                .padding(5.dp)
                                .imePadding()
                        ) {
                            // Without a bitmap no handles are drawn, so offsetState cannot change
                            // from this screen until an image is present.
                            if (bitmap != null) {
                                Column(
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    // Direction codes: 0 = left, 1 = right, 2 = top, 3 = bottom.
                                    // The top and bottom handles widen and shift to span the selected side handles.
                                    val topHandleModifier =
                                        if (offsetState.value.contains(0) && offsetState.value.contains(1)) {
                                            // With both sides selected, the top handle takes the
                                            // full width available to the column instead of a
                                            // width computed from the image.
                                            Modifier
                                                .fillMaxWidth()
                                                .height(50.dp)
                                        } else {
                                            // flagState holds the image's rendered width in dp;
                                            // one selected side adds 50, the width given to each
                                            // side handle. Example with a 200dp image: side
                                            // handles at 0–50 and 250–300, so the row's centre is
                                            // 150. Left only gives a 250dp handle, centred at
                                            // 25–275, shifted by -25dp to 0–250, covering the left
                                            // handle and the image. Right only gives 250dp shifted
                                            // +25dp to 50–300. Neither gives 200dp at offset 0,
                                            // matching the image.
                                            val handleWidth = if (offsetState.value.contains(0)) {
                                                flagState.value + 50
                                            } else if (!offsetState.value.contains(1)) {
                                                flagState.value
                                            } else {
                                                flagState.value + 50
                                            }
                                            // offset moves the drawing without changing the
                                            // measured size, so the column still centres the
                                            // unshifted box and the shift is applied afterwards.
                                            Modifier
                                                .height(50.dp)
                                                .width(handleWidth.dp)
                                                .offset(
                                                    x = if (offsetState.value.contains(0)) (-25).dp
                                                    else if (offsetState.value.contains(1)) 25.dp
                                                    else 0.dp
                                                )
                                        }
                                    // All four handles share the same toggle: the reported
                                    // direction is removed if already in the set and added
                                    // otherwise. Set plus and minus return a new Set, so assigning
                                    // it to offsetState is seen as a change and triggers
                                    // recomposition.
                                    DirectionHandle(2, offsetState.value, topHandleModifier) { direction ->
                                        offsetState.value = if (direction in offsetState.value) {
                                            offsetState.value - direction
                                        } else {
                                            offsetState.value + direction
                                        }
                                    }

                                    // The side handles take their height from paddingState, the
                                    // image's measured height in dp. They match the image only
                                    // after its first layout pass; until then they use the
                                    // caller's initial value.
                                    Row {
                                        // Direction 0 marks the left edge.
                                        DirectionHandle(
                                            0,
                                            offsetState.value,
                                            Modifier
                                                .height(paddingState.value)
                                                .width(50.dp)
                                        ) { direction ->
                                            offsetState.value = if (direction in offsetState.value) {
                                                offsetState.value - direction
                                            } else {
                                                offsetState.value + direction
                                            }
                                        }
                                        // FillWidth keeps the bitmap's aspect ratio at the
                                        // computed width, so its height follows from that width.
                                        // On every positioning pass the pixel size is converted to
                                        // dp with the supplied density and written to paddingState
                                        // (height) and flagState (width), which the handles around
                                        // the image read.
                                        Image(
                                            bitmap = bitmap.asImageBitmap(),
                                            contentDescription = "",
                                            modifier = Modifier
                                                .width(percentOf(screenWidth(), 60))
                                                .onGloballyPositioned { coordinates ->
                                                    with(density) {
                                                        paddingState.value = coordinates.size.height.toDp()
                                                        // flagState stores the dp amount as a raw Float,
                                                        // hence .value here and .dp where it is used as a
                                                        // width.
                                                        flagState.value = coordinates.size.width.toDp().value
                                                    }
                                                },
                                            contentScale = ContentScale.FillWidth
                                        )
                                        // Direction 1 marks the right edge.
                                        DirectionHandle(
                                            1,
                                            offsetState.value,
                                            Modifier
                                                .height(paddingState.value)
                                                .width(50.dp)
                                        ) { direction ->
                                            offsetState.value = if (direction in offsetState.value) {
                                                offsetState.value - direction
                                            } else {
                                                offsetState.value + direction
                                            }
                                        }
                                    }

                                    // Same sizing rule as the top handle, computed from the same
                                    // state, so the top and bottom handles stay aligned with each
                                    // other.
                                    val bottomHandleModifier =
                                        if (offsetState.value.contains(0) && offsetState.value.contains(1)) {
                                            Modifier
                                                .fillMaxWidth()
                                                .height(50.dp)
                                        } else {
                                            val handleWidth = if (offsetState.value.contains(0)) {
                                                flagState.value + 50
                                            } else if (!offsetState.value.contains(1)) {
                                                flagState.value
                                            } else {
                                                flagState.value + 50
                                            }
                                            Modifier
                                                .height(50.dp)
                                                .width(handleWidth.dp)
                                                .offset(
                                                    x = if (offsetState.value.contains(0)) (-25).dp
                                                    else if (offsetState.value.contains(1)) 25.dp
                                                    else 0.dp
                                                )
                                        }
                                    // Direction 3 marks the bottom edge and uses the same toggle
                                    // as the other handles.
                                    DirectionHandle(3, offsetState.value, bottomHandleModifier) { direction ->
                                        offsetState.value = if (direction in offsetState.value) {
                                            offsetState.value - direction
                                        } else {
                                            offsetState.value + direction
                                        }
                                    }
                                }
                            } else {
                                // Placeholder shown while the caller has no bitmap; its only
                                // action hands off to onPickImage.
                                Column(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(CircleShape)
                                        .background(AppColors.surface)
                                        .padding(10.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally
                                ) {
                                    Box(
                                        modifier = Modifier
                                            .clip(CircleShape)
                                            .background(AppColors.accent)
                                            .clickable {
                                                onPickImage()
                                            }
                                            .padding(7.dp),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Text(
                                            text = "Pick image to edit",
                                            color = AppColors.background,
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.Medium
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Bottom panel pinned 40dp above the screen edge. The model card appears only when a
            // bitmap exists, but the prompt row is always shown.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 40.dp)
            ) {
                if (bitmap != null) {
                    // Tapping anywhere on the card sets directionsState, which shows the
                    // ModelPicker overlay at the end of Content.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(AppColors.secondary)
                            .noRippleClickable {
                                directionsState.value = true
                            }
                            .padding(horizontal = 5.dp, vertical = 3.dp)
                    ) {
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("MODEL", modifier = Modifier, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(45.dp)
                                    .clip(RoundedCornerShape(7.dp))
                                    .background(AppColors.accent)
                                    .padding(3.dp)
                            ) {
                                // Falls back to the bundled placeholder only when the model has
                                // neither a resource nor a bitmap preview. Otherwise
                                // isBitmapPreview decides which one is drawn, and the !!
                                // assertions require that field to be set. isBitmapPreview true
                                // with a null previewBitmap, or false with a null previewRes,
                                // throws during composition.
                                if (modelState.value.previewRes == null && modelState.value.previewBitmap == null) {
                                    Box(
                                        modifier = Modifier
                                            .fillMaxSize()
                                            .clip(RoundedCornerShape(5.dp))
                                            .background(AppColors.background),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        Image(
                                            painter = painterResource(R.drawable.random_prompt),
                                            contentDescription = "default model",
                                            modifier = Modifier.size(20.dp)
                                        )
                                    }
                                } else {
                                    if (modelState.value.isBitmapPreview) {
                                        Image(
                                            bitmap = modelState.value.previewBitmap!!.asImageBitmap(),
                                            contentDescription = "model preview image",
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .clip(RoundedCornerShape(7.dp)),
                                            contentScale = ContentScale.Fit
                                        )
                                    } else {
                                        Image(
                                            painter = painterResource(modelState.value.previewRes!!),
                                            contentDescription = "model preview image",
                                            modifier = Modifier
                                                .fillMaxSize()
                                                .clip(RoundedCornerShape(7.dp)),
                                            contentScale = ContentScale.Fit
                                        )
                                    }
                                }
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            Column(
                                modifier = Modifier.height(45.dp),
                                verticalArrangement = Arrangement.Center
                            ) {
                                Text(
                                    text = modelState.value.name,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                // The type is shown in upper case with underscores turned into
                                // spaces, so a type of inpaint_model reads INPAINT MODEL.
                                Text(
                                    text = modelState.value.type.uppercase().replace("_", " "),
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(AppColors.accent)
                                        .padding(horizontal = 2.dp),
                                    fontSize = 12.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                }

                Row(
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The width is a share of the screen width, leaving room for the 60dp send
                    // button beside it. Focused and unfocused containers get the same colour from
                    // colorOf(promptTextState.value), so focus changes only the text, cursor and
                    // indicator colours.
                    TextField(
                        value = promptModelState.value,
                        onValueChange = { promptModelState.value = it },
                        modifier = Modifier
                            .testTag("tool prompt")
                            .width(percentOf(screenWidth(), 83))
                            .clip(RoundedCornerShape(10.dp)),
                        textStyle = TextStyle(color = AppColors.secondary, fontSize = 16.sp),
                        placeholder = { Text("Prompt") },
                        maxLines = 5,
                        colors = TextFieldDefaults.colors(
                            focusedTextColor = AppColors.primary,
                            focusedContainerColor = Color(colorOf(promptTextState.value)),
                            unfocusedContainerColor = Color(colorOf(promptTextState.value)),
                            cursorColor = AppColors.primary,
                            focusedIndicatorColor = AppColors.primary,
                            unfocusedIndicatorColor = AppColors.muted
                        )
                    )
                    // Sending needs a non-empty prompt, an image and at least one selected
                    // direction. An empty prompt or an empty direction set keeps the button
                    // disabled.
                    val canGenerate = promptModelState.value.isNotEmpty() &&
                        bitmap != null && offsetState.value.isNotEmpty()
                    // onToolChange runs before onClose, so the current prompt and direction set
                    // are handed off before the screen is dismissed. The disabled container colour
                    // equals the enabled one, so the icon tint below is the only visible sign that
                    // the button is disabled.
                    Button(
                        onClick = {
                            onToolChange(context, promptModelState.value, offsetState.value)
                            onClose()
                        },
                        modifier = Modifier
                            .testTag("send")
                            .size(60.dp)
                            .align(Alignment.Bottom),
                        enabled = canGenerate,
                        shape = CircleShape,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = AppColors.primary,
                            disabledContainerColor = AppColors.primary
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // The tint uses the same three checks as canGenerate, so the icon turns
                        // muted exactly when the button is disabled.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.Send,
                            contentDescription = "",
                            tint = if (promptModelState.value.isNotEmpty() && bitmap != null &&
                                offsetState.value.isNotEmpty()
                            ) AppColors.background else AppColors.muted
                        )
                    }
                }
            }

            // The picker gets one combined group holding every model from every group in
            // modelsState, flattened in the map's iteration order, plus the current model, the
            // result of imageCount > 1 and a literal true. Choosing a model stores it in
            // modelState and closes the overlay. The callback's second argument is ignored, and
            // the last callback does nothing.
            if (directionsState.value) {
                ModelPicker(
                    listOf(
                        ModelGroup(
                            "Inpainting/OutPainting",
                            "inpainting/outpainting",
                            modelsState.value.values.flatten()
                        )
                    ),
                    modelState.value,
                    imageCount > 1,
                    true,
                    { model, _ ->
                        modelState.value = model
                        directionsState.value = false
                    },
                    {}
                )
            }
        }
    }
}
