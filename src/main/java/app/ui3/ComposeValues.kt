@file:JvmName("ComposeValues")

package app.ui3

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import app.theme.AppColors

/**
 * Boxes a float as a Dp for the Java coroutine bodies, which cannot build the value class
 * themselves; they store it in a MutableState of Dp.
 */
fun boxDp(value: Float): Any = Dp(value)

/** The x of a boxed Offset that a gesture passes to a Java coroutine body. */
fun offsetX(offset: Any): Float = (offset as Offset).x

/** The brand colour as an ARGB int, for the notification builder in GenerationNotifier. */
fun brandColorArgb(): Int = AppColors.brandColor.toArgb()
