/*
 * Reads a value from owner.I as a Float on each call: i() for kind 0, h() for any other kind.
 */
package app.render

import kotlin.jvm.internal.Lambda

class FloatLambda(
    val owner: LayoutOwner2,
    val kind: Int,
) : Lambda<Float>(0),
    () -> Float {
    fun value(): Float {
        return when (this.kind) {
            0 -> owner.I.i().toFloat()
            else -> owner.I.h().toFloat()
        }
    }

    override fun invoke(): Float {
        return value()
    }
}
