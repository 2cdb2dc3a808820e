/*
 * Each getter casts its state's value to the type its Java caller expects. A value of another type
 * fails the cast at the call. A null value also fails, except in the bitmap getter, whose nullable
 * return lets null through.
 */
package app.ui3

import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation2.GenerationManager
import app.ui5.ModelData

/**
 * Reads of the generation screen's states, typed, for the Java tasks that take them untyped
 * (GenerateImageTask, SaveSnapshot).
 */
object GenerationScreen {
    @JvmStatic
    fun getModelState2(state: MutableState<*>): ModelData = state.value as ModelData

    @JvmStatic
    fun getIntState2(state: MutableIntState): Int = state.intValue

    @JvmStatic
    fun getIntState3(state: MutableIntState): Int = state.intValue

    @JvmStatic
    fun getBitmapState4(state: MutableState<*>): Bitmap? = state.value as Bitmap?

    @JvmStatic
    fun getGenerationState(state: MutableState<*>): GenerationManager = state.value as GenerationManager

    @JvmStatic
    fun getMapState7(state: MutableState<*>): Map<*, *> = state.value as Map<*, *>

    @JvmStatic
    fun getListState3(state: MutableState<*>): List<*> = state.value as List<*>
}
