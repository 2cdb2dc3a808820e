/*
 * When invoked, runs CoroutineScopeHolder.launchIn with the stored onStart, onEnd and scope;
 * caseIndex picks a branch, but both branches make the same call.
 */
package app.ui3

class DelegatingAction(
    private val onStart: () -> Unit,
    private val onEnd: () -> Unit,
    private val scope: i6.a_2,
    private val caseIndex: Int
) : () -> Unit {

    override fun invoke() {
        if (caseIndex != 0) {
            CoroutineScopeHolder.launchIn(onStart, onEnd, scope)
        } else {
            CoroutineScopeHolder.launchIn(onStart, onEnd, scope)
        }
    }
}
