/*
 * Adds one item to a lazy list. That item renders SettingsListContent built from the stored
 * callbacks, color state and context.
 */
package app.ui5

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

class LazyListContentLambda(
    val header: () -> Unit,
    val itemCount: Int,
    val itemBuilder: () -> Unit,
    val footer: () -> Unit,
    val state: State<Color>,
    val context: Context,
    val emptyContent: () -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(p: LazyListScope) {
        p.item {
            // A new SettingsListContent is built each time the item composes, and it is applied to
            // the item's scope.
            SettingsListContent(header, itemBuilder, footer, state, context, emptyContent)(this)
        }
    }
}
