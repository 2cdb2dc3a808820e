package app.ui3

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui2.UiHelpers

@Composable
fun LabeledToggleContent(
        name: String,
        label: String,
        selected: Boolean,
        level: Int,
        enabled: Boolean,
        visible: Boolean,
        checked: Boolean,
        startTime: Long,
        endTime: Long,
        onAnimate: @Composable () -> Unit,
) {
    // Several adjacent Booleans share a type, so argument order matters. The two Long times hold
    // the packed unselected and label colours.
    UiHelpers.ShowLabelled(name, label, selected, level, enabled, visible, checked, Color(startTime.toULong()), Color(endTime.toULong()), onAnimate)
}
