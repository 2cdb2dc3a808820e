package app.ui2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.layout.LazyLayoutIntervalContent

/**
 * Action that calls [callback] with [index]. In mode 3 the call happens only when
 * [index] is 4; from mode 7 on, [callback] is looked up with [index] and the result
 * is returned.
 */
class ActionDispatcher(
    private val index: Int,
    private val mode: Int,
    private val callback: Any,
) : () -> Any? {

    /**
     * Fixes mode 3, so callback runs only when index is 4.
     */
    constructor(index: Int, callback: (Int) -> Unit) : this(index, 3, callback)

    @OptIn(ExperimentalFoundationApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        // Any unlisted mode, negatives included, takes the lookup branch and needs an i0.n_2
        // callback.
        when (mode) {
            0, 1, 2, 4, 5, 6 -> (callback as (Int) -> Unit).invoke(index)
            3 -> if (index == 4) (callback as (Int) -> Unit).invoke(index)
            else -> return (callback as LazyLayoutIntervalContent<*>).intervals[index]
        }
        // Unit is returned for every callback mode, including mode 3 when nothing ran.
        return Unit
    }
}
