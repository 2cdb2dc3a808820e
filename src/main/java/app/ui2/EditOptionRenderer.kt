/*
 * Holds one option card's texts, resources and click handler; invoking it inside composition draws
 * them as an OptionCard, with titleRes passed as the action name.
 */
package app.ui2

import androidx.compose.runtime.Composable

class EditOptionRenderer(
    val titleRes: Int,
    val iconRes: Int,
    val changedFlags: Int,
    val title: String,
    val description: String,
    val onClick: (Any?) -> Unit,
) {
    @Composable
    operator fun invoke() {

        OptionCard(
            title = title,
            description = description,
            actionName = titleRes,
            actionIcon = iconRes,
            onClick = onClick,
        )

    }
}
