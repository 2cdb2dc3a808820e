package app.ui8

import androidx.compose.ui.modifier.ModifierLocalConsumer
import app.action.Action
import app.ui4.ModifierLocalNotifier

class ModifierLocalCheck(private val node: DefaultShape) : Action {

    override fun invoke() {
        consume()
    }

    // The node's element must be a consumer; a null element fails the cast.
    private fun consume() {
        // A non-null element that is not a consumer also throws ClassCastException.
        ModifierLocalNotifier.notifyConsumer(node.element as ModifierLocalConsumer)
    }
}
