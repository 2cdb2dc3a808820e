package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.generation.AppUtils

/** A click without ripple on this modifier (AppUtils.onClickModifier), under the names the edit screens call. */
fun Modifier.noRippleClickable(onClick: () -> Unit, enabled: Boolean = true): Modifier = AppUtils.onClickModifier(this, onClick, enabled)

fun Modifier.consumeClicks(onClick: () -> Unit, enabled: Boolean = true): Modifier = AppUtils.onClickModifier(this, onClick, enabled)

/** The screen's width (AppUtils.getScreenWidthDp). */
@Composable
fun screenWidth(): Dp = AppUtils.getScreenWidthDp().dp

/** percent % of a width, in whole dp (AppUtils.applyPercent). */
fun percentOf(width: Dp, percent: Int): Int = AppUtils.applyPercent(width.value.toInt(), percent)

/** percent % of this width (percentOf), as a width. */
fun Dp.percent(percent: Int): Dp = percentOf(this, percent).dp
