/*
 * Raises the shared counter by one every 500 ms, total minus one times.
 */
package app.ui5

import androidx.compose.runtime.MutableIntState

suspend fun counterIncrement(total: Int, currentValue: MutableIntState){
    repeat(total -1){
        kotlinx.coroutines.delay(500)
        currentValue.intValue += 1
    }
}
