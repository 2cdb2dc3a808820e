/*
 * Gates a feature on a level. When requiredLevel reaches the feature's minLevel from options, it
 * passes the feature id, an ExtendOptions built from the current image and direction states, and
 * the current name to onAccess. Otherwise it calls onDenied and shows a long toast.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableState

class PremiumFeatureAction(
    val requiredLevel: Int,
    val featureId: Int,
    val onAccess: (Int, ExtendOptions, String) -> Unit,
    val onDenied: () -> Unit,
    val context: Context,
    val imagesState: MutableState<Any?>,
    val promptState: MutableState<Any?>,
    val nameState: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        val requirement = options.getValue(featureId)

        // Equal levels pass, so requiredLevel 2 against minLevel 2 grants access, while 1 is
        // denied.
        if (requiredLevel >= requirement.minLevel) {
            val selectedOption = featureId

            @Suppress("UNCHECKED_CAST") val baseImages = (imagesState.value as Set<Int>).toList()
            val inputImage = promptState.value as Bitmap?

            val extraParams = ExtendOptions(
                baseImage = inputImage,
                extendDirections = baseImages

            )

            onAccess(
                selectedOption,
                extraParams,
                nameState.value as String
            )
        } else {
            onDenied.invoke()
            Toast.makeText(
                context,
                "This feature requires at least a monthly subscription",
                Toast.LENGTH_LONG
            ).show()
        }
    }

}
