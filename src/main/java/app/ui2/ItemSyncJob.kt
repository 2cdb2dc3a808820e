package app.ui2

/**
 * Coroutine body that scrolls [scrollState] to its end.
 */
class ItemSyncJob(
    private val scrollState: t.v2_2,
) {
    suspend operator fun invoke() {
        scrollState.j(scrollState.h())
    }
}
