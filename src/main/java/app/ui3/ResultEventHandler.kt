package app.ui3

import main.MainViewModel

/**
 * The callback SignInViewModel.fetchData runs once the user's record has been read: it marks the
 * user's data as loaded, which the splash and loading screens wait for. Kind 0 is the first load
 * on the splash screen, kind 1 the retry after a timeout; both mark it the same way. The fetch may
 * answer off the main thread, so the flag is posted.
 */
class ResultEventHandler(private val viewModel: MainViewModel, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        viewModel.dataLoaded.postValue(true)
    }
}
