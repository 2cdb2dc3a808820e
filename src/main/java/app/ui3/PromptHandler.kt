package app.ui3

import androidx.compose.runtime.MutableState
import app.account.DatabaseDetails
import app.account.SignInViewModel

/**
 * Called by GenerationProcess with a prompt that holds a blocked word, instead of generating.
 * The prompt is counted against the user's record (SignInViewModel.updatePrompt, which bans the
 * account at the limit) and put in resultState, which shows the NSFW warning for it. kind 1 comes
 * from a new generation, whose prompt is already in the prompt field; kind 0 from a rerun, whose
 * prompt is put back in promptState so the user can edit it.
 */
class PromptHandler(
    private val viewModel: SignInViewModel,
    private val promptState: MutableState<Any?>,
    private val resultState: MutableState<Any?>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(prompt: String) {
        val details = viewModel.state.value as DatabaseDetails?
        if (details != null) viewModel.updatePrompt(details.id, prompt)
        if (kind == 0) promptState.value = prompt
        resultState.value = prompt
    }
}
