/*
 * Invoking this calls the callback exactly once: with value when subscribed, or with null
 * otherwise. In the unsubscribed case it also shows a short "Subscription required" toast.
 */
package app.ui5

import android.content.Context
import android.widget.Toast

class SubscriptionCheck(
    private val subscribed: Boolean,
    private val onSubscribed: (Int?) -> Unit,
    private val value: Int,
    private val context: Context
) {

    operator fun invoke() {
        if (subscribed) {
            onSubscribed(value)
        } else {
            onSubscribed(null)
            Toast.makeText(context, "Subscription required", Toast.LENGTH_SHORT).show()
        }
    }
}
