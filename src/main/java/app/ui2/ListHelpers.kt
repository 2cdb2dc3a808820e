/*
 * Compose building blocks for the image generation screens: thin readers and factories for
 * snapshot state, small composables for headers, notes, chips and the prompt editor, a status
 * overlay fed by GenerationManager, and the ListHelpers object with model tiles, a slider, a
 * switch, tabs and a loader for saved flags. Most pieces keep no data of their own. They draw what
 * the caller passes and report taps through callbacks, so a change appears only after the caller
 * passes the new value back in. The switch, the slider, the status panel and the edit overlay of a
 * model tile keep remembered local state instead. The pieces further down share the private colour
 * aliases and the noRippleClickable modifier.
 */
package app.ui2

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.unit.Dp
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.generation.PromptUtils
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColor
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonSkippableComposable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.graphics.drawable.toBitmap
import app.account.SignInViewModel
import app.generation.AppUtils
import app.generation.Settings2
import app.generation2.GenerationManager
import app.theme.AppColors
import app.ui3.ImageSource
import app.ui4.CloseDialogContent
import app.ui5.LoraModelData
import coil.imageLoader
import coil.request.ImageRequest
import com.calbetix.artgpt.R
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * colorValue and the other one-line readers (listValue, floatValue, mapValue, dpValue,
 * stringValue) just return state.value. Reading it inside a composable or a snapshot observer
 * subscribes that reader to later writes of the state.
 */
fun colorValue(state: State<Color>): Color = state.value

fun <T> listValue(state: MutableState<List<T>>): List<T> = state.value

/**
 * collectLatest cancels the action still running for an older value as soon as a newer one
 * arrives, so only the action for the latest emission is sure to finish. The call suspends until
 * the flow completes or the calling coroutine is cancelled.
 */
suspend fun <T> Flow<T>.collectLatestSuspend(action: suspend (T) -> Unit) {
    this.collectLatest(action)
}

/**
 * The policy decides when a write counts as a change. A write the policy judges equivalent to the
 * current value notifies no reader and triggers no recomposition.
 */
fun <T> createStateHolder(value: T, policy: SnapshotMutationPolicy<T>): MutableState<T> = mutableStateOf(value, policy)

fun floatValue(state: State<Float>): Float = state.value

fun <K, V> mapValue(state: MutableState<Map<K, V>>): Map<K, V> = state.value

/**
 * With structural equality, a value that is == to the current one is ignored. For example, writing
 * false to a holder that already holds false schedules no recomposition. ShowCloseDialog and
 * showOptionRow create their flags through this.
 */
fun <T> createStateHolderDefault(value: T): MutableState<T> = createStateHolder(value, structuralEqualityPolicy())

@Composable
fun ShowCloseHeader(
  heading: String,
  fontSize: Int = 20,
  iconSize: Int = 30,
  padded: Boolean = true,
  color: Color = AppColors.heading,
  onClose: () -> Unit,
) {
    // SpaceBetween pushes the heading to the start and the close icon to the end. padded adds 5dp
    // on both sides; otherwise the row runs edge to edge. The heading is cut to one line with an
    // ellipsis, so a long title cannot push the icon off the row.
    Row(
      modifier = Modifier.fillMaxWidth().padding(horizontal = if (padded) 5.dp else 0.dp),
      horizontalArrangement = Arrangement.SpaceBetween,
      verticalAlignment = Alignment.CenterVertically,
    ) {
        // rotation is the target angle and only grows, by 90 per tap. animateFloatAsState eases
        // the drawn angle toward it over 150ms, so a first tap turns the icon from 0 to 90 and a
        // second from 90 to 180.
        val rotation = remember { mutableFloatStateOf(0.0f) }
        val animatedRotation = animateFloatAsState(rotation.floatValue, tween(150))
        Text(
          text = heading,
          color = color,
          fontSize = fontSize.sp,
          fontWeight = FontWeight.Bold,
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
        )
        Image(
          imageVector = Icons.Default.Close,
          contentDescription = "close edit",
          modifier = Modifier.size(iconSize.dp).rotate(animatedRotation.value).clickable(true, onClick = {
            // Turn the icon before closing
            rotation.floatValue += 90f
            onClose()
          }),
          colorFilter = ColorFilter.tint(color),
        )
    }
}

fun dpValue(state: State<Dp>): Dp = state.value

@Composable
fun ShowCloseDialog(visible: Boolean, onClose: () -> Unit) {
    // closing is remembered across recompositions and handed to CloseDialogContent as a mutable
    // holder. showCloseButton reads closing.value on each recomposition, so a write to the holder
    // shows or hides the close button.
    val closing = remember { createStateHolderDefault(false) }
    // shouldShow is fixed to true and the label is empty. visible only travels on to the content,
    // and dismissing just forwards to onClose.
    UiHelpers.ShowDismissibleLabel(
      label = "",
      addVertPadding = false,
      shouldShow = true,
      showCloseButton = closing.value,
      onClose = { onClose() },
      content = { CloseDialogContent(closing, visible) },
    )
}

fun stringValue(state: MutableState<String>): String = state.value

        /**
         * Composable: shows an info icon followed by a message on a
         * rounded-corner background.
         */
        @Composable
        fun InfoMessage(info: String, backgroundColor: Color = AppColors.infoBackground) {
            // The clip comes before the background so the fill takes the 5dp rounded shape. The
            // padding comes last, so the inner 5dp lies inside the coloured area.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(5.dp))
                    .background(backgroundColor)
                    .padding(5.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {

                Image(
                    Icons.Outlined.Info,
                    "info text",
                    modifier = Modifier.size(20.dp),
                    colorFilter = ColorFilter.tint(AppColors.defaultIcon)
                )

                Spacer(modifier = Modifier.width(5.dp))

                Text(
                    info,
                    color = AppColors.infoText,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium)
            }
        }

        /**
         * labelColor picks both the icon (Check when true, Info otherwise) and the default tint
         * passed as red. blue colours the text. charCount is used as the text size in sp, so the
         * default 13 gives 13.sp.
         */
        @Composable
        fun LabelText(
            text: String,
            labelColor: Boolean,
            red: Color = if (labelColor) AppColors.checkedIcon else AppColors.defaultIcon,
            blue: Color = AppColors.labelText,
            charCount: Int = 13,
            modifier: Modifier
        ) {
            Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {

                Icon(
                    if (labelColor) Icons.Default.Check else Icons.Outlined.Info,
                    "",
                    modifier = Modifier.size(20.dp),
                    tint = red
                )
                Spacer(modifier = Modifier.width(3.dp))
                Text(text, color = blue, fontSize = charCount.sp)
            }
        }

/**
 * v is used as a drawable resource id for the leading image. item_iconSize sets the label's font
 * size, and size is the row height in dp.
 */
@Composable
fun LabelButton(
    v: Int,
    label: String,
    rotate: Boolean = true,
    itemIconColor: Color = IconTintColor,
    item_iconSize: Int = 16,
    size: Int = 50,
    onClick: () -> Unit
) {
    // The click handler comes before the padding, so the whole height, including the 3dp vertical
    // padding, responds to taps.
    Box(
        Modifier
            .fillMaxWidth()
            .height(size.dp)
            .clickable { onClick() }
            .padding(vertical = 3.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The icon and label are held to a width that AppUtils.applyPercent derives from the
        // screen width and 80. The arrow drawn at CenterEnd of the Box keeps room at the end.
        Row(
            Modifier.width(AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 80).dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // With rotate true, the image keeps its own colours. With false, it is tinted with the
            // fixed IconTintColor using SrcIn, which keeps the image's shape and replaces its
            // colour. itemIconColor never reaches this image.
            if (rotate) {
                Image(painterResource(v), "", Modifier.size(25.dp))
            } else {
                Image(
                    painterResource(v),
                    "",
                    Modifier.size(25.dp),
                    colorFilter = ColorFilter.tint(IconTintColor, BlendMode.SrcIn)
                )
            }
            Spacer(Modifier.width(10.dp))
            Text(
                label,
                color = LabelColor,
                fontSize = item_iconSize.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // itemIconColor tints only this trailing arrow. The -90 degree rotation turns the drawn
        // vector a quarter turn counter-clockwise.
        Image(
            UiHelpers.buildKeyboardArrowDown(),
            "",
            Modifier
                .align(Alignment.CenterEnd)
                .rotate(-90.0f),
            colorFilter = ColorFilter.tint(itemIconColor, BlendMode.SrcIn)
        )
    }
}

/**
 * Tapping reports the chip's multiplier through onSelect. The caller owns the selection and passes
 * it back in as selected.
 */
@Composable
fun MultiplierChip(multiplier: Int, selected: Boolean, unlocked: Boolean, onSelect: (Int) -> Unit) {
    // Multipliers above 2 are only enabled when unlocked.
    val enabled: Boolean = unlocked || multiplier <= 2
    val context: Context = LocalContext.current
    // The chip width is the screen width in dp divided by 4.5; for example, 360dp gives 80dp.
    Box(
        Modifier
            .width((AppUtils.getScreenWidthDp() / 4.5).toFloat().dp)
            .height(40.dp)
            .clip(AppUtils.roundedCorners(15f))
            .clickable {
                // A disabled chip still takes the tap but ignores it. For example, multiplier 4
                // with unlocked false does nothing, while multiplier 2 is always reported.
                if (enabled) {
                    onSelect(multiplier)
                }
            }
            .background(
                if (selected) {
                    // selected is checked first, so a selected chip gets this fill even when
                    // disabled. Next comes MutedColor for disabled chips, then ChipColor at full
                    // alpha.
                    Color(0.7f, 0.7f, 0.88f, 1.0f)
                } else if (!enabled) {
                    MutedColor
                } else {
                    ChipColor.copy(alpha = 1.0f)
                }
            )
            .padding(vertical = 5.dp),
        contentAlignment = Alignment.Center
    ) {
        // The label is the multiplier followed by x, so 3 gives 3x. Its colour follows the same
        // order as the fill: selected first, then disabled, then normal.
        Text(
            "${multiplier}x",
            color = if (selected) HighlightTextColor else if (!enabled) LabelColor else MutedColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * The uri is loaded through the Activity's Coil ImageLoader, and the call suspends until the
 * request finishes. When the result has no drawable, as when loading fails with no error image
 * set, the function returns null. Otherwise androidx toBitmap turns the drawable into a Bitmap.
 */
suspend fun loadDrawableBitmap(uri: Uri, context: Activity): Bitmap? {
    val imageLoader = context.imageLoader
    val target = ImageRequest.Builder(context)
    target.data(uri)
    val createRequest: ImageRequest = target.build()
    val result = imageLoader.execute(createRequest)
    val drawable: Drawable? = result.drawable
    return if (drawable != null) drawable.toBitmap() else null
}

// Like listOf(...): wraps the array, or gives the shared empty list when there are no elements
fun <T> listOfElements(vararg elements: T): List<T> {
    return if (elements.isNotEmpty()) elements.asList() else emptyList()
}

@Composable
fun FacePermissionNote() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The rounded clip comes before the note background so the fill is rounded. The icon tint
        // and the bold text share the warning colour.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(AppColors.noteBackground)
                .padding(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                Icons.Default.Info,
                contentDescription = "",
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(AppColors.warning)
            )
            Spacer(modifier = Modifier.width(7.dp))
            Text(
                text = "Please make sure you have the appropriate permission to use the face",
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                color = AppColors.warning
            )
        }
    }
}

/**
 * BasicTextField shows exactly promptEntry, so typed text appears only after the caller stores
 * what onValueChanged receives and passes it back. The field sets no length cap; the counter and
 * its colour only signal the 1269 limit.
 */
@Composable
fun PromptEditor(
    enabled: Boolean,
    promptEntry: String,
    focusRequester: FocusRequester,
    focusManager: FocusManager,
    isInpaint: Boolean,
    onValueChanged: (String) -> Unit,
    generate: () -> Unit
) {
    val context = LocalContext.current
    // Counter colour by how close the prompt is to the 1269 character limit
    var charCountColor = if (promptEntry.length in AppUtils.applyPercent(1269, 95)..1269) {
        // The branches are tested in order, so the range check wins at its top end: a length of
        // exactly 1269 gets the warning colour and 1270 falls to error. The lower bound is
        // AppUtils.applyPercent(1269, 95). An empty prompt gets the hint colour and any other
        // shorter prompt the normal foreground.
        AppColors.warning
    } else if (promptEntry.length > 1269) {
        AppColors.error
    } else if (promptEntry.isEmpty()) {
        AppColors.hint
    } else {
        AppColors.foreground
    }
    Column {
        // Tapping anywhere on the framed box, not only on the text, focuses the field through the
        // shared focusRequester. The 1.5dp border takes the foreground colour once there is text;
        // otherwise it matches the surface fill.
        Column(
            modifier = Modifier.fillMaxWidth().defaultMinSize(minHeight = 90.dp)
                .border(1.5.dp, if (promptEntry.isNotEmpty()) AppColors.foreground else AppColors.surface, RoundedCornerShape(10.dp))
                .clip(RoundedCornerShape(10.dp))
                .background(AppColors.surface)
                .clickable(onClick = { focusRequester.requestFocus() }),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(text = "PROMPT", modifier = Modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    // Clear sends an empty string through the same callback as typing and then
                    // drops focus. On an empty prompt its fill and tint switch to muted colours,
                    // but it stays clickable.
                    Image(
                        Icons.Default.Clear,
                        contentDescription = "",
                        modifier = Modifier
                            .size(25.dp)
                            .clip(RoundedCornerShape(90.dp))
                            .background(if (promptEntry.isNotEmpty()) AppColors.clearButton else AppColors.background)
                            .clickable(onClick = {
                                onValueChanged("")
                                focusManager.clearFocus()
                            })
                            .padding(3.dp),
                        colorFilter = ColorFilter.tint(if (promptEntry.isNotEmpty()) AppColors.surface else AppColors.disabled)
                    )
                }
                // decorationBox only calls innerTextField, so the field draws no placeholder or
                // frame of its own. animateContentSize eases height changes over 500ms as lines
                // wrap.
                BasicTextField(
                    value = promptEntry,
                    onValueChange = { newText ->
                        onValueChanged(newText)
                    },
                    modifier = Modifier.animateContentSize(tween(500)).focusRequester(focusRequester),
                    textStyle = TextStyle(
                        color = AppColors.foreground,
                        fontSize = 16.sp,
                    ),
                    cursorBrush = SolidColor(AppColors.foreground),
                    decorationBox = { innerTextField ->
                        innerTextField()
                    }
                )
            }
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 10.dp, end = 10.dp, bottom = 5.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The counter shows the length over the limit, for example 40/1269, in
                // charCountColor.
                Text(text = "${promptEntry.length}/1269", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = charCountColor)
                // The 5dp spacers and the Generate button appear only while the prompt has text.
                // animateContentSize smooths the width change as they come and go.
                Row(modifier = Modifier.animateContentSize(), verticalAlignment = Alignment.CenterVertically) {
                    if (promptEntry.isNotEmpty()) {
                        Spacer(Modifier.width(5.dp))
                    }
                    // Surprise Me replaces the whole prompt with a random entry of
                    // PromptUtils.PROMPTS and refocuses the field. random() throws on an empty
                    // list, and the cast needs each entry to be a String.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(90.dp))
                            .background(AppColors.background)
                            .clickable(onClick = {
                                onValueChanged(PromptUtils.PROMPTS.random() as String)
                                focusRequester.requestFocus()
                            })
                            .padding(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With an empty prompt, the button shows its text plus the bulb. Once text
                        // exists only the bulb remains, with 3dp padding around it inside the
                        // pill.
                        if (promptEntry.isEmpty()) {
                            Text(text = "Surprise Me", fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = AppColors.foreground)
                            Spacer(Modifier.width(3.dp))
                        }
                        Image(
                            painter = painterResource(id = R.drawable.lightbulb),
                            contentDescription = "",
                            modifier = Modifier.padding(if (promptEntry.isNotEmpty()) 3.dp else 0.dp).size(18.dp)
                        )
                    }
                    if (promptEntry.isNotEmpty()) {
                        Spacer(Modifier.width(5.dp))
                    }
                    if (promptEntry.isNotEmpty()) {
                        // The Generate button's clickable follows enabled, so a disabled button
                        // ignores taps while its text and icon take the disabled tint. isInpaint
                        // only changes the label to Edit Image.
                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .clip(RoundedCornerShape(5.dp))
                                .background(AppColors.foreground)
                                .clickable(enabled = enabled, onClick = { generate() })
                                .padding(horizontal = 5.dp, vertical = 3.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = if (isInpaint) "Edit Image" else "Generate",
                                color = if (enabled) AppColors.background else AppColors.disabled,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(Modifier.width(5.dp))
                            if (enabled) {
                                Image(painter = painterResource(id = R.drawable.random_prompt), contentDescription = "", modifier = Modifier.size(18.dp))
                            } else {
                                Image(
                                    painter = painterResource(id = R.drawable.random_prompt),
                                    contentDescription = "",
                                    modifier = Modifier.size(18.dp),
                                    colorFilter = ColorFilter.tint(AppColors.disabled),
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
@NonSkippableComposable
fun StatusPanel(onClick: () -> Unit) {
    // hasActiveJob is the expanded flag. While true, the panel shows the three counter rows, the
    // dimmed backdrop and the turned plus. The bottom button toggles it and back clears it.
    var hasActiveJob by remember { mutableStateOf(false) }
    // Number of failed generations
    var scrollAnimation by remember { mutableIntStateOf(0) }
    // pulseWidth holds an animated Color. The full-size backdrop fades between CollapsedBackground
    // and ExpandedBackground over 1000ms as hasActiveJob flips.
    val pulseWidth = animateColorAsState(
        if (hasActiveJob) AppColors.ExpandedBackground else AppColors.CollapsedBackground,
        tween(1000),
        label = ""
    )
    // When expanding, glowWidth grows the plus icon from 0 to 25dp in 300ms and glowHeight turns
    // it from 0 to 45 degrees over 1000ms.
    val glowWidth by animateDpAsState(if (hasActiveJob) 25.dp else 0.dp, tween(300), label = "")
    val glowHeight by animateFloatAsState(if (hasActiveJob) 45.0f else 0.0f, tween(1000), label = "")
    // This endless colour cycle is used only by the collapsed button. It runs 3000ms from
    // PulseStart at alpha 0.3 to ExpandedBackground, and RepeatMode.Reverse plays each next leg
    // backwards.
    val glowHeight_intValue by rememberInfiniteTransition().animateColor(
        AppColors.PulseStart.copy(alpha = 0.3f),
        AppColors.ExpandedBackground,
        infiniteRepeatable(tween(3000), RepeatMode.Reverse)
    )
    // The failure count: the requests marked failed (state 3), counted again whenever it changes.
    val failedCount = GenerationManager.activeRequests.value!!.values.count { it.state == 3 }
    // The effect restarts when failedCount or the downloadStatuses object itself changes, and
    // copies the count into scrollAnimation. The shown failed number therefore updates one
    // recomposition after the computed one. The !! needs activeRequests.value to be non-null
    // whenever this composes.
    LaunchedEffect(failedCount, GenerationManager.downloadStatuses) {
        scrollAnimation = failedCount
    }
    // Back is intercepted only while expanded, and then it only collapses the panel. While
    // collapsed, the back press goes on to other handlers.
    BackHandler(hasActiveJob) { hasActiveJob = false }
    Box(
        modifier = if (hasActiveJob) {
            // Swallows clicks on the dimmed background while expanded
            Modifier
                .fillMaxSize()
                .background(pulseWidth.value)
                .noRippleClickable(onClick = {}, enabled = hasActiveJob)
        } else {
            Modifier
                .fillMaxSize()
                .background(pulseWidth.value)
        }
    ) {
        // The column is anchored at the bottom start, 95dp above the bottom edge.
        // animateContentSize eases its growth when the rows appear.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 5.dp, bottom = 95.dp)
                .animateContentSize()
        ) {
            if (hasActiveJob) {
                // Each counter row forwards a tap to onClick without a ripple. None of them
                // changes hasActiveJob, so the panel stays expanded.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.GeneratingBackground)
                        .noRippleClickable(onClick = { onClick() }, enabled = true)
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("GENERATING: ", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(5.dp))
                    // The generating count is all active requests minus the failed ones; for
                    // example, 5 requests with 2 failed shows 3.
                    Text(
                        (GenerationManager.activeRequests.value!!.size - scrollAnimation).toString(),
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.DownloadingBackground)
                        .noRippleClickable(onClick = { onClick() }, enabled = true)
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "DOWNLOADING: ",
                        color = AppColors.StatusContent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(5.dp))
                    // The downloading count is the size of
                    // GenerationManager.downloadStatuses.value, which must be non-null here.
                    Text(
                        GenerationManager.downloadStatuses.value!!.size.toString(),
                        color = AppColors.StatusContent,
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.FailedBackground)
                        .noRippleClickable(onClick = { onClick() }, enabled = true)
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "FAILED: ",
                        color = AppColors.StatusContent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(5.dp))
                    Text(
                        scrollAnimation.toString(),
                        color = AppColors.StatusContent,
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(25.dp))
            }
            // The bottom button toggles hasActiveJob. Its fill is chosen in order: any failure
            // gives FailedBackground even when expanded; otherwise the pulsing colour while
            // collapsed; otherwise ButtonExpanded at half alpha.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(
                        if (scrollAnimation > 0) {
                            AppColors.FailedBackground
                        } else if (!hasActiveJob) {
                            glowHeight_intValue
                        } else {
                            AppColors.ButtonExpanded.copy(alpha = 0.5f)
                        }
                    )
                    .noRippleClickable(onClick = { hasActiveJob = !hasActiveJob }, enabled = true)
                    .padding(5.dp),
                contentAlignment = Alignment.Center
            ) {
                if (!hasActiveJob) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // strokeWidth is the spinner's target angle. Each change restarts the
                        // effect below, which waits 1000ms, adds 90 and so changes its own key
                        // again. The result is a 90 degree step every second, each eased by the
                        // 1000ms tween. The state is remembered inside the collapsed branch, so
                        // expanding drops it and collapsing again starts from 0.
                        var strokeWidth by remember { mutableFloatStateOf(0f) }
                        val rotation by animateFloatAsState(strokeWidth, tween(1000), label = "")
                        // Keeps the last indicator spinning
                        LaunchedEffect(strokeWidth) {
                            delay(1000)
                            strokeWidth += 90f
                        }
                        Row {
                            // The first two dots are plain circles. Only the third canvas, clipped
                            // with 1dp corners, turns.
                            Canvas(
                                modifier = Modifier
                                    .size(15.dp)
                                    .clip(RoundedCornerShape(90.dp))
                                    .background(AppColors.Indicator)
                            ) {}
                            Spacer(Modifier.width(5.dp))
                            Canvas(
                                modifier = Modifier
                                    .size(15.dp)
                                    .clip(RoundedCornerShape(90.dp))
                                    .background(AppColors.Indicator)
                            ) {}
                            Spacer(Modifier.width(5.dp))
                            Canvas(
                                modifier = Modifier
                                    .rotate(rotation)
                                    .clip(RoundedCornerShape(1.dp))
                                    .size(15.dp)
                                    .background(AppColors.Indicator)
                            ) {}
                        }
                        Spacer(Modifier.height(5.dp))
                        // Label order: any failure shows FAILED. With no active requests, it shows
                        // DOWNLOADING if downloads are pending and GENERATING if not. Any active
                        // request shows GENERATING.
                        val status = if (scrollAnimation > 0) {
                            "FAILED"
                        } else if (GenerationManager.activeRequests.value!!.isEmpty()) {
                            if (GenerationManager.downloadStatuses.value!!.isNotEmpty()) {
                                "DOWNLOADING"
                            } else {
                                "GENERATING"
                            }
                        } else {
                            "GENERATING"
                        }
                        Text(
                            status,
                            color = AppColors.Indicator,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    // The expanded view shows a plus sized by glowWidth and turned by glowHeight,
                    // so it grows in and comes to rest at 45 degrees.
                    Icon(
                        Icons.Default.Add,
                        "",
                        modifier = Modifier
                            .size(glowWidth)
                            .rotate(glowHeight),
                        tint = AppColors.StatusContent
                    )
                }
            }
        }
    }
}

// The colours and helpers the pieces below read under their own names, from the app palette
private val IconTintColor = AppColors.iconTint
private val LabelColor = AppColors.label
private val MutedColor = AppColors.muted
private val ChipColor = AppColors.surface
private val HighlightTextColor = AppColors.background
private fun appColorsWhiteForTheme() = AppColors.foreground
private fun appColorsInactiveBorder() = AppColors.border
private fun appColorsPlaceholderBackground() = AppColors.accent
/**
 * appColorsBlack is the only alias here that returns the fixed Compose Color.Black instead of an
 * AppColors entry.
 */
private fun appColorsBlack() = Color.Black
private fun appColorsRed() = AppColors.Red
/**
 * appColorsOffWhite and appColorsWhiteForTheme both return AppColors.foreground, and
 * appColorsGrayForTheme and appColorsGray both return AppColors.muted. To change the colour behind
 * one name, edit its function here.
 */
private fun appColorsOffWhite() = AppColors.foreground
private fun appColorsGrayForTheme() = AppColors.muted
private fun appColorsGray() = AppColors.muted
private fun appColorsLabelBackground() = AppColors.backdrop
private fun appColorsButtonBackground() = AppColors.buttonBackground
private fun appColorsStepperBackground() = AppColors.surface
private fun appFontWeight() = FontWeight.Bold
private fun newBadgeGradientColors() = listOf(AppColors.accent, AppColors.foreground)
/**
 * This turns the screen width from AppUtils into Dp. ModelRow sizes its tile and its strength
 * stepper from it.
 */
@Composable
private fun appUtilsGetScreenWidthDp() = AppUtils.getScreenWidthDp().dp

// Adds a click handler that draws no ripple
private fun append(modifier: Modifier, onClick: () -> Unit): Modifier = modifier.noRippleClickable(onClick = onClick)

/**
 * With null for both interactionSource and indication, no ripple or press highlight is drawn. With
 * enabled false, taps are ignored. The status panel buttons and the stepper background use this.
 */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    clickable(interactionSource = null, indication = null, enabled = enabled, onClick = onClick)

/**
 * The clip must come before the background; in the other order the fill would be drawn as a plain
 * rectangle. The slider's value bubble uses this.
 */
private fun roundedBackground(radius: Dp, modifier: Modifier, color: Color): Modifier =
    modifier.clip(RoundedCornerShape(radius)).background(color)

object ListHelpers {

        /**
         * Reads the float value held by the given float state.
         */
        @JvmStatic
        fun readFloat(invariantStateHolder: MutableFloatState): Float =
            invariantStateHolder.floatValue

    @Composable
    @JvmStatic
    fun LoadingStatus(isLoading: Boolean? = null, statusMessage: String? = "Loading...", doneAnimating: () -> Unit) {
        // some starts false, and the one-shot LaunchedEffect below sets it true after the first
        // composition. With isLoading null, autoDismiss therefore goes from false to true one
        // recomposition later; a non-null isLoading is passed as is. A null statusMessage shows
        // empty text, and onClose only forwards to doneAnimating.
        var some by remember { mutableStateOf(false) }

        UiHelpers.showDismissibleDialog(
            label = "",
            topSpacer = false,
            backEnabled = false,
            showHeader = true,
            autoDismiss = isLoading ?: some,
            onClose = { doneAnimating() }
        ) {
            Text(statusMessage ?: "")
        }
        LaunchedEffect(Unit) {
            some = true
        }
    }

    // addedLoraModels maps model id to strength, and loraModels maps id to model data. The whole
    // card forwards taps to onClick.
    @Composable
    @JvmStatic
    fun LoraModelsPanel(
        addedLoraModels: Map<String, Int>,
        loraModels: Map<String, LoraModelData>,
        onClick: () -> Unit,
    ) {
        // The card width is half of the screen width less 20dp; for example, 400dp gives 190dp.
        Column(
            modifier = AppUtils.onClickModifier(
                Modifier
                    .width(((AppUtils.getScreenWidthDp() - 20) / 2).dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(AppColors.panelBackground),
                { onClick() },
                true
            ).padding(5.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("LORA MODELS", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }

            Row {
                if (addedLoraModels.isNotEmpty()){
                    // Only the first key in the map's iteration order gets a tile. loraModels must
                    // hold an entry for that key, or the !! throws.
                    val model = addedLoraModels.keys.first()
                    val loraModel = loraModels[model]!!
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                            .padding(3.dp)
                    ) {
                        // Image choice: a model with neither a preview nor a thumbnail gets the
                        // placeholder. Otherwise a custom model draws its bitmap thumbnail, which
                        // must then be non-null, and any other model draws its preview resource.
                        if (loraModel.modelPreviewImage == null && loraModel.customModelThumbnail == null) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(AppColors.accent),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painterResource(R.drawable.random_prompt),
                                    "default model",
                                    Modifier.size(25.dp)
                                )
                            }
                        } else if (loraModel.isCustomModel) {
                            Image(
                                loraModel.customModelThumbnail!!.asImageBitmap(),
                                "model preview image",
                                Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Fit
                            )
                        } else {
                            Image(
                                painterResource(loraModel.modelPreviewImage!!),
                                "model preview image",
                                Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(7.dp))
                    Column(
                        modifier = Modifier.height(60.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            loraModel.modelName,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.height(5.dp))
                        // With more than one model, the badge counts the rest in singular or
                        // plural: 3 added gives + 2 other models and 2 added gives + 1 other
                        // model. With exactly one, it shows that model's strength, for example
                        // STRENGTH: 8.
                        if (addedLoraModels.size > 1) {
                            Text(
                                "+ ${addedLoraModels.size - 1} other ${if ((addedLoraModels.size - 1) == 1) "model" else "models"}",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                                    .padding(horizontal = 2.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        } else {
                            Text(
                                "STRENGTH: ${addedLoraModels.values.first()}",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(AppColors.labelBackground)
                                    .padding(horizontal = 2.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                } else {
                    // With nothing added, the card shows a None tile in place of the model
                    // preview.
                    Column(
                        modifier = Modifier
                            .height(60.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                            .padding(5.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Image(
                            painterResource(R.drawable.negative_words),
                            null,
                            Modifier.size(30.dp),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(AppColors.accent)
                        )
                        Text(
                            "None",
                            modifier = Modifier
                                .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                                .padding(horizontal = 3.dp),
                            color = AppColors.accent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }

        // Tile for one model in the picker. The caller owns what is added: addedModels maps model
        // id to strength, and every action here only calls back. The tile therefore changes only
        // when the caller passes an updated map.
        @OptIn(ExperimentalFoundationApi::class)
        @JvmStatic
        @Composable
        fun ModelRow(
            modelData: LoraModelData,
            addedModels: Map<String, Int>,
            userHasSubscription: Boolean,
            enableCombinedModels: Boolean = false,
            onClick: (LoraModelData, Int) -> Unit,
            onRemove: (LoraModelData) -> Unit,
            onCustomModelAction: (LoraModelData, Boolean) -> Unit,
        ) {

            // currentStrength is the stored strength when the model is added and 8 otherwise, so a
            // fresh add reports 8. The !! relies on the containsKey check just above.
            val isAdded = addedModels.containsKey(modelData.modelID)
            // isEditModeActive and isDeleteRequested belong to this tile alone. They survive
            // recomposition but reset once the tile leaves composition.
            var isEditModeActive by remember { mutableStateOf(false) }
            var isDeleteRequested by remember { mutableStateOf(false) }
            val currentStrength = if (isAdded) addedModels[modelData.modelID]!! else 8
            Column(horizontalAlignment = Alignment.Start, modifier = Modifier) {
                // The tile side is the screen width less 35dp, divided by 4; a 395dp screen gives
                // 90dp. The border and 5dp inset apply only when added, and the second clip after
                // the padding rounds the inner image. A long press sets edit mode only on a tile
                // that is not added, and the overlay is drawn only for custom models.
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

                    // The image choice matches the panel card, but uses Crop so the square tile is
                    // filled.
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
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.TopCenter)
                            .padding(3.dp)
                    ) {
                        Column {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsBlack())
                                    .clickable(
                                        onClick = {
                                            if (!isAdded) { /* Add model */
                                                // Both branches call onClick with the current
                                                // strength. Removal calls onRemove first, so the
                                                // caller sees the removal before the click.
                                                onClick(modelData, currentStrength)
                                            } else { /* Remove model */
                                                onRemove(modelData)
                                                onClick(modelData, currentStrength)
                                            }
                                        }
                                    )
                                    .padding(horizontal = 2.dp)
                            ) {

                                Text(
                                    text = if (!isAdded) "ADD" else "REMOVE",
                                    color = if (isAdded) appColorsRed() else appColorsOffWhite(),
                                    fontSize = 10.sp,
                                    fontWeight = appFontWeight(),
                                    lineHeight = 16.sp
                                )

                            }

                            Spacer(modifier = Modifier.height(3.dp))
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsBlack())
                                    .animateContentSize()
                                    .padding(horizontal = 2.dp)
                            ) {

                                // sdType is matched exactly, and any other value is labelled SD3.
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
                        if (((SignInViewModel.imagesStatus.value as List<*>).contains(modelData.modelID) || modelData.isCustomModel) && !isAdded) {
                            // imagesStatus.value is cast to List<*>, so it must hold a list here,
                            // and contains checks it for modelID. The token image joins the badge
                            // when the model requires a subscription the user lacks.
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier
                                    .align(Alignment.Top)
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(appColorsBlack())
                                    .padding(5.dp)
                            ) {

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
                        // while the NEW badge above needs one of the two. At most one of them is
                        // ever shown, and both hide once the model is added.
                        if (modelData.requiresSubscription) {
                            val isNewModel =
                                (SignInViewModel.imagesStatus.value as List<*>).contains(modelData.modelID)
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
                    // The name strip runs along the bottom on one line with an ellipsis. It is
                    // drawn after the image and badges, so it lies on top of them at the bottom
                    // edge.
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
                    // The black overlay fills the whole tile and covers everything drawn before
                    // it.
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
                            // Delete needs two taps. The first only arms isDeleteRequested, which
                            // turns the button red and changes its text to DELETE?. The second
                            // calls onCustomModelAction with true. Edit calls it with false at
                            // once.
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(if (isDeleteRequested) appColorsRed() else appColorsButtonBackground())
                                    .clickable {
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
                Spacer(modifier = Modifier.height(5.dp))
                // The strength stepper appears only when combined models are enabled and this
                // model is added. It is as wide as the tile.
                if (enableCombinedModels && isAdded) {
                    // append gives the stepper's column an empty no-ripple click handler, so taps
                    // on its background do nothing.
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
                        Text(
                            text = "LORA STRENGTH:",
                            color = appColorsGrayForTheme(),
                            fontSize = 10.sp,
                            fontWeight = appFontWeight(),
                            modifier = Modifier.padding(start = 3.dp),
                            maxLines = 1
                        )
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
                                Image(
                                    modifier = Modifier.size(15.dp),
                                    painter = painterResource(R.drawable.minus),
                                    contentDescription = "",
                                    colorFilter = ColorFilter.tint(if (currentStrength != -20) appColorsOffWhite() else appColorsGray())
                                )
                            }
                            // Each step only reports currentStrength plus or minus one through
                            // onClick, and the number changes once the caller stores it in
                            // addedModels. At 19, plus reports 20, then disables itself and greys
                            // its icon; minus does the same at -20.
                            Text(
                                text = currentStrength.toString(),
                                color = appColorsOffWhite(),
                                fontSize = 14.sp,
                                fontWeight = appFontWeight()
                            )
                            // The minus area takes 42% of the row. The plus area is measured after
                            // the minus area and the number, so it fills whatever width remains.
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

    // The thumb position is kept as progress, a percent of the track, and reported as progress *
    // maxValue / 100. maxValue must not be 0, since every conversion divides by it. onValueChange
    // fires during a drag and on a tap; onStopDrag fires at drag end and right after a tap.
    @JvmStatic
    @Composable
    fun drawLabeledSlider(
        enabled: Boolean = true,
        leftLabel: String,
        rightLabel: String,
        value: Float,
        minValue: Float,
        maxValue: Float,
        hideValue: Boolean = false,
        onDragStart: () -> Unit = {},
        onValueChange: (Float) -> Unit = {},
        onStopDrag: (Float) -> Unit
    ) {
        val screenWidth = AppUtils.getScreenWidthDp()
        val currentValue by rememberUpdatedState(value)
        // The gesture handlers below outlive a recomposition, so they call the latest callbacks
        // through these.
        val onDragStart by rememberUpdatedState(onDragStart)
        val onValueChange by rememberUpdatedState(onValueChange)
        val onStopDrag by rememberUpdatedState(onStopDrag)
        // The track width in dp comes from AppUtils.applyPercent of the screen width with 90. The
        // pixel math below uses this width converted with the current density.
        val sliderWidth = AppUtils.applyPercent(screenWidth, 90)
        val density = LocalDensity.current
        // dist, position and percent hold the thumb location again, in pixels, pixels and percent.
        // dist starts at 20 and is clamped into the track when first remembered.
        var dist by remember { mutableFloatStateOf(20f) }
        var position by remember {
            mutableFloatStateOf(
                if (dist < 0f) 0f
                else if (dist > with(density) { sliderWidth.dp.toPx() }) sliderWidth.toFloat()
                else dist
            )
        }
        var percent by remember { mutableFloatStateOf(position * 100f / with(density) { sliderWidth.dp.toPx() }) }
        // progress is kept in percent of the track; an empty track falls back to minValue's percent
        var progress by remember {
            // Worked case: with minValue 1 and maxValue 20, a percent of exactly 0 gives 1 * 100 /
            // 20 = 5, which reports back as 5 * 20 / 100 = 1, that is minValue. Any percent of 100
            // or more is held at 100.
            mutableFloatStateOf(
                if (percent < 0f) minValue * 100f / maxValue
                else if (percent >= 100f) 100f
                else if (percent != 0f) percent
                else minValue * 100f / maxValue
            )
        }
        var isDragging by remember { mutableStateOf(false) }
        var dragTick by remember { mutableIntStateOf(0) }
        // While dragging, the thumb grows from 15dp to 20dp and drops by 1dp.
        val thumbSize = if (!isDragging) 15.dp else 20.dp
        val context = LocalContext.current
        val colors = AppColors
        // An outside value moves the thumb only while no drag is running, so the caller's updates
        // cannot fight the finger. Values below minValue are raised to it. For example, value 10
        // with maxValue 20 gives progress 50, and on a 900px track dist becomes 450px.
        LaunchedEffect(value) {
            if (!isDragging) {
                val widthPx = with(density) { sliderWidth.dp.toPx() }
                progress = maxOf(currentValue, minValue) * 100f / maxValue
                dist = widthPx * progress / 100f
                position = dist
                percent = position * 100f / widthPx
            }
        }
        var tapTick by remember { mutableIntStateOf(0) }
        // This effect reruns only when dragTick changes, which happens at each drag start, so it
        // sets isDragging true there. The false that onDragEnd writes is not undone, because
        // dragTick does not change then.
        LaunchedEffect(dragTick) {
            isDragging = dragTick > 0
        }
        LaunchedEffect(tapTick) {
            if (tapTick > 0) tapTick = 0
        }

        Box(
            modifier = Modifier
                .width(sliderWidth.dp)
                .height(45.dp)
                .padding(bottom = 5.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // The 3dp track is also the touch area for both gesture detectors. Their pointerInput
            // keys include enabled, so the detectors restart with the current flag when it
            // changes.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(AppUtils.getCorners())
                    .background(AppColors.outline)
                    .pointerInput(enabled) {
                        detectHorizontalDragGestures(
                            onDragStart = {
                                if (enabled) {
                                    // A drag counts only when enabled. onDragEnd has no such check
                                    // and always reports the last progress through onStopDrag.
                                    isDragging = true
                                    dragTick++
                                }
                            },
                            onDragEnd = {
                                isDragging = false
                                tapTick++
                                onStopDrag(progress * maxValue / 100f)
                            },
                            onHorizontalDrag = { change, dragAmount ->
                                if (enabled) {
                                    // The drag is consumed so that parents such as a scrolling
                                    // container do not also act on it. dist adds dragAmount and is
                                    // clamped to the track: at 440 of 900px a drag of 30 gives
                                    // 470, and a drag of 500 stops at 900, which reports maxValue.
                                    change.consume()
                                    val widthPx = with(density) { sliderWidth.dp.toPx() }
                                    dist = (dist + dragAmount).coerceIn(0f, widthPx)
                                    position = dist
                                    percent = position * 100f / widthPx
                                    // At exactly 0 percent, progress becomes the percent matching
                                    // minValue instead of 0. Every reported value is progress * maxValue / 100.
                                    progress =
                                        if (percent < 0f) minValue * 100f / maxValue
                                        else if (percent >= 100f) 100f
                                        else if (percent != 0f) percent
                                        else minValue * 100f / maxValue
                                    onValueChange(progress * maxValue / 100f)
                                }
                            }
                        )
                    }
                    .pointerInput(1, enabled) {
                        // A tap jumps the thumb to the tap's x, clamped to the track, and reports
                        // the same value to onValueChange and then onStopDrag, after calling
                        // onDragStart. For example, a tap at 225 of 900px gives 25 percent, which
                        // reports 5 when maxValue is 20.
                        detectTapGestures { offset ->
                            if (enabled) {
                                onDragStart()
                                val widthPx = with(density) { sliderWidth.dp.toPx() }
                                dist = offset.x.coerceIn(0f, widthPx)
                                position = dist
                                percent = position * 100f / widthPx
                                progress =
                                    if (percent < 0f) minValue * 100f / maxValue
                                    else if (percent >= 100f) 100f
                                    else if (percent != 0f) percent
                                    else minValue * 100f / maxValue
                                tapTick++
                                onValueChange(progress * maxValue / 100f)
                                onStopDrag(progress * maxValue / 100f)
                            }
                        }
                    }
            ) {
            }
            // The filled part of the track is as wide as position converted from pixels to dp.
            Row(
                modifier = Modifier
                    .width(with(density) { position.toDp() })
                    .height(5.dp)
                    .clip(AppUtils.getCorners())
                    .background(AppColors.accent)
            ) {
            }
            // Subtracting half the thumb size centres the thumb on position. At position 0, half
            // the thumb lies before the track start.
            Box(
                modifier = Modifier.offset(
                    x = with(density) { position.toDp() } - thumbSize / 2,
                    y = if (isDragging) 1.dp else 0.dp
                ),
                contentAlignment = Alignment.Center
            ) {
                // The value bubble shows only while dragging and when hideValue is false. A value
                // below minValue is shown as minValue.
                if (!hideValue && isDragging) {
                    var result =
                        if ((progress * maxValue / 100f) < minValue) minValue.toString() else (progress * maxValue / 100f).toString()
                    // Float.toString gives ordinary values a dot. The digits after it are cut, not
                    // rounded, to one: 7.25 shows 7.2, and 12.0 stays 12.0.
                    if (result.split(".")[1].length > 1) {
                        result = "${
                            result.split(".")[0]
                        }.${result.split(".")[1].substring(0, 1)}"
                    }
                    // Near either end (above 95 or below 5 percent), the bubble is shifted 25dp
                    // inward so it stays over the track. In between, a 3 character text such as
                    // 7.2 moves 5dp left and longer texts move 10dp.
                    val offsetX =
                        if (progress > 95f) -25
                        else if (progress < 5f) 25
                        else if (result.length == 3) -5 else -10
                    Text(
                        text = result,
                        modifier = roundedBackground(
                            5.dp,
                            Modifier
                                .align(Alignment.Center)
                                .offset(x = offsetX.dp, y = (-30).dp),
                            AppColors.accent
                        ).padding(1.dp),
                        color = colors.textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
                Canvas(modifier = Modifier.size(thumbSize)) {
                    drawCircle(color = AppColors.accent)
                }
            }
            // leftActive holds when the reported value is below half of maxValue. With maxValue
            // 20, 9.9 highlights the left label and 10 highlights the right.
            val leftActive = progress * maxValue / 100f < maxValue / 2
            // The end labels are drawn only while the slider is enabled.
            if (enabled) {
                Row(
                    modifier = AppUtils.onClickModifier(
                        Modifier
                            // The labels keep their own height and start below the 3dp track line, which is centred in the 40dp box.
                            .wrapContentHeight(Alignment.Top, unbounded = true)
                            .offset(y = 3.dp)
                            .padding(vertical = 20.dp)
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth(),
                        {},
                        true
                    ),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(
                        text = leftLabel,
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = if (leftActive) AppColors.accent else AppColors.muted,
                        fontSize = 14.sp,
                        fontWeight = if (leftActive) FontWeight.Bold else FontWeight.Normal
                    )
                    Text(
                        text = rightLabel,
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = if (!leftActive) AppColors.accent else AppColors.muted,
                        fontSize = 14.sp,
                        fontWeight = if (!leftActive) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }

    // The first line of the settings file is read as nine comma separated flags. A field counts as
    // true only when its text is exactly true, so True or a padded true reads as false. Fields
    // after the ninth are ignored. Fewer than nine make the index throw, which is caught, so
    // Settings2() defaults come back, as they do for an empty line or any read error.
    @JvmStatic
    fun loadCachedFlags(context: Context): Settings2 {
        try {
            if (AppUtils.getSettingsFile(context).exists()) {
                val stream = FileInputStream(AppUtils.getSettingsFile(context))
                val reader = BufferedReader(InputStreamReader(stream))
                // use closes the reader, and the stream under it, once the first line is read,
                // even when reading throws.
                val line = reader.use { it.readLine() }
                if (!line.isNullOrEmpty()) {
                    val values = line.split(",")
                    // The nine fields fill the Settings2 constructor arguments in file order.
                    val settings = Settings2(
                        values[0] == "true",
                        values[1] == "true",
                        values[2] == "true",
                        values[3] == "true",
                        values[4] == "true",
                        values[5] == "true",
                        values[6] == "true",
                        values[7] == "true",
                        values[8] == "true"
                    )
                    stream.close()
                    reader.close()
                    return settings
                }
                stream.close()
                reader.close()
            } else {
                AppUtils.ensureFilesExist(context)
                loadCachedFlags(context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Settings2()
    }

    /**
     * Row with an optional icon and title on the start and a toggle switch on the end.
     */
    @Composable
    @JvmStatic
    fun showOptionRow(
        checked: Boolean,
        title: String?,
        defaultValue: Int?,
        keepIconColors: Boolean = true,
        titleColor: Int = 50,
        itemTextBold: Boolean = false,
        lines: Int = 16,
        onCheck: (Boolean) -> Unit
    ) {
        // defaultValue is a drawable resource id for the optional icon. titleColor is the row
        // height in dp, unless itemTextBold drops the fixed height. lines is the title's font
        // size, and keepIconColors false tints the icon with onSurface.
        val padding = 3.dp
        val thumbOffset = remember { mutableStateOf(padding) }
        val palette = AppColors
        // Only the first checked value is read. After that the switch keeps its own state, flips
        // it on tap and reports through onCheck, so a later outside change of checked is not
        // shown.
        val isChecked = remember { createStateHolderDefault(checked) }
        val trackWidth = 55.dp
        val thumbSize = 17.dp
        // Checked puts the thumb 55 - 17 - 3 = 35dp from the track start and unchecked puts it at
        // 3dp, so both ends keep a 3dp gap.
        thumbOffset.value = if (checkedValue(isChecked)) trackWidth - thumbSize - padding else padding
        val animatedOffset = animateDpAsState(thumbOffset.value, label = "")
        // Both colours compare the animated offset with exactly 35dp. The checked colours
        // therefore appear only once the thumb has finished sliding right, and they drop as soon
        // as it starts back.
        val trackColor =
            if (animatedOffset.value == trackWidth - thumbSize - padding) palette.background else AppColors.muted
        val thumbColor =
            if (animatedOffset.value == trackWidth - thumbSize - padding) palette.accent else AppColors.surface
        LaunchedEffect(Unit) {
            thumbOffset.value = if (isChecked.value) trackWidth - thumbSize - padding else padding
        }
        Box(
            modifier = if (itemTextBold) {
                Modifier.fillMaxWidth().padding(vertical = padding)
            } else {
                Modifier.fillMaxWidth().height(titleColor.dp).padding(vertical = padding)
            },
            contentAlignment = Alignment.CenterStart
        ) {
            Row(
                modifier = Modifier.width(AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 75).dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (defaultValue != null) {
                    if (!keepIconColors) {
                        Image(
                            painter = painterResource(defaultValue),
                            contentDescription = "",
                            modifier = Modifier.size(25.dp),
                            colorFilter = ColorFilter.tint(AppColors.onSurface)
                        )
                    } else {
                        Image(
                            painter = painterResource(defaultValue),
                            contentDescription = "",
                            modifier = Modifier.size(25.dp)
                        )
                    }
                }
                if (title != null) {
                    Spacer(Modifier.width(10.dp))
                    Text(
                        title,
                        color = AppColors.onSurface,
                        fontSize = lines.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            // While unchecked, the border is 1dp in the thumb colour; when checked it is 0dp.
            // RoundedCornerShape(50) gives 50 percent corners, which makes the track a pill.
            Box(modifier = Modifier.align(Alignment.CenterEnd), contentAlignment = Alignment.TopStart) {
                Box(
                    modifier = Modifier
                        .height(25.dp)
                        .width(trackWidth)
                        .clip(RoundedCornerShape(50))
                        .border(
                            if (checkedValue(isChecked)) 0.dp else 1.dp,
                            if (checkedValue(isChecked)) AppColors.outline else thumbColor,
                            RoundedCornerShape(50)
                        )
                        .background(trackColor)
                        .clickable {
                            // The state flips before onCheck runs, so onCheck receives the new
                            // value.
                            isChecked.value = !isChecked.value
                            onCheck(isChecked.value)
                        },
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The 17dp thumb is moved by the animated offset and raised by half a dp.
                    Canvas(
                        modifier = Modifier
                            .size(thumbSize)
                            .offset(x = animatedOffset.value, y = (-0.5).dp)
                    ) {
                        drawCircle(thumbColor)
                    }
                }
            }
        }
    }

    // flagValue, checkedValue and readMeasuredValue only read their holder. showOptionRow reads
    // its switch state through checkedValue.
    @JvmStatic
    fun flagValue(state: MutableState<Boolean>): Boolean = state.value

    @JvmStatic
    fun checkedValue(state: MutableState<Boolean>): Boolean = state.value

    @JvmStatic
    fun readMeasuredValue(state: MutableIntState): Int = state.intValue

    @Composable
    @JvmStatic
    fun showClipSkipSection(defaultValue: Int, onClipSkip: (Int) -> Unit) {
        // The card holds the CLIP SKIP heading, a LabeledRangeSlider from 0 to 2 that starts at
        // defaultValue, and a note. Only the value reported through onStopDrag reaches onClipSkip.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(15.dp))
                .background(AppColors.surface)
                .padding(5.dp)
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("CLIP SKIP", modifier = Modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
            Spacer(Modifier.height(5.dp))
            Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                LabeledRangeSlider(
                    leftLabel = "Better Quality/Variety",
                    rightLabel = "Faster Generation",
                    value = defaultValue,
                    min = 0,
                    max = 2,
                    onStopDrag = { onClipSkip(it) }
                )
            }
            Spacer(Modifier.height(5.dp))
            // false selects the info icon. The muted colour fills LabelText's red parameter and so
            // tints that icon, while the text keeps the default colour and 13sp size.
            LabelText(
                "How many embedding layers to skips. More clip skips = faster generation but lower image quality and variety",
                false,
                AppColors.muted,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(15.dp))
                    .background(AppColors.surfaceVariant)
                    .padding(3.dp)
            )
        }
    }

        // Tab label with an animated underline for the current tab and an optional corner badge
        @JvmStatic
        @Composable
        fun drawTab(
            id: ImageSource,
            currentViewingTab: ImageSource,
            isSelected: Boolean = false,
            color: Color,
            width: Float,
            onClick: (ImageSource) -> Unit,
        ) {
            // selected copies isSelected and decides the pulsing background and the corner dot.
            // isCurrent (id equals currentViewingTab) decides bold text, the underline and whether
            // the tab takes taps.
            var selected = isSelected
                val isCurrent = id == currentViewingTab
                // The underline width animates to 50dp over 500ms when the tab becomes current. It
                // is drawn only while current, so the shrink back to 0 is never seen.
                val badgeWidth = animateDpAsState(if (isCurrent) 50.dp else 0.dp, tween(500), label = "")
                val transition = rememberInfiniteTransition()
                var background = AppColors.tabBackground
                // This transition runs for every tab, but its colour is used only when selected,
                // cycling between tabBackground and tabHighlight over 3000ms each way.
                val highlight = transition.animateColor(
                    background, AppColors.tabHighlight,
                    infiniteRepeatable(tween(3000), RepeatMode.Reverse)
                )
                val base = Modifier
                Box(contentAlignment = Alignment.TopStart) {
                val sized = base.width(width.dp).fillMaxSize()
                if (selected) {
                    background = highlight.value
                }
                val backgrounded = sized.background(background)
                // The current tab ignores taps, so onClick only ever receives an id other than
                // currentViewingTab.
                val clickable = id != currentViewingTab
                val spacing = 10f
                val padded = backgrounded.clickable(enabled = clickable) { onClick(id) }.padding(horizontal = 3.dp, vertical = spacing.dp)
                val columnAlignment = Alignment.CenterHorizontally
                // The column holds the label, a 5dp gap, the 5dp high underline when current, and
                // another 5dp gap. Its padding is 3dp at the sides and 10dp at top and bottom.
                Column(modifier = padded, horizontalAlignment = columnAlignment) {
                val weight = if (isCurrent) FontWeight.Bold else FontWeight.Normal
                Text(id.label, color = color, fontSize = 16.sp, fontWeight = weight)
                val gap = 5f
                Spacer(base.height(gap.dp))
                if (isCurrent) {
                    val underline = base.width(badgeWidth.value).height(gap.dp)
                    Canvas(underline) { drawRect(color) }
                }
                Spacer(base.height(gap.dp))
                }
                if (selected) {
                    // The 10dp dot is aligned at the top start, moved 7dp left and 10dp down, and
                    // drawn with CanvasArcDrawer.
                    Canvas(base.size(spacing.dp).align(Alignment.TopStart).offset((-7).dp, spacing.dp), onDraw = CanvasArcDrawer)
                }
                }
        }

        // The corner badge of a selected tab
        private val CanvasArcDrawer: DrawScope.() -> Unit = { drawCircle(AppColors.tabHighlight) }

        // Any state whose value is a Number works; for example, an Int 3 gives 3.0. Any other
        // value, null included, makes the cast throw.
        @JvmStatic
        fun readFloat(value: State<*>): Float {
            val result = (value.value as Number).toFloat()
            return result
        }

}
