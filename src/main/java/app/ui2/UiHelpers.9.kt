/*
 * Shows a full-screen prompt asking whether to watch an ad to generate an image, and holds a few
 * standalone helpers: packing two floats into a Long, finding the last element of an Int
 * progression, checking an index, and starting a suspend block with context elements in place. The
 * prompt draws a backdrop with a centered panel and three buttons, and each button only calls the
 * callback passed in. The helpers share no state. withContextSuspend depends on
 * withCoroutineContext to put the context in place before the block starts and to restore it
 * afterwards.
 */
package app.ui2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

@JvmField
var cachedGraphic: h1.e0_2? = null

@Composable
fun ShowWatchAdDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onSubscribe: () -> Unit
) {
    // go is the result of applyPercent on the screen width with 90, minus 20. The panel adds the
    // 20 back, and the buttons get 25, 45 and 25 percent of go, 95 in all.
    val go = AppUtils.applyPercent(AppUtils.getScreenWidthDp(),90)-20
    // Tapping the backdrop outside the panel navigates back via the router with ERROR_INFO.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.surfaceColor)
            .noRippleClickable({ AppUtils.router.goBack(AppRoutes.ERROR_INFO)}, true),
        contentAlignment = Alignment.Center
    ) {
        // The empty no-ripple click handler takes taps on the panel, so they don't fall through to
        // the backdrop's handler and close the prompt.
        Column(
            modifier = Modifier
                .padding(horizontal = 25.dp)
                .width((go + 20).dp)
                .clip(AppUtils.roundedCorners(10f))
                .background(AppColors.borderColor)
                .padding(5.dp)
                .noRippleClickable({  }, true),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Watch ad to generate image?", color = AppColors.errorColor, fontWeight = l2.n_2.e)
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = y.g_2.h,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(go, 25).dp)
                        .height(45.dp)
                        .clip(AppUtils.roundedCorners(10f))
                        .background(AppColors.textColor)
                        .clickable { onCancel() },
                    contentAlignment = Alignment.Center
                ) {
                    Text("Cancel", color = AppColors.dimColor)
                }

                Box(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(go, 45).dp)
                        .height(45.dp)
                        .clip(AppUtils.roundedCorners(10f))
                        .border(1.dp, Brush.linearGradient(AppUtils.colors), AppUtils.roundedCorners(10f))
                        .background(AppColors.surfaceColor)
                        .clickable { onSubscribe()},
                    contentAlignment = Alignment.Center
                ) {
                    // The Lottie graphic and the label share one centered Box, so they are drawn
                    // stacked on top of each other.
                    LottieGift(7, 45)
                    Text("Subscribe", color = AppColors.dimColor, fontWeight = l2.n_2.B)
                }

                Box(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(go, 25).dp)
                        .height(45.dp)
                        .clip(AppUtils.roundedCorners(10f))
                        .background(AppColors.primaryColor)
                        .clickable { onConfirm()},
                    contentAlignment = Alignment.Center
                ) {
                    Text("Watch Ad", color = AppColors.cancelColor)
                }
            }

        }

    }
}


/**
 * val1's bits go in the high 32 bits and val2's in the low 32. The mask is needed because toLong
 * sign-extends: for -1f the sign bit is set, and without the mask the high half would become all
 * ones.
 */
fun packFloats(val1: Float, val2:Float): Long {
    val i1 = val1.toRawBits().toLong()
    val i2 = val2.toRawBits().toLong()
    return i1 shl 32 or (i2 and 0xFFFFFFFFL)
}

/**
 * For example, start 0, end 10, step 3: differenceModulo gives mod(1 - 0, 3) = 1, so the result is
 * 9. For start 10, end 0, step -3: 0 + 1 = 1, which matches the sequence 10, 7, 4, 1. An empty
 * range returns end.
 */
fun getProgressionLastElement(start: Int, end: Int, step: Int): Int = when {
    step > 0 -> if (start >= end) end else end - differenceModulo(end, start, step)
    step < 0 -> if (start <= end) end else end + differenceModulo(start, end, -step)
    else -> throw kotlin.IllegalArgumentException("Step is zero.")
}

/**
 * Gives (a - b) mod c without computing a - b directly, because each operand is reduced first.
 */
private fun differenceModulo(a: Int, b: Int, c: Int): Int {
    return mod(mod(a, c) - mod(b, c), c)
}

/**
 * Always non-negative for positive b: -7 % 3 is -1, which becomes 2.
 */
private fun mod(a: Int, b: Int): Int {
    val mod = a % b
    return if (mod >= 0) mod else mod + b
}

/**
 * Valid indices are 0 until size, so a size of 0 rejects every index.
 */
fun checkIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        throw IndexOutOfBoundsException("index: $index, size: $size")
    }
}

// Runs the block with the given value directly in the caller's frame, with the thread context of [context] installed.
internal suspend fun <T, V> withContextSuspend(
    context: CoroutineContext,
    value: V,
    countOrElement: Any?,
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { uCont ->
    withCoroutineContext(context, countOrElement) {
        // The block starts in the caller's frame with no dispatch. If it returns
        // COROUTINE_SUSPENDED the caller suspends; otherwise its value is returned at once.
        block.startCoroutineUninterceptedOrReturn(value, vc.y_2(uCont, context))
    }
}

// Installs the thread context elements of [context] while [block] runs and restores the previous state afterwards.
@Suppress("NOTHING_TO_INLINE")
private inline fun <T> withCoroutineContext(
    context: CoroutineContext,
    countOrElement: Any?,
    block: () -> T
): T {
    // The value from c is kept and passed to a in finally, so the previous state is restored even
    // when the block throws or suspends.
    val oldValue = wc.a0_2.c(context, countOrElement)
    try {
        return block()
    } finally {
        wc.a0_2.a(context, oldValue)
    }
}
