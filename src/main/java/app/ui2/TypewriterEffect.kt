package app.ui2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Coroutine body that types out a greeting into [output] character by character,
 * waiting 100 ms before each character.
 */
class TypewriterEffect(
    private val output: MutableState<String>
) {
    suspend operator fun invoke() {
        val str = "What do you want to do today?"
        for (i in str.indices) {
            // The first character appears after 100 ms; all 29 take about 2.9 s.
            delay(100)
            // Appends to whatever output already holds.
            output.value += str[i]
        }
    }
}
