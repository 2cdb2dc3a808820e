/*
 * Reports a ScrollState condition on each call: kind 0 tests i() > 0, and any other kind tests i()
 * < h().
 */
package app.render

import kotlin.jvm.internal.Lambda

class BooleanLambda(
    val state: ScrollState,
    val kind: Int,
) : Lambda<Boolean>(0),
    () -> Boolean {
    fun value(): Boolean {
        return when (this.kind) {
            0 -> state.i() > 0
            else -> state.i() < state.h()
        }
    }

    override fun invoke(): Boolean {
        return value()
    }
}
