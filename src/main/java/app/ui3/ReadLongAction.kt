/*
 * A shared no-op callback taking an Offset, and the position it receives is ignored.
 */
package app.ui3

import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Lambda

class ReadLongAction : Lambda<Unit>(1), Function1<Offset, Unit> {

    override fun invoke(position: Offset) {
    }

    companion object {
        @JvmField
        val INSTANCE = ReadLongAction()
    }
}
