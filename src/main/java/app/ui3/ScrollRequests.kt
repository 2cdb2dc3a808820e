package app.ui3

/**
 * What LoadStatusTask does with the scroll position once loading ends: go to the top, go to the
 * saved position of the current source, or restore its position.
 */
enum class ScrollRequests {
    TOP,
    SAVED,
    RESTORE,
}
