/*
 * Composable content lambda that draws a ParamWidgets.ParamChip from the captured label,
 * selection, colors, size and modifier. It ignores the incoming changedFlags and passes the
 * captured changed, with its lowest bit set, through updateChangedFlags. defaults is passed
 * through unchanged.
 */
package app.ui3

import androidx.compose.runtime.Composer
import composeutil.ComposeFlags
import kotlin.jvm.internal.Lambda
import widgets.ParamWidgets

class ImageParamsAction(
    val label: String,
    val selected: Boolean,
    val backgroundColor: Long,
    val contentColor: Long,
    val size: Int,
    val modifier: a1.m_2,
    val changed: Int,
    val defaults: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        ParamWidgets.ParamChip(
            label,
            selected,
            backgroundColor,
            contentColor,
            size,
            modifier,
            composer,
            ComposeFlags.updateChangedFlags(changed or 1),
            defaults
        )
    }
}
