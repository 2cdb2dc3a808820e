/*
 * Holds small helpers and two Compose UI pieces. The plain functions create lists, cap a Float,
 * clamp a Double, pack a text range into one Long, turn typed save/restore lambdas into a Compose
 * Saver, and write string arrays or lists into a Parcel between beginFieldHeader and
 * finishFieldHeader calls. FacePermissionNote draws a fixed warning banner. PromptEditor keeps no
 * text of its own. It reports every edit, clear and random pick through onValueChanged and starts
 * generation through generate, so the caller owns the prompt string and the enabled flag and must
 * pass the new string back in to see any change.
 */
package app.ui2

import android.os.Parcel
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.AppUtils
import com.calbetix.artgpt.R

// Like listOf(...): wraps the array, or gives the shared empty list when there are no elements
fun <T> listOfElements(vararg elements: T): List<T> {
    return if (elements.isNotEmpty()) elements.asList() else emptyList()
}

/**
 * Returns the smaller of value and maximum, with no lower bound. For example, atMost(7f, 5f) gives
 * 5f and atMost(-3f, 5f) gives -3f. If either argument is NaN, the comparison is false and value
 * comes back unchanged.
 */
fun atMost(value: Float, maximum: Float): Float {
    return if (value > maximum) maximum else value
}

/**
 * Bounds value to the closed range [minimum, maximum]. A range where minimum equals maximum is
 * allowed and always yields that one value. For example, clamp(5.0, 0.0, 3.0) returns 3.0 and
 * clamp(-1.0, 0.0, 3.0) returns 0.0. A NaN value fails both comparisons and is returned as NaN.
 */
fun clamp(value: Double, minimum: Double, maximum: Double): Double {
    // The range is checked before value is compared, so a reversed range throws even when value
    // would already fit.
    if (minimum > maximum) {
        throw IllegalArgumentException(
            "Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum."
        )
    }
    if (value < minimum) {
        return minimum
    }
    if (value > maximum) {
        return maximum
    }
    return value
}

// Packs start into the high 32 bits and end into the low 32 bits
fun packTextRange(start: Int, end: Int): Long {
    require(start >= 0) { "start cannot be negative. [start: $start, end: $end]" }
    require(end >= 0) { "end cannot be negative. [start: $start, end: $end]" }
    // For example, start 2 and end 5 give 0x0000000200000005. The start is read back by shifting
    // right 32 bits, and the end by masking the low 32 bits. Both checks above keep the values
    // non-negative, so the mask only drops the sign extension from toLong.
    return (start.toLong() shl 32) or (end.toLong() and 0xffffffffL)
}

/**
 * Passes the SaverScope receiver explicitly as the first argument of save. The restore lambda is
 * cast so that it accepts Any, which means callers must only feed it values that this save
 * produced.
 */
@Suppress("UNCHECKED_CAST")
fun <Original, Saveable> saverOf(
    save: SaverScope.(value: Original) -> Saveable,
    restore: (saved: Saveable) -> Original?
): Saver<Original, Any> = Saver(
    save = { value -> save(this, value) },
    restore = restore as (Any) -> Original?
)

/**
 * The field is written only for a non-null array. The payload goes between beginFieldHeader, whose
 * return value is handed on to finishFieldHeader, and finishFieldHeader itself.
 */
fun writeStringArray(parcel: Parcel, id: Int, values: Array<String>?, writeNull: Boolean) {
    if (values == null) {
        // A null array is written as a bare header, and only when asked for
        if (writeNull) {
            // The id is written as one int with no string data after it. Readers must therefore
            // handle a field that is present but carries nothing.
            parcel.writeInt(id or 0)
        }
        return
    }
    val start = beginFieldHeader(id, parcel)
    parcel.writeStringArray(values)
    finishFieldHeader(start, parcel)
}

/**
 * Unlike writeStringArray, a null list is always skipped and never leaves a header in the parcel.
 */
fun writeStringList(parcel: Parcel, id: Int, values: List<String>?) {
    if (values == null) {
        return
    }
    val start = beginFieldHeader(id, parcel)
    parcel.writeStringList(values)
    finishFieldHeader(start, parcel)
}

@Composable
fun FacePermissionNote() {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Clipping before background gives the fill its rounded corners. Padding after background
        // insets the icon and text inside the coloured area.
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
        AppColors.warning
    } else if (promptEntry.length > 1269) {
        AppColors.error
    } else if (promptEntry.isEmpty()) {
        AppColors.hint
    } else {
        AppColors.foreground
    }
    Column {
        // Tapping anywhere in this box requests focus for the text field. This only works because
        // the same focusRequester is attached to the BasicTextField below; without that,
        // requestFocus would throw.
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
                    // Clearing sends an empty string to the caller and drops focus. Until the
                    // caller passes the empty prompt back in, the button keeps its non-empty
                    // colours.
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
                // The field has no decoration and does not limit its own length. Text past 1269
                // characters is still accepted and only the counter colour marks it.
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
                // The counter shows the raw length even when it is over the limit, for example
                // 1300/1269.
                Text(text = "${promptEntry.length}/1269", fontSize = 14.sp, fontWeight = FontWeight.Medium, color = charCountColor)
                Row(modifier = Modifier.animateContentSize(), verticalAlignment = Alignment.CenterVertically) {
                    if (promptEntry.isNotEmpty()) {
                        Spacer(Modifier.width(5.dp))
                    }
                    // The random prompt is sent through onValueChanged like any typed edit, then
                    // focus moves to the field so the user can change it straight away.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(90.dp))
                            .background(AppColors.background)
                            .clickable(onClick = {
                                onValueChanged(getRandomPrompt())
                                focusRequester.requestFocus()
                            })
                            .padding(5.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // With an empty prompt the button shows its label next to the icon. Once
                        // there is text, only the icon remains, and the 3dp padding below keeps
                        // the pill from shrinking too much.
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
                    // The generate button exists only while there is text. When enabled is false,
                    // the click is turned off and the text and icon are tinted with the disabled
                    // colour instead of being removed.
                    if (promptEntry.isNotEmpty()) {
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
                            // The two branches draw the same image and differ only in the disabled
                            // tint.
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
