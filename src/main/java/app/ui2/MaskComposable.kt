/*
 * Chooses one of three image composables by resultMode and hands each the same bitmap, the two
 * ints and the same callbacks. Nothing is stored or remembered between compositions, so every
 * recomposition calls the chosen component again.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import z1.ShowSaveDialog

/**
 * Composable wrapper that shows one of three image components for [paramObj],
 * chosen by [resultMode].
 */
class MaskComposable(
    private val paramObj: Bitmap,
    private val resolution: Int,
    private val secondaryValue: Int,
    private val viewModel: () -> Unit,
    private val alphaValue: () -> Unit,
    private val callbacks: Function<Unit>,
    private val strikethrough: () -> Unit,
    private val resultMode: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Modes 0 and 1 cast callbacks to a two-argument function and every other value casts it
        // to a one-argument function, so the function passed in must take the arity that matches
        // the mode.
        when (resultMode) {
            0 -> ImageStyleDialog(
                paramObj, resolution, secondaryValue, viewModel,
                alphaValue, callbacks as (Any?, Any?) -> Unit, strikethrough
            )
            1 -> ShowSaveDialog(
                paramObj, resolution, secondaryValue, viewModel,
                alphaValue, callbacks as (Any?, Any?) -> Unit, strikethrough
            )
            else -> ImageSelectionScreen(
                paramObj, resolution, secondaryValue, viewModel,
                alphaValue, callbacks as (Any?) -> Unit, strikethrough
            )
        }
    }
}
