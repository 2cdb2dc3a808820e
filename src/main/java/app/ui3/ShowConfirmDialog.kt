/*
 * Fills the states of a shared confirmation dialog for either deleting all images or logging out,
 * with kind choosing which. Invoking it writes the icon and texts into one state, stores the
 * confirm action in another and sets two boolean states to true. The action is only stored, never
 * run here, so it takes effect when the dialog invokes that state's value. The states are typed
 * Any? so the same slots can hold lambdas, actions and flags, and invoke casts them back.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import app.generation.AppUtils
import kotlinx.coroutines.launch
import app.ui5.DialogData
import com.calbetix.artgpt.R
import kotlinx.coroutines.CoroutineScope

/**
 * The last two slots are typed Any and cast in invoke. For kind 0 they must be a
 * MutableState<Boolean> and a CoroutineScope, and for kind 1 a SignInViewModel and a
 * NavHostController; otherwise invoke fails.
 */
class ShowConfirmDialog(_kind: Int, _context: Context, _titleState: MutableState<DialogData>, _messageState: MutableState<Any?>, _confirmState:
MutableState<Any?>, _cancelState: MutableState<Any?>, _viewModelOrState: Any, _account: Any
): () -> Unit {
    /**
     * The delete row's dialog (kind 0): the dialog data, the scope and context, the state holding the
     * GalleryManager, then the confirm action and the two flags that show the dialog.
     */
    constructor(titleState: MutableState<DialogData>, scope: CoroutineScope, context: Context, galleryState: MutableState<Any?>,
                actionState: MutableState<Any?>, shownState: MutableState<Any?>, visibleState: MutableState<Any?>) :
            this(0, context, titleState, galleryState, actionState, shownState, visibleState, scope)

    /** The log-out row's dialog (kind 1): the action goes to actionState, then the same two flags. */
    constructor(context: Context, titleState: MutableState<DialogData>, viewModel: SignInViewModel, navController: NavHostController,
                actionState: MutableState<Any?>, shownState: MutableState<Any?>, visibleState: MutableState<Any?>) :
            this(1, context, titleState, actionState, shownState, visibleState, viewModel, navController)

    override fun invoke() {
        when (this.kind) {
            0 -> {
                this.titleState.value = DialogData(
                    R.drawable.delete_chat,
                    "Delete all chats",
                    "All your generated images will be permanently deleted",
                    "Keep my images",
                    "Delete all!"
                )
                // Only a lambda is stored. When the dialog calls it, ClearAllImagesAction is
                // launched in the scope passed as the last constructor argument, together with the
                // gallery state.
                this.confirmState.value = { (this.account as CoroutineScope).launch(block = ClearAllImagesAction(this.context, this.messageState, null) as suspend CoroutineScope.() -> Unit) }
                this.cancelState.value = true
                (this.viewModelOrState as MutableState<Boolean>).value = true
            }
            else -> {
                // The message shows the stored login email with each hyphen turned into a dot.
                this.titleState.value = DialogData(
                    R.drawable.logout,
                    "Log out?",
                    "Log out of: \"" + AppUtils.readLoginEmail(this.context).replace("-", ".")+ "\"?",
                    "Stay logged in",
                    "Log out!"
                )
                // The log-out action gets the view model and nav controller out of the two cast
                // slots and is stored for the dialog to invoke later.
                this.messageState.value = PermissionCheckAction(this.context, this.viewModelOrState as SignInViewModel, this.account as NavHostController, 0)
                this.confirmState.value = true
                this.cancelState.value = true
            }

        }
    }
    /**
     * The fields keep the primary constructor's slots, but the two secondary constructors put
     * different states into them. messageState, confirmState and cancelState therefore hold
     * different roles in each kind, as the two branches of invoke show.
     */
    private val kind = _kind
    private val context = _context
    private val titleState = _titleState
    private val messageState = _messageState
    private val confirmState = _confirmState
    private val cancelState = _cancelState
    private val viewModelOrState = _viewModelOrState
    private val account = _account


}
