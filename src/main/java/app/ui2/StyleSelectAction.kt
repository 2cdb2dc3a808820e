/*
 * Handles a style-selection tap in one of three modes, fixed by whichever public constructor is
 * used. Every mode keeps its arguments in the same shared fields under different types. Mode 0
 * either marks a missing selection and shows a short toast, or passes the code to the callback.
 * Mode 1 checks a model id against a map and calls either the callback or onNew. Mode 2 forwards a
 * SelectionAction built from its functions and state.
 */
package app.ui2

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import app.ui5.LoraModelData
import app.ui5.SelectionAction
import app.ui5.id

@Suppress("UNCHECKED_CAST")
class StyleSelectAction private constructor(private val kind: Int, private val callback: (Any?) -> Unit, private val code: Int, private val value: Any?, private val context: Any?, private val state: Any?) : () -> Unit {
    /**
     * The constructors select kinds 0, 1 and 2 in order. The context field then holds a Context, a
     * LoraModelData or the onChange function, and the state field holds a MutableState or onNew.
     */
    constructor(value: String?, context: Context, callback: (Int) -> Unit, code: Int, state: MutableState<Boolean?>?) : this(0, callback as (Any?) -> Unit, code, value, context, state)
    constructor(value: Map<String, Any?>?, model: LoraModelData?, callback: (String?) -> Unit, onNew: (String?, Int) -> Unit, code: Int) : this(1, callback as (Any?) -> Unit, code, value, model, onNew)
    constructor(callback: (Any?) -> Unit, value: () -> Unit, onChange: (Int) -> Unit, code: Int, state: MutableState<Boolean?>?) : this(2, callback, code, value, onChange, state)

    override fun invoke() {
        when (kind) {
            0 -> {
                if (value == null) {
                    val missingState = state as MutableState<Boolean?>
                    val colors = options
                    missingState.setValue(true)
                    Toast.makeText(context as Context, "Select a style", 0).show()
                } else callback(code)
            }
            1 -> {
                // The map and the model must be non-null, or the !! operator throws. If the model
                // id is a key, the callback gets the id; otherwise onNew gets the id together with
                // the code.
                val map = value as Map<String, Any?>?
                val model = context as LoraModelData?
                val containsKey = map!!.containsKey(model!!.id)
                val id = model.id
                if (containsKey) callback(id)
                else (state /* onNew */ as ((String?, Int) -> Unit))(id, code)
            }
            else -> callback(SelectionAction.fromAction(value as () -> Unit, context as (Any?) -> Unit, code, state as MutableState<*>))
        }
    }
}
