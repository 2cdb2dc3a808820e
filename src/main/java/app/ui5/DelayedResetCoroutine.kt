/*
 * Sets the total back to 1, then after 300 ms reports false through changeValue.
 */
package app.ui5

import androidx.compose.runtime.MutableIntState

suspend fun delayedReset(changeValue: (Boolean)-> Unit, changeTotal: MutableIntState) {
    changeTotal.intValue = 1
    kotlinx.coroutines.delay(300)

    changeValue(false)
}
