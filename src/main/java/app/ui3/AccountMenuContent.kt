/*
 * Builds the account menu: a full-width column, inset 5 dp at its start, holding a "Delete all
 * images" button and a "Log out" button, each under a full-width Canvas drawn by its own draw
 * lambda. Both click actions come from ShowConfirmDialog overloads. The delete one is built from
 * the coroutine scope and the password-panel, showProfileState, avatar-row, URI and profileState
 * states. The log-out one is built from the view model, the navigation controller and four of
 * those states. Nothing is remembered here, and every state comes from the caller.
 */
package app.ui3

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import app.theme.AppColors
import app.ui2.UiHelpers
import app.ui2.LabelButton
import app.ui3.CanvasDrawLambda as DeleteDividerDraw
import app.ui3.CanvasLineDraw as LogoutDividerDraw
import app.ui5.DialogData
import com.calbetix.artgpt.R
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun AccountMenuContent(
    showPasswordPanelState: MutableState<DialogData>,
    scope: CoroutineScope,
    context: Context,
    showProfileState: MutableState<Any?>,
    avatarRowState: MutableState<Any?>,
    uriState: MutableState<Any?>,
    profileState: MutableState<Any?>,
    viewModel: SignInViewModel,
    navController: NavHostController
) {
    Column(modifier = Modifier.fillMaxWidth().padding(start = 5.dp)) {
        Canvas(Modifier.fillMaxWidth(), onDraw = DeleteDividerDraw)
        // Neither click action is wrapped in remember, so both are rebuilt on every recomposition
        // of this column.
        val onClickProfile2 = ShowConfirmDialog(
            showPasswordPanelState,
            scope,
            context,
            showProfileState,
            avatarRowState,
            uriState,
            profileState
        )
        LabelButton(
            R.drawable.delete_chat,
            "Delete all images",
            false,
            AppColors.deleteIconColor,
            15,
            60,
            onClickProfile2
        )
        Canvas(Modifier.fillMaxWidth(), onDraw = LogoutDividerDraw)
        LabelButton(
            R.drawable.logout,
            "Log out",
            false,
            AppColors.logoutIconColor,
            15,
            60,
            ShowConfirmDialog(context, showPasswordPanelState, viewModel, navController, avatarRowState, uriState, profileState)
        )
    }
}
