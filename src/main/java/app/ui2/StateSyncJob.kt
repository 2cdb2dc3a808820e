package app.ui2

/**
 * Coroutine body that scrolls [scrollState] to its end.
 */
class StateSyncJob(
    private val scrollState: t.v2_2,
) {
    suspend operator fun invoke() {
        // The target is read once; content added later is not followed.
        scrollState.j(scrollState.h())
    }
}
