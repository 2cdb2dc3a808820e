/*
 * Repeats without end: each pass calls owner.Z?.e(), and while owner.U is set it suspends, then
 * calls d() on U as a FrameUpdater.
 */
package app.render

import kotlin.coroutines.coroutineContext

class ResumeCoroutine(
    val owner: LayoutOwner,
) : suspend (rc.b0_2) -> Unit {
    override suspend fun invoke(scope: rc.b0_2) {
        while (true) {
            owner.Z?.e()
            if (owner.U != null) {
                // Wait for the next frame before notifying the listener
                kotlin.jvm.internal.j_2.n0(coroutineContext).q(s.u1_2(1, s.n2_2.f))
                // U is read again after resuming, since it may have been cleared during the wait.
                val listener = owner.U
                if (listener != null) {
                    (listener as FrameUpdater).d()
                }
            }
        }
    }
}
