package app.prompt

import android.app.Activity
import android.content.Intent

/**
 * A click action over two captured values; [kind] picks what it does. Kind 5 (the update-required
 * screen's Update button) starts the intent [second] from the activity [first].
 */
class ActionLambda(private val kind: Int, private val first: Any?, private val second: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            5 -> (first as Activity).startActivity(second as Intent)
        }
    }
}
