/*
 * A no-op zero-argument callback, and INSTANCE is its shared instance.
 */
package app.ui3

import kotlin.jvm.internal.Lambda

class EmptyAction3 : Lambda<Unit>(0), Function0<Unit> {

    override fun invoke() {
    }

    companion object {
        @JvmField
        val INSTANCE = EmptyAction3()
    }
}
