package app.ui2

import androidx.compose.runtime.Composer
import m8.a_2

class EditOptionRenderer(
    val titleRes: Int,
    val iconRes: Int,
    val changedFlags: Int,
    val title: String,
    val description: String,
    val onClick: (Any?) -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * The lowest bit of changedFlags is always set before the value goes through a_2.O. Other bits
     * pass through unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {

        OptionCard(
            title = title,
            description = description,
            actionName = titleRes,
            actionIcon = iconRes,
            onClick = onClick,
            composer = composer,
            changedFlags = a_2.O(changedFlags or 1),
        )

    }
}
