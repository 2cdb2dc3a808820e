/*
 * Provides a shared zero-argument lambda that does nothing when invoked.
 */
package app.model.editor

import kotlin.jvm.internal.Lambda

class NoOpLambda : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {}

    companion object {
        @JvmField
        val INSTANCE = NoOpLambda()
    }
}
