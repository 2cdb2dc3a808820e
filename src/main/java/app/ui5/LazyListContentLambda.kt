package app.ui5

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope

class LazyListContentLambda(
    val header: Action<Unit>,
    val itemCount: Int,
    val itemBuilder: Action<Unit>,
    val footer: Action<Unit>,
    val state: ListState,
    val context: Context,
    val emptyContent: Action<Unit>
) : ClickAction<LazyListScope, Unit> {
    override fun invoke(p: LazyListScope) {
        // The whole settings content is one lazy item, so it composes as a single unit.
        p.item {
            SettingsListContent(header, itemCount, itemBuilder, footer, state, context, emptyContent)
        }
    }
}
