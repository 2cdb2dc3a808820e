/*
 * Holds three spinner callbacks chosen by kind. Kind 0 computes a boolean from state and the
 * function in scope and passes it to d on the layer scope. Kind 1 hands j1.f_2.a0 the spinner
 * color and a sweep value that comes either from the animated State in scope or from the fixed
 * value. Kind 2, set by the secondary constructor, builds i0.h_2 from the rows state and the flag
 * and gives it to the list scope.
 */
package app.ui4

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.theme.ThemeColors

class SpinnerLambda(
    val kind: Int,
    val scope: Any?,
    val state: Boolean,
) : (Any?) -> Any? {

    constructor(
        rows: MutableState<*>,
        state: Boolean,
    ) : this(2, rows, state)

    override fun invoke(
        p1: Any?
    ): Any? {

        when (kind) {

            0 -> {

                val layerScope =
                    p1 as h1.c0_2

                // The value is true only when state is false and the scope function returns true;
                // with state true it is false without calling scope.
                val clip =
                    !state && ((scope as () -> Any?).invoke() as Boolean)

                (layerScope as h1.p0_2).d(clip)
            }

            1 -> {

                val drawScope =
                    p1 as j1.f_2

                // A fixed value draws the full circle, otherwise the animated sweep
                j1.f_2.a0(
                    drawScope,
                    ThemeColors.spinnerColor,
                    if (state) 360.0f else ((scope as State<*>).value as Number).toFloat(),
                    j1.j_2(15.0f, 0.0f, 1, 0, 26)
                )
            }

            else -> {

                val listScope =
                    p1 as z.w_2

                // The same rows state and flag captured by this instance are passed on unchanged.
                val itemContent =
                    i0.h_2(2, scope as MutableState<*>, state)

                z.w_2.b(
                    listScope,
                    w0.c_2(-2120932494, itemContent, true)
                )
            }
        }

        return Unit
    }
}
