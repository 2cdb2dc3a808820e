/*
 * Composable content lambda that draws one of three widgets, chosen by mode: 0 a result banner, 1
 * a flow image card, any other value an option row. The three untyped fields are cast to the
 * chosen widget's parameter types, so the values stored must match the mode or a
 * ClassCastException follows. The widget's changed flags come from the captured changed with its
 * lowest bit forced on.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.Composer
import composeutil.ComposeFlags
import kotlin.jvm.internal.Lambda
import model.FlowImageItem
import model.OptionViews
import model.SelectableOption
import results.ResultBanners
import app.account.SignInViewModel
import widgets.ParamWidgets

class DialogContentRenderer(
    val first: Any?,
    val second: Any?,
    val selected: Boolean,
    val third: Any?,
    val changed: Int,
    val mode: Int,
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {

    /**
     * Fixes mode 2 and stores text in second and onSelect in third, the order in which the
     * option-row branch reads them back.
     */
    constructor(
        option: SelectableOption,
        selected: Boolean,
        text: String,
        onSelect: Function1<*, *>,
        changed: Int,
    ) : this(option, text, selected, onSelect, changed, 2)

    /**
     * The changedFlags argument is not used, and every branch passes the captured changed or 1
     * through updateChangedFlags.
     */
    fun content(composer: Composer, changedFlags: Int) {
        when (mode) {
            0 -> ResultBanners.showResultBanner(
                first as Context,
                second as k4.b0_2,
                selected,
                third as SignInViewModel,
                composer,
                ComposeFlags.updateChangedFlags(changed or 1)
            )
            1 -> ParamWidgets.FlowImageCard(
                first as String,
                second as FlowImageItem,
                selected,
                third as Function1<*, *>,
                composer,
                ComposeFlags.updateChangedFlags(changed or 1)
            )
            else -> OptionViews.OptionRow(
                first as SelectableOption,
                selected,
                second as String,
                third as Function1<*, *>,
                composer,
                ComposeFlags.updateChangedFlags(changed or 1)
            )
        }
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        content(composer, changedFlags)
    }
}
