package app.ui3

import androidx.compose.runtime.Composable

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
        onAnimate: Function2<Any?, Any?, Any?>,
) {
    // Several adjacent Booleans and the two Long times share types, so argument order matters.
    UiHelpers.showLabelled(name, label, selected, level, enabled, visible, checked, startTime, endTime, onAnimate)
}
