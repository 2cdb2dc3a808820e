package app.ui3

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.account.SignInViewModel
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope

/**
 * Used as a LazyListScope builder. It adds exactly one item, which holds every settings section.
 */
class LazyListContent(
    val modelsState: MutableState<SignInViewModel?>,
    val context: Context,
    val errorState: MutableState<String?>,
    val scope: CoroutineScope,
    val loadingState: MutableState<Boolean?>,
    val accessoryState: MutableState<Boolean?>,
    val selectedTabState: MutableState<String?>,
    val showUploadMenuState: MutableState<Boolean?>,
    val viewModel: app.account.SignInViewModel,
    val channel: NavHostController,
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // A new section object is created on every invoke, and the item below captures it.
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
            // with() puts the section in scope, so the LazyItemScope extension Content can be
            // called with the item's scope as its receiver.
            with(section) {
                Content()
            }
        }
    }
}
