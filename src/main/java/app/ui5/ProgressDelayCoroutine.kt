package app.ui5

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import app.account.stepIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun progressDelay(scope: CoroutineScope, pagerState: MutableIntState, repo: PagerState){
    // Once the progress value reaches 5000 the pager job is started
    if (pagerState.intValue == 5_000 ) scope.launch
            {
                autoScrollPage(
                    repo
                )
            }
    // The 5000 check runs before the one-second wait and stepIntState, so it sees the value left
    // by the previous call.
    delay(1_000)
    stepIntState(pagerState, 1000)
            }
