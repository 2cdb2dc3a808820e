/*
 * A suspend function that calls state.a(key), then calls entry.a() when entry is non-null.
 */
package app.render

class ReleaseCoroutine(
    val state: x.m_2,
    val key: x.k_2,
    val entry: rc.m0_2?,
) : suspend (rc.b0_2) -> Unit {
    override suspend fun invoke(scope: rc.b0_2) {
        state.a(key)
        entry?.a()
    }
}
