/*
 * Turns an image action, with its optional gallery and bitmap, into state changes and a forwarded
 * call. Edit and remix first set the editor mode in state and call ui10 with GENERATE, then pass
 * the same three arguments to the callback held in scope. Every action except CLOSE reaches scope.
 * CLOSE, and any action found in tabs, sets the boolean in model to false.
 */
package app.ui4

import android.graphics.Bitmap
import android.view.View
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.LocalView
import app.account.LoadedGallery
import app.editor.EditorMode
import app.ui3.ImageAction
import app.ui3.ImageSource
import app.ui3.tabs

/**
 * The captured values are untyped and cast at each use, so a field of the wrong type fails with
 * ClassCastException only when invoke runs.
 */
class AnimatedItemContent(
    val ui10: Any?,
    val scope: Any?,
    val model: Any?,
    val state: Any?,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    @OptIn(InternalComposeApi::class)
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any? {

        // There is only an else branch, so every kind value runs the same code.
        when (kind) {

            else -> {

                val action =
                    p1 as ImageAction

                val loaded =
                    p2 as LoadedGallery?

                val item =
                    p3 as Bitmap?

                when (action) {

                    // CLOSE never reaches the scope callback.
                    ImageAction.CLOSE -> {

                        (model as MutableState<Boolean>)
                            .value = false
                    }

                    // The mode is written before ui10 and scope run, so both callbacks already see
                    // EDIT in state.
                    ImageAction.EDIT -> {

                        (state as MutableState<Any?>)
                            .value = EditorMode.EDIT

                        (ui10 as (ImageSource) -> Unit)
                            .invoke(ImageSource.GENERATE)

                        (scope as (ImageAction, LoadedGallery?, Bitmap?) -> Unit)
                            .invoke(action, loaded, item)
                    }

                    ImageAction.REMIX -> {

                        (state as MutableState<Any?>)
                            .value = EditorMode.REMIX

                        (ui10 as (ImageSource) -> Unit)
                            .invoke(ImageSource.GENERATE)

                        (scope as (ImageAction, LoadedGallery?, Bitmap?) -> Unit)
                            .invoke(action, loaded, item)
                    }

                    else -> {

                        (scope as (ImageAction, LoadedGallery?, Bitmap?) -> Unit)
                            .invoke(action, loaded, item)
                    }
                }

                // This runs after the per-action branch, so a tab action is forwarded to scope
                // before the flag in model is cleared.
                if (action in tabs) {

                    (model as MutableState<Boolean>)
                        .value = false
                }

                return Unit
            }
        }
    }
}
