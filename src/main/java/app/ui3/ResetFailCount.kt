package app.ui3

import androidx.compose.runtime.MutableState
import app.generation2.GenerationManager

/**
 * ConsecutiveFailHandler's callback for one entry: once updateImages is done, the entry's count of
 * failures in a row starts again from 0.
 */
class ResetFailCount(private val entry: Map.Entry<String, Int>, private val state: MutableState<*>) : () -> Unit {
    override fun invoke() {
        val failures = GenerationManager.requestMap
        failures.postValue(failures.value.orEmpty() + (entry.key to 0))
    }
}
