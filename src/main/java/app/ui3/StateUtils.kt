/*
 * Gives Java callers typed getters over Compose states. Each method reads the state's current
 * value and casts it, so a state holding another type throws ClassCastException at the read, not
 * where the state was made. @JvmStatic lets Java call the methods on the class directly.
 */
package app.ui3

import android.graphics.Bitmap
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation2.GenerationManager
import app.ui5.ModelData

/** Typed reads of the editor's states, for the Java tasks that take them untyped (SaveImageTask). */
object StateUtils {
    @JvmStatic
    fun readFormat(state: MutableIntState): Int = state.intValue

    @JvmStatic
    fun readSampleSize(state: MutableIntState): Int = state.intValue

    /**
     * The cast is non-null, so a state holding null throws here, while readBitmap lets null
     * through.
     */
    @JvmStatic
    fun readModel(state: MutableState<*>): ModelData = state.value as ModelData

    @JvmStatic
    fun readBitmap(state: MutableState<*>): Bitmap? = state.value as Bitmap?

    @JvmStatic
    fun readGenerationManager(state: MutableState<*>): GenerationManager = state.value as GenerationManager

    @JvmStatic
    fun readLayers(state: MutableState<*>): List<*> = state.value as List<*>

    @JvmStatic
    fun readTags(state: MutableState<*>): Map<*, *> = state.value as Map<*, *>
}
