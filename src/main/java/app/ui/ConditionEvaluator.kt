/*
 * Reports whether the holder's text equals the text its stored layout result was built from; modes
 * 0 and 1 give false without a holder and otherwise delegate to a mode 2 evaluator.
 */
package app.ui

import androidx.compose.ui.text.TextLayoutResult

class ConditionEvaluator @JvmOverloads constructor(val holder: TextLinkHolder?, val mode: Int) : Function0<Any?> {
    fun evaluateCondition(): Boolean = when (mode) {
        0, 1 -> {
            if (holder != null) {
                ConditionEvaluator(holder, 2).invoke() as Boolean
            } else false
        }
        else -> holder!!.text == (holder.layoutResult.value as TextLayoutResult?)?.layoutInput?.text
    }

    override fun invoke(): Any? {
        return evaluateCondition()
    }
}
