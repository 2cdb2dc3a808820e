/*
 * Groups four static helpers: a Compose slider, a looper-thread check, a settings-file reader and
 * a Parcel boolean writer. The slider keeps the thumb offset in pixel state (dist, copied into
 * position), derives a track percent from it, clamps that into progress, and reports every value
 * to its callbacks as progress * maxValue / 100. An incoming value is applied through a
 * LaunchedEffect only while no drag is running, so a gesture is not overwritten mid-drag. The
 * settings reader turns the first line of the settings file into nine booleans. The Parcel writer
 * emits a header int followed by a payload int.
 */
package app.ui2

import android.content.Context
import android.os.Looper
import android.os.Parcel
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.appearance.ThemeLoader
import app.modifiers.roundedBackground
import app.generation.Settings2
import app.subscription.UiUtils
import app.theme.Palette
import com.google.android.gms.internal.base.zau
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStreamReader

object ListHelpers {

    /**
     * Draws a track 90 percent of the screen wide, a filled bar and thumb at position, and two end
     * labels. Example with sliderWidth 300, density 2, minValue 0 and maxValue 50: the track is
     * 600 px, a tap at x 150 px gives percent 25 and progress 25, and both callbacks receive 12.5.
     * value is read in the same units, so value 25 places the thumb at 600 * 50 / 100 = 300 px.
     */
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
        // sliderWidth is a plain number later read as dp, so each pixel width below is
        // sliderWidth.dp converted with the current density.
        val screenWidth = UiUtils.screenWidth()
        val currentValue by rememberUpdatedState(value)
        // The gesture handlers below outlive a recomposition, so they call the latest callbacks
        // through these.
        val onDragStart by rememberUpdatedState(onDragStart)
        val onValueChange by rememberUpdatedState(onValueChange)
        val onStopDrag by rememberUpdatedState(onStopDrag)
        val sliderWidth = UiUtils.percentOf(screenWidth, 90)
        val density = LocalDensity.current
        // dist is the raw thumb offset in pixels and starts at 20; the value effect below replaces
        // it on first composition, because no drag is running yet.
        var dist by remember { mutableFloatStateOf(20f) }
        var position by remember {
            mutableFloatStateOf(
                if (dist < 0f) 0f
                else if (dist > with(density) { sliderWidth.dp.toPx() }) sliderWidth.toFloat()
                else dist
            )
        }
        // With 20 px on a 600 px track, this starts at about 3.33 percent.
        var percent by remember { mutableFloatStateOf(position * 100f / with(density) { sliderWidth.dp.toPx() }) }
        // progress is kept in percent of the track; an empty track falls back to minValue's percent
        var progress by remember {
            mutableFloatStateOf(
                if (percent < 0f) minValue * 100f / maxValue
                else if (percent >= 100f) 100f
                else if (percent != 0f) percent
                else minValue * 100f / maxValue
            )
        }
        // While true, the thumb grows from 15 to 20 dp, the value bubble shows and the value
        // effect leaves the thumb alone.
        var isDragging by remember { mutableStateOf(false) }
        // Counts drag starts; its effect sets isDragging to true once the count is above zero.
        var dragTick by remember { mutableIntStateOf(0) }
        val thumbSize = if (!isDragging) 15.dp else 20.dp
        val context = LocalContext.current
        // Loaded once and kept across recompositions; only textColor is read here.
        val colors by remember { mutableStateOf(ThemeLoader.loadColors(context)) }
        // Runs on first composition and on each change of value. Values below minValue are raised
        // to minValue before becoming a percent, and all four position states are rewritten
        // together so the bar, thumb and labels agree.
        LaunchedEffect(value) {
            if (!isDragging) {
                val widthPx = with(density) { sliderWidth.dp.toPx() }
                progress = maxOf(currentValue, minValue) * 100f / maxValue
                dist = widthPx * progress / 100f
                position = dist
                percent = position * 100f / widthPx
            }
        }
        // Bumped on each tap and drag end, then reset to zero by its effect.
        var tapTick by remember { mutableIntStateOf(0) }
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
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(UiUtils.getDefaultCorners())
                    .background(Palette.track)
                    .pointerInput(enabled) {
                        // The detector restarts whenever enabled changes, because the enclosing
                        // pointerInput is keyed on it. onDragEnd is not gated by enabled, so every
                        // drag end clears isDragging and reports the current progress through
                        // onStopDrag.
                        detectHorizontalDragGestures(
                            onDragStart = {
                                if (enabled) {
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
                                    // Consumed so other pointer handlers do not also act on this
                                    // drag.
                                    change.consume()
                                    val widthPx = with(density) { sliderWidth.dp.toPx() }
                                    // Drag deltas accumulate into dist, clamped to the track: 590
                                    // + 30 on a 600 px track stays at 600, which gives percent
                                    // 100.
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
                                    // Fires on every drag move; onStopDrag fires once, when the
                                    // drag ends.
                                    onValueChange(progress * maxValue / 100f)
                                }
                            }
                        )
                    }
                    .pointerInput(1, enabled) {
                        // Moves the thumb straight to the tapped x after calling onDragStart, then
                        // reports the value both as a change and as a stop. isDragging is not set
                        // here, so a tap shows no value bubble.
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
            // The filled part of the track is as wide as the thumb's pixel position.
            Row(
                modifier = Modifier
                    .width(with(density) { position.toDp() })
                    .height(5.dp)
                    .clip(UiUtils.getDefaultCorners())
                    .background(Palette.accent)
            ) {
            }
            // Subtracting half the thumb size centres the thumb on position; while dragging it
            // also drops 1 dp.
            Box(
                modifier = Modifier.offset(
                    x = with(density) { position.toDp() } - thumbSize / 2,
                    y = if (isDragging) 1.dp else 0.dp
                ),
                contentAlignment = Alignment.Center
            ) {
                if (!hideValue && isDragging) {
                    // The shown value is never below minValue, even though progress at 0 percent
                    // already maps back to minValue.
                    var result =
                        if ((progress * maxValue / 100f) < minValue) minValue.toString() else (progress * maxValue / 100f).toString()
                    // Keeps one digit after the dot by cutting, not rounding: 12.57 becomes 12.5,
                    // while 3.0 is left as it is.
                    if (result.split(".")[1].length > 1) {
                        result = "${
                            result.split(".")[0]
                        }.${result.split(".")[1].substring(0, 1)}"
                    }
                    // Near either end the bubble is shifted 25 dp inward to stay over the track;
                    // otherwise a three-character text such as 5.0 moves 5 dp left and longer text
                    // moves 10 dp left.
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
                            Palette.accent
                        ).padding(1.dp),
                        color = colors.textColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold,
                        textAlign = TextAlign.Center
                    )
                }
                Canvas(modifier = Modifier.size(thumbSize)) {
                    drawCircle(color = Palette.accent)
                }
            }
            // The left label is highlighted while the reported value is below half of maxValue;
            // with maxValue 50, a value of 24.9 highlights the left label and 25 highlights the
            // right one.
            val leftActive = progress * maxValue / 100f < maxValue / 2
            // Labels are drawn only when the slider is enabled.
            if (enabled) {
                Row(
                    modifier = UiUtils.withSemantics(
                        Modifier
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
                        color = if (leftActive) Palette.accent else Palette.inactive,
                        fontSize = 14.sp,
                        fontWeight = if (leftActive) FontWeight.Bold else FontWeight.Normal
                    )
                    Text(
                        text = rightLabel,
                        modifier = Modifier.padding(bottom = 10.dp),
                        color = if (!leftActive) Palette.accent else Palette.inactive,
                        fontSize = 14.sp,
                        fontWeight = if (!leftActive) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }

    /**
     * Throws IllegalStateException unless the calling thread's Looper is the very same object as
     * looperHost.looper. A thread without a looper is named "null current looper" in the message.
     */
    @JvmStatic
    fun assertOnLooperThread(looperHost: zau) {
        val looper = Looper.myLooper()
        if (looper !== looperHost.looper) {
            val threadName = looper?.thread?.name ?: "null current looper"
            val expectedThreadName = looperHost.looper.thread.name
            throw java.lang.IllegalStateException("Must be called on $expectedThreadName thread, but got $threadName.")
        }
    }

    /**
     * Reads only the first line of the settings file and maps its first nine comma-separated
     * fields to Settings2. Each flag is true only when its field is exactly "true", and fields
     * past the ninth are ignored. An empty line, an unreadable file or fewer than nine fields end
     * in the default Settings2(); a short line does so because the index error is caught below.
     */
    @JvmStatic
    fun loadCachedFlags(context: Context): Settings2 {
        try {
            if (UiUtils.settingsFile(context).exists()) {
                val stream = FileInputStream(UiUtils.settingsFile(context))
                val reader = BufferedReader(InputStreamReader(stream))
                // use closes the reader, and with it the stream, once the single line has been
                // read.
                val line = reader.use { it.readLine() }
                if (!line.isNullOrEmpty()) {
                    val values = line.split(",")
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
                // A missing file is created here before the method falls through to the default
                // return.
                UiUtils.createSettingsFile(context)
                loadCachedFlags(context)
            }
        } catch (e: Exception) {
            // Failures are only printed, never rethrown, so callers always get a Settings2.
            e.printStackTrace()
        }
        return Settings2()
    }

    /**
     * Writes two ints: a header built by OR-ing fieldId with a fixed constant, then 1 or 0 for the
     * value. For example, fieldId 3 gives the header 0x40003. fieldId must fit below that
     * constant's bit, or the two would mix.
     */
    @JvmStatic
    fun writeBoolean(parcel: Parcel, fieldId: Int, value: Boolean) {
        // field header: id in the low half, payload size of 4 bytes in the high half
        parcel.writeInt(fieldId or 0x40000)
        parcel.writeInt(if (value) 1 else 0)
    }
}
