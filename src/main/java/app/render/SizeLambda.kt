package app.render

import kotlin.jvm.internal.Lambda

/**
 * One class serves several callbacks; kind picks the branch, and any kind other than 0 or 1 runs
 * J0 and returns Unit.
 */
class SizeLambda(
    val owner: LayoutOwner,
    val kind: Int,
) : Lambda<Any>(0),
    () -> Any {
    fun value(): Long {
        return when (this.kind) {
            // Falls back to a packed pair of NaN coordinates when there is no value
            0 -> (owner.V.value as w1.t_2?)?.S(0L) ?: 9205357640488583168L
            else -> owner.X
        }
    }

    override fun invoke(): Any {
        return when (this.kind) {
            0 -> g1.c_2(value())
            1 -> g1.c_2(value())
            else -> {
                owner.J0()
                Unit
            }
        }
    }
}
