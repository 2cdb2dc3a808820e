/*
 * Builds a new ScrollState from the stored size on each call.
 */
package app.render

import kotlin.jvm.internal.Lambda

class CreateLambda(
    val size: Int,
) : Lambda<ScrollState>(0),
    () -> ScrollState {
    override fun invoke(): ScrollState {
        return ScrollState(size)
    }
}
