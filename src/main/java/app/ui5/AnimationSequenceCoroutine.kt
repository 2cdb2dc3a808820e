/*
 * Sets the float state to 300, waits 3 s, sets it to 10, waits 3 s more, then sets navigation to
 * 1.
 */
package app.ui5

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState

suspend fun AnimationSequenceCoroutine(
    animatable: MutableFloatState,
    navigation: MutableIntState
) {
    animatable.floatValue = 300f
    kotlinx.coroutines.delay(3000)
    animatable.floatValue = 10f
    kotlinx.coroutines.delay(3000)
    navigation.intValue = 1
}
