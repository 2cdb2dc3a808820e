/*
 * Gates a generation action by subscription level, using the option looked up by count. When index
 * reaches that option's requiredLevel, it builds a GenerationRequest and hands it to onRetry with
 * count and the URL. The request is made from the bitmap, the stroke lists, the density, the size
 * triple and the user id. Otherwise it calls onUpgrade and shows a long toast.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import app.account.DatabaseDetails

class SubscriptionGateAction(private val index: Int, private val count: Int, private val onRetry: (Int, GenerationRequest, String?) -> Unit, private val bitmap: Bitmap?, private val density: Density, private val onUpgrade: () -> Unit, private val context: Context, private val titleState: MutableState<Any?>, private val widthState: MutableState<Any?>, private val heightState: MutableState<Any?>, private val subscription: MutableIntState, private val userState: MutableState<Any?>, private val urlState: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        val options = app.ui2.options
        val key = count
        // getValue throws if count has no entry in options.
        val option = options.getValue(key)
        if (index >= option.requiredLevel) {
            val integer = key
            // The width and height Dp values are truncated to ints, so 120.7dp becomes 120. The
            // user id is null when no DatabaseDetails is stored.
            val request = GenerationRequest(bitmap, (titleState.value as List<List<StrokePoint>>), density, Triple((widthState.value as Dp).value.toInt(), (heightState.value as Dp).value.toInt(), subscription.intValue), (userState.value as DatabaseDetails?)?.id)
            val value = urlState.value as String?
            onRetry(integer, request, value)
        } else {
            onUpgrade()
            Toast.makeText(context, "This feature requires at least a monthly subscription", 1).show()
        }
    }
}
