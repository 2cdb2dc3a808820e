/*
 * Sets a shared Boolean state from a fixed index chosen at construction, and works as a
 * no-argument callback. invoke sends every index except 19 to update. update writes a fixed true
 * or false for most indices and flips the current value for 14, 15 and 21. Index 19 instead
 * returns the size of products and leaves the state alone.
 */
package app.ui3

import android.util.Log
import androidx.compose.runtime.MutableState
import app.billing.BillingManager
import app.ui5.products

class ActionStateSetter (private val state: MutableState<Boolean>, private val index: Int) : () -> Any {
    override fun invoke(): Any {
            when (index) {
                0 -> update()
                1 -> update()
                2 -> update()
                3 -> update()
                4 -> update()
                5 -> update()
                6 -> update()
                7 -> update()
                8 -> update()
                9 -> update()
                10 -> update()
                11 -> update()
                12 -> update()
                13 -> update()
                14 -> update()
                15 -> update()
                16 -> update()
                17 -> update()
                18 -> update()
                // This is the only branch that returns something other than Unit, and the only one
                // that skips update, so the state is not written.
                19 -> return products.size
                20 -> update()
                21 -> update()
                22 -> update()
                23 -> update()
                else -> update()
            }
        return Unit
    }

    /**
     * 0–13 and 16–23 set a fixed value, 14 and 15 and 21 flip the current one, and 14 reads it
     * the same way as 15 and 21. Index 19 and anything above 23 reach the else
     * branch here: it logs and sets false.
     */
    fun update() {
        // Toggle example: with the state false, index 14 sets true and a second call sets false
        // again. Indices 19, negative ones and those above 23 reach else; from invoke, only
        // negative or above-23 indices get there.
        when(index) {
            0 -> state.value = false
            1 -> state.value = false
            2 -> state.value = false
            3 -> state.value = true
            4 -> state.value = false
            5 -> state.value = true
            6 -> state.value = true
            7 -> state.value = true
            8 -> state.value = false
            9 -> state.value = true
            10 -> state.value = false
            11 -> state.value = false
            12 -> state.value = false
            13 -> state.value = false
            14 -> state.value = !state.value
            15 -> state.value = !state.value
            16 -> state.value = true
            17 -> state.value = true
            18 -> state.value = false
            20 -> state.value = true
            21 -> state.value = !state.value
            22 -> state.value = true
            23 -> {
                val productsList = products
                state.value = true
            }
            else -> {
                // Logs the purchase-in-progress value with an empty tag before forcing false.
                Log.d("", "Subscriptions: ${BillingManager.purchaseInProgress.value}")
                val productsList = products
                state.value = false
            }
        }
    }

}
