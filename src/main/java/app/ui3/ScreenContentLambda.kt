/*
 * Recomposition callback that calls ScreenContent again with the captured value and defaults,
 * setting the lowest changed bit; the passed Int is ignored.
 */
package app.ui3

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import content.ScreenContent

class ScreenContentLambda(
    val changed: Int,
    val value: Long,
    val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        val flags = updateChangedFlags(changed or 1)
        ScreenContent(value, composer, flags, defaults)
    }
}
