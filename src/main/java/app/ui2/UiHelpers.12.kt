/*
 * Provides a Compose slider that turns a horizontal touch position on a track into an integer
 * between min and max, plus three small Android helpers. In the slider, a touch position in pixels
 * goes into lastValidWidth, then into an integer percent and width. The reported value is
 * AppUtils.applyPercent(max, width), raised to at least min; it is passed to onChange while moving
 * and to onStopDrag on release or tap. An effect pulls the external value back into those same
 * fields whenever the slider is idle. The other functions check the calling thread, reserve a
 * unique file in the cache directory, and write an optional boolean to a Parcel.
 */
package app.ui2

import android.content.Context
import android.os.Looper
import android.os.Parcel
import android.os.Process
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.AppUtils
import app.theme.AccentColor
import app.theme.ChatColor
import app.theme.ThemeManager
import app.theme.TrackColor
import java.io.File
import java.io.IOException

/**
 * Only onStopDrag is required; the other callbacks default to doing nothing, and the always flag
 * hides the value bubble while dragging.
 */
@Composable
fun LabeledRangeSlider(
    showLabels: Boolean = true,
    leftLabel: String,
    rightLabel: String,
    value: Int,
    min: Int,
    max: Int,
    always: Boolean = false,
    followValue: Boolean = true,
    onReset: () -> Unit = {},
    onChange: (Int) -> Unit = {},
    onStopDrag: (Int) -> Unit
) {
    // Width of the whole control in dp, taken from AppUtils.applyPercent on the screen width with
    // 90; every pixel conversion below derives sliderMax from it.
    val screenWidthDp = AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 90)

    val density = LocalDensity.current
    val currentValue by rememberUpdatedState(value)
    // Starts at 20 px, so before the sync effect runs the fill and thumb sit near the left end;
    // for example a 900 px track gives percent 20*100/900 = 2.
    var touchX by remember { mutableFloatStateOf(20f) }
    var lastValidWidth by remember {
        mutableFloatStateOf(
            when {
                touchX < 0f -> 0f
                touchX > with(density) { screenWidthDp.dp.toPx() } -> screenWidthDp.toFloat()
                else -> touchX
            }
        )
    }
    // Integer truncation of the fill as a share of the track in pixels, so percent only changes
    // once the fill crosses a whole percent.
    var percent by remember {
        mutableIntStateOf(
            (lastValidWidth * 100f / with(density) { screenWidthDp.dp.toPx() }).toInt()
        )
    }
    // Percentage shown to the user; falls back to the minimum when unset or negative
    var width by remember {
        mutableIntStateOf(
            when {
                percent < 0 -> min
                percent >= 100 -> 100
                percent != 0 -> percent
                else -> min
            }
        )
    }
    var isTouching by remember { mutableStateOf(false) }
    // Counts drag releases only so that the LaunchedEffect keyed on it restarts and clears
    // isTouching after each drag.
    var timesReleased by remember { mutableIntStateOf(0) }

    val thumbSize = if (!isTouching) 15.dp else 20.dp

    val context = LocalContext.current
    // Read once when first composed, with no key, so later theme changes do not reach this slider
    // until it leaves composition.
    val colors by remember { mutableStateOf(ThemeManager.getColors(context)) }
    var timesReset by remember { mutableIntStateOf(0) }

    // Keeps the slider in sync with the external value while it is not being dragged
    LaunchedEffect(if (followValue) value else Unit) {
        // Skipped while dragging, so an external value arriving mid-drag does not move the thumb
        // under the finger, and skipped when max is not positive to avoid dividing by zero.
        if (!isTouching && max > 0) {
            val sliderMax = with(density) { screenWidthDp.dp.toPx() }
            // Integer math, for example value 30, min 10, max 60 gives percent 3000/60 = 50 and,
            // on a 900 px track, lastValidWidth 450 px; a value below min is raised to min first.
            percent = maxOf(currentValue, min) * 100 / max
            width = percent
            lastValidWidth = sliderMax * percent / 100
            touchX = lastValidWidth
        }
    }
    LaunchedEffect(timesReleased) {
        if (timesReleased != 0) isTouching = false
    }
    LaunchedEffect(timesReset) {
        if (timesReset != 0) timesReset = 0
    }

    Box(
        modifier = Modifier
            .width(screenWidthDp.dp)
            .height(45.dp)
            .padding(bottom = 5.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clipToBounds()
                .height(3.dp)
                .clip(AppUtils.roundedRegular)
                .background(TrackColor)
                .pointerInput(Unit) {
                    // The pointerInput keys are constants, so this block starts once and keeps the
                    // sliderMax computed here for as long as it runs.
                    val sliderMax = with(density) { screenWidthDp.dp.toPx() }
                    // touchX tracks the raw finger position and may leave the track, while
                    // lastValidWidth is clamped to 0..sliderMax, so dragging back only moves the
                    // fill once the finger returns over the track.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            isTouching = true
                            touchX = offset.x
                        },
                        onDragEnd = {
                            timesReleased++
                            onStopDrag(maxOf(AppUtils.applyPercent(max, width), min))
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            touchX += dragAmount
                            lastValidWidth = touchX.coerceIn(0f, sliderMax)
                            percent = (lastValidWidth * 100 / sliderMax).toInt()
                            width = percent.coerceIn(0, 100)
                            onChange(maxOf(AppUtils.applyPercent(max, width), min))
                        }
                    )
                }
                .pointerInput(1) {
                    val sliderMax = with(density) { screenWidthDp.dp.toPx() }
                    // Kept in a separate pointerInput from the drag detector so both detectors run
                    // on the track; a tap reports the same value to onChange and onStopDrag at
                    // once.
                    detectTapGestures(
                        onDoubleTap = {
                            timesReset++
                            onReset()
                        },
                        onTap = { offset ->
                            touchX = offset.x
                            lastValidWidth = touchX.coerceIn(0f, sliderMax)
                            percent = (lastValidWidth * 100 / sliderMax).toInt()
                            width = percent.coerceIn(0, 100)
                            val newValue = maxOf(AppUtils.applyPercent(max, width), min)
                            onChange(newValue)
                            onStopDrag(newValue)
                        }
                    )
                }
        ) {
        }
        // The accent fill is drawn from the left edge to lastValidWidth, slightly taller than the
        // 3 dp track behind it.
        Row(
            modifier = Modifier
                .width(with(density) { lastValidWidth.toDp() })
                .height(5.dp)
                .clip(AppUtils.roundedRegular)
                .background(AccentColor)
        ) {
        }
        // Shifting left by half the thumb size puts the centre of the circle exactly at the end of
        // the fill; while touched it also drops by 1 dp.
        Box(
            modifier = Modifier
                .offset(
                    x = with(density) { lastValidWidth.toDp() } - thumbSize / 2,
                    y = if (isTouching) 1.dp else 0.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            if (!always && isTouching) {
                // The bubble shows the same number the callbacks receive, never less than min.
                val internal = if (AppUtils.applyPercent(max, width) < min) min else AppUtils.applyPercent(max, width)
                // Pushes the bubble inwards near both ends of the track
                val bubbleOffsetX = when {
                    // For example width 97 moves the bubble 25 dp left, and width 3 moves it 25 dp
                    // right, so it stays within the control at either end.
                    width > 95 -> -25
                    width < 5 -> 25
                    AppUtils.applyPercent(max, width) > 10 -> -2
                    else -> 0
                }
                Text(
                    text = internal.toString(),
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(x = bubbleOffsetX.dp, y = (-30).dp)
                        .border(5.dp, AccentColor)
                        .padding(1.dp),
                    color = colors.textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }

            Canvas(modifier = Modifier.size(thumbSize)) {
                drawCircle(color = Color.White)
            }
        }

        // True while the value is below half of max, with integer halving; for example max 60
        // makes the threshold 30. The left label is emphasised then, the right one otherwise.
        val aboveWidth = AppUtils.applyPercent(max, width) < max / 2
        if (showLabels) {
            Row(
                modifier = AppUtils.noRippleClickable(
                    Modifier
                        .padding(vertical = 20.dp)
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth(),
                    true
                ) {},
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    text = leftLabel,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = if (aboveWidth) AccentColor else ChatColor,
                    fontSize = 14.sp,
                    fontWeight = if (aboveWidth) FontWeight.Bold else FontWeight.Normal
                )
                Text(
                    text = rightLabel,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = if (!aboveWidth) AccentColor else ChatColor,
                    fontSize = 14.sp,
                    fontWeight = if (!aboveWidth) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

/**
 * A thread with no Looper returns null from myLooper, which never equals the main Looper, so such
 * threads always throw as well.
 */
fun checkMainThread(message: String?) {
    if (Looper.getMainLooper() != Looper.myLooper()) {
        throw IllegalStateException(message)
    }
}

/**
 * The caller owns the returned file; nothing here deletes it.
 */
fun createFontTempFile(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    // Adding the process and thread ids keeps concurrent callers apart, and the counter handles
    // leftovers, giving names like .font<pid>-<tid>-0 up to -99.
    val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
    for (i in 0 until 100) {
        val file = File(cacheDir, prefix + i)
        try {
            // createNewFile returns false when the name already exists, so the loop moves on;
            // after 100 taken or failing names the function returns null.
            if (file.createNewFile()) {
                return file
            }
        } catch (ignored: IOException) {
            // try the next file name
        }
    }
    return null
}

/**
 * A null value writes nothing at all, so a reader sees the field as absent rather than as false.
 */
fun writeNullableBoolean(parcel: Parcel, id: Int, value: Boolean?) {
    if (value == null) {
        return
    }
    // Field header: id in the low bits, payload size 4 in the high 16 bits
    parcel.writeInt(id or 0x40000)
    // The payload is a single int holding 1 for true and 0 for false, matching the four bytes
    // declared in the header.
    parcel.writeInt(if (value) 1 else 0)
}
