/*
 * Forwards a bitmap, a string and the callbacks to a prompt editor, either the screen or the
 * dialog form. The private primary constructor stores a resultMode that only the two public
 * constructors set, 0 or 1. invoke() reads that mode on each composition.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.runtime.Composable

/**
 * Composable wrapper that shows the prompt editor for [paramObj] and [viewModel]:
 * the screen form when built with a two-argument [callbacks], the dialog form
 * when built with a three-argument one.
 */
class TextComposable private constructor(
    private val resultMode: Int,
    private val paramObj: Bitmap,
    private val resolution: Int,
    private val viewModel: String,
    private val secondaryValue: Int,
    private val textToAdd: () -> Unit,
    private val isSelected: () -> Unit,
    private val callbacks: Function<Unit>,
    private val onStartRename: () -> Unit,
) {
    /**
     * The leading String and the two-argument callbacks select this overload, and it fixes
     * resultMode at 0 for PromptEditScreen.
     */
    constructor(
        viewModel: String,
        paramObj: Bitmap,
        resolution: Int,
        secondaryValue: Int,
        textToAdd: () -> Unit,
        isSelected: () -> Unit,
        callbacks: Function2<*, *, Unit>,
        onStartRename: () -> Unit,
    ) : this(0, paramObj, resolution, viewModel, secondaryValue, textToAdd, isSelected, callbacks, onStartRename)

    /**
     * A leading Bitmap and three-argument callbacks select this overload instead, and it fixes
     * resultMode at 1.
     */
    constructor(
        paramObj: Bitmap,
        resolution: Int,
        viewModel: String,
        secondaryValue: Int,
        textToAdd: () -> Unit,
        isSelected: () -> Unit,
        callbacks: Function3<*, *, *, Unit>,
        onStartRename: () -> Unit,
    ) : this(1, paramObj, resolution, viewModel, secondaryValue, textToAdd, isSelected, callbacks, onStartRename)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke() {
        // Each cast matches the arity that the chosen constructor accepted, so the else branch
        // covers exactly mode 1.
        when (resultMode) {
            0 -> PromptEditScreen(
                viewModel, paramObj, resolution, secondaryValue,
                textToAdd, isSelected, callbacks as (Any?, Any?) -> Unit, onStartRename
            )
            else -> EditPromptDialog(
                paramObj, resolution, viewModel, secondaryValue,
                textToAdd, isSelected, callbacks as (Any?, Any?, Any?) -> Unit, onStartRename
            )
        }
    }
}
