package app.ui5

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun progressDelay(scope: CoroutineScope, pagerState: MutableIntState, repo: PagerState){
    // Once the progress value reaches 5000 the pager job is started
    if (pagerState.intValue == 5_000 ) scope.launch {
                retryWithBackoff(
                    repo
                )
            }
    // The 5000 check runs before the one-second wait and the step, so it sees the value left
    // by the previous call.
    delay(1_000)
    pagerState.intValue = (pagerState.intValue + 1000) % 6_000
            }
