/*
 * Lays out the settings screen as four labelled sections, Image Generation, Notifications, App and
 * Privacy, separated by spacers. There are 50 dp above the first section and below the last, and
 * 15 dp between each pair. The first two sections reuse SettingsScreenContent with selectors 1 and
 * 2 and the shared models state. The App section passes the error, loading, tab, menu, view model
 * and navigation state on to AccountMenuContent. The class holds only references and keeps no
 * state of its own.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui2.UiHelpers.LabeledSection
import app.model.editor.SettingsScreenContent
import app.ui4.ContextContent
import app.account.SignInViewModel
import androidx.navigation.NavHostController
import app.ui5.DialogData
import kotlinx.coroutines.CoroutineScope

class SettingsSectionContent(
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
) {
    /**
     * Declared as an extension on LazyItemScope, so it can only be called inside a lazy list item,
     * as LazyListContent does.
     */
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(50.dp))
        // The trailing () invokes what SettingsScreenContent(1, ...) returns, inside the lambda,
        // so it is built again each time the section content composes.
        LabeledSection(
            "Image Generation",
            content = { SettingsScreenContent(1, context, modelsState)() },
        )
        Spacer(Modifier.height(15.dp))
        LabeledSection(
            "Notifications",
            content = { SettingsScreenContent(2, context, modelsState)() },
        )
        Spacer(Modifier.height(15.dp))
        LabeledSection(
            "App",
            content = {
                AccountMenuContent(
                    errorState,
                    scope,
                    context,
                    loadingState,
                    accessoryState,
                    selectedTabState,
                    showUploadMenuState,
                    viewModel,
                    channel
                )
            },
        )
        Spacer(Modifier.height(15.dp))
        LabeledSection(
            "Privacy",
            content = {
                ContextContent(context, 17)
            },
        )
        Spacer(Modifier.height(50.dp))
    }
}
