/*
 * Adds one item to a lazy list whose content is the settings section, built from the ten values
 * this class holds.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import androidx.navigation.NavHostController
import app.ui5.DialogData
import kotlinx.coroutines.CoroutineScope

class LazyListContent(
    val modelsState: MutableState<Any?>,
    val context: Context,
    val errorState: MutableState<DialogData>,
    val scope: CoroutineScope,
    val loadingState: MutableState<Any?>,
    val accessoryState: MutableState<Any?>,
    val selectedTabState: MutableState<Any?>,
    val showUploadMenuState: MutableState<Any?>,
    val viewModel: app.account.SignInViewModel,
    val channel: NavHostController,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // The section is rebuilt on every invoke and carries only these references.
        val section = SettingsSectionContent(
            modelsState,
            context,
            errorState,
            scope,
            loadingState,
            accessoryState,
            selectedTabState,
            showUploadMenuState,
            viewModel,
            channel
        )
        listScope.item {
            // Content is a member extension on LazyItemScope, so it needs section as its dispatch
            // receiver and the item's scope as its extension receiver: with supplies the first and
            // the item lambda the second.
            with(section) {
                Content()
            }
        }
    }
}
