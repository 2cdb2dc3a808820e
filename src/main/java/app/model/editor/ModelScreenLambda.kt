/*
 * Function object that renders one of three composables, chosen by variant, from arguments stored
 * when it was built. The first constructor takes variant explicitly; the second always sets it to
 * 2 and stores its arguments in the order the generation screen expects. invoke casts its untyped
 * arguments to a Composer and a number and calls content, which casts the stored fields back and
 * ORs 1 into changed before Dimension.updateChangedFlags.
 */
package app.model.editor

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composer
import cards.ModelCards
import generation.GenerationModel
import measure.Dimension
import models.CheckpointModel
import navigation.Navigator
import screens.ScreenState

class ModelScreenLambda : (Any?, Any?) -> Any? {

    /**
     * 0 selects the checkpoint card, 1 the image preview, and any other value the generation
     * screen.
     */
    private val variant: Int
    private val firstArg: Any?
    private val secondArg: Any?
    private val flag: Boolean
    private val thirdArg: Any?
    private val fourthArg: Any?
    private val changed: Int

    constructor(
        firstArg: Any?,
        secondArg: Any?,
        flag: Boolean,
        thirdArg: Function<*>,
        fourthArg: Function<*>,
        changed: Int,
        variant: Int
    ) {
        this.variant = variant
        this.firstArg = firstArg
        this.secondArg = secondArg
        this.flag = flag
        this.thirdArg = thirdArg
        this.fourthArg = fourthArg
        this.changed = changed
    }

    /**
     * thirdArg holds the model and fourthArg the context, matching the casts in the else branch of
     * content.
     */
    constructor(
        screenState: ScreenState,
        navigator: Navigator,
        model: GenerationModel,
        context: Context,
        flag: Boolean,
        changed: Int
    ) {
        this.variant = 2
        this.firstArg = screenState
        this.secondArg = navigator
        this.thirdArg = model
        this.fourthArg = context
        this.flag = flag
        this.changed = changed
    }

    @Suppress("UNCHECKED_CAST")
    fun content(composer: Composer, changedFlags: Int) {
        // Each branch's casts must match what the constructor stored; a mismatch throws
        // ClassCastException.
        when (variant) {
            0 -> ModelCards.checkpointCard(
                firstArg as CheckpointModel,
                secondArg as CheckpointModel,
                flag,
                thirdArg as (Any?) -> Any?,
                fourthArg as (Any?, Any?) -> Any?,
                composer,
                Dimension.updateChangedFlags(changed or 1)
            )
            1 -> ScreenHelpers.imagePreview(
                firstArg as Bitmap,
                secondArg as Context,
                flag,
                thirdArg as () -> Any?,
                fourthArg as () -> Any?,
                composer,
                Dimension.updateChangedFlags(changed or 1)
            )
            else -> ScreenHelpers.generationScreen(
                firstArg as ScreenState,
                secondArg as Navigator,
                thirdArg as GenerationModel,
                fourthArg as Context,
                flag,
                composer,
                Dimension.updateChangedFlags(changed or 1)
            )
        }
    }

    /**
     * composer must be a Composer and changedArg a Number, or the casts throw.
     */
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        when (variant) {
            0 -> content(composer as Composer, (changedArg as Number).toInt())
            1 -> content(composer as Composer, (changedArg as Number).toInt())
            else -> content(composer as Composer, (changedArg as Number).toInt())
        }
        // Returns Unit in every case.
        return Unit
    }
}
