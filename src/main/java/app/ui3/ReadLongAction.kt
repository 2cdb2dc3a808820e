package app.ui3

import kotlin.jvm.internal.Lambda

/**
 * Ignores its argument. Callers share INSTANCE.
 */
class ReadLongAction : Lambda<Unit>(1), Function1<g1.c_2, Unit> {

    override fun invoke(position: g1.c_2) {
    }

    companion object {
        @JvmField
        val INSTANCE = ReadLongAction()
    }
}
