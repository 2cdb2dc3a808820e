/*
 * Packs several UI callbacks into one function object whose branch is chosen by an integer kind,
 * with untyped constructor slots reinterpreted by each branch. Kind 1 takes layout coordinates and
 * publishes the node's size and parent-relative position in dp, plus a percentage comparing its
 * width with a bitmap's width. Kind 2 takes a picked Uri and starts a GalleryLoad, PendingLoad or
 * BitmapLoad job into one of three result states. Any other kind launches UpdateLoraWeights
 * against a ScrollState. The casts in invoke must match what the constructor was given.
 */
package app.gallery

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.ui3.BitmapLoadJob as BitmapLoad
import app.ui3.BitmapLoadJob as GalleryLoad
import app.ui3.BitmapLoadJob as PendingLoad
import app.ui3.ImageSource as ScrollTarget
import app.ui3.UpdateLoraWeights
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// kind 0: content transition, 1: layout measurement, 2: picked image, else: tab switch.
internal class ActionHandler private constructor(
    private val kind: Int,
    private val state: MutableState<Any?>,
    private val context: Any?,
    private val activity: Any?,
    private val launcher: Any?,
    private val pending: Any?,
    private val scope: Any?,
    private val target: State<*>,
) : (Any?) -> Any? {

    /**
     * General form where the caller chooses the kind; the first state is widened to
     * MutableState<Any?> so any branch can write to it, and slots whose runtime types differ from
     * the casts in the chosen branch cause a ClassCastException in invoke.
     */
    constructor(
        context: Any?,
        activity: Any?,
        state: MutableState<*>,
        launcher: MutableState<*>,
        pending: MutableState<*>,
        scope: MutableState<*>,
        target: MutableState<*>,
        kind: Int,
    ) : this(kind, state as MutableState<Any?>, context, activity, launcher, pending, scope, target)

    /**
     * Picked-image form with the kind fixed at 2: context is the CoroutineScope that runs the
     * loads, and state and pending are the two one-shot Boolean flags that route the result.
     */
    constructor(
        context: CoroutineScope,
        state: MutableState<Boolean>,
        activity: Activity,
        launcher: MutableState<*>,
        pending: MutableState<Boolean>,
        scope: MutableState<*>,
        target: MutableState<*>,
    ) : this(2, state as MutableState<Any?>, context, activity, launcher, pending, scope, target)

    /**
     * Returns Unit for kinds 1 and 2 and the launched Job for every other kind.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            1 -> {
                // Slots are reinterpreted here: state gets the height, launcher the width, pending
                // the x position, scope the y position and target the ratio.
                val coordinates = p1 as LayoutCoordinates
                val density = context as Density
                val bitmap = activity as Bitmap
                val widthState = launcher as MutableState<Dp>
                val xState = pending as MutableState<Dp>
                val yState = scope as MutableState<Dp>
                val ratioState = target as MutableFloatState
                state.value = with(density) { coordinates.size.height.toDp() }
                widthState.value = with(density) { coordinates.size.width.toDp() }
                // Position is measured relative to the parent layout; with no parent the origin is
                // used, so x and y become 0 dp.
                xState.value = with(density) {
                    (coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero) ?: Offset.Zero).x.toDp()
                }
                yState.value = with(density) {
                    (coordinates.parentLayoutCoordinates?.localPositionOf(coordinates, Offset.Zero) ?: Offset.Zero).y.toDp()
                }
                val widthDp = with(density) { coordinates.size.width.toDp() }.value
                val ratio: Float
                val scale: Float
                // The width in dp, truncated to an int, is compared with the bitmap width in
                // pixels; the result is the larger one's excess over the smaller, as a percentage
                // of the smaller. For example 300 dp against 200 px gives 0.5 × 100 = 50, and 100
                // dp against 200 px gives 1 × 100 = 100. A width of 0 dp divides by zero and
                // yields Infinity.
                if (widthDp.toInt() > bitmap.width) {
                    ratio = (widthDp - bitmap.width) / bitmap.width
                    scale = 100f
                } else {
                    scale = (bitmap.width - widthDp) / widthDp
                    ratio = 100f
                }
                ratioState.floatValue = ratio * scale
                return Unit
            }
            2 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    // Flags are checked in order, state then pending; the first one set picks the
                    // state that receives the loaded result and is cleared right after launch
                    // returns, so only one pick is routed there. Launch does not wait, so the flag
                    // is already false while the job runs.
                    if (state.value as Boolean) {
                        (context as CoroutineScope).launch(
                            block = GalleryLoad(uri, activity as Activity, launcher as MutableState<Any?>, null),
                        )
                        state.value = false
                    } else {
                        val pendingState = pending as MutableState<Boolean>
                        if (pendingState.value) {
                            (context as CoroutineScope).launch(
                                block = PendingLoad(uri, activity as Activity, scope as MutableState<Any?>, null),
                            )
                            pendingState.value = false
                        } else {
                            // With neither flag set, the default result state is set to null
                            // before the load starts, so it holds no earlier image during loading.
                            val resultState = target as MutableState<Any?>
                            resultState.value = null
                            (context as CoroutineScope).launch(
                                block = BitmapLoad(uri, activity as Activity, resultState, null),
                            )
                        }
                    }
                }
                return Unit
            }
            else -> {
                // Any kind other than 1 or 2, including 0, lands here: activity must be a
                // ScrollState, the argument a ScrollTarget, and UpdateLoraWeights receives all
                // five states.
                val destinationTab = p1 as ScrollTarget
                return (context as CoroutineScope).launch(
                    block = UpdateLoraWeights(
                        activity as androidx.compose.foundation.ScrollState,
                        destinationTab,
                        state,
                        launcher as MutableState<Any?>,
                        pending as MutableState<Any?>,
                        scope as MutableState<Any?>,
                        target as MutableState<Any?>,
                        null,
                    ) as suspend CoroutineScope.() -> Unit,
                )
            }
        }
    }
}
