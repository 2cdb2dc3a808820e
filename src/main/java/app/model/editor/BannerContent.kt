/*
 * Draws a full-screen dimmed backdrop with a bottom-anchored, rounded-top sheet whose rows come
 * from BannerItems. An instance is itself a composable lambda: the constructor only captures state
 * holders and callbacks, and invoke hands all ten of them to BannerItems unchanged. instanceName
 * is written here on a backdrop click and is also passed down, so the rows work with the same
 * flag.
 */
package app.model.editor

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.generation.AppUtils
import app.theme.AppColors
import app.ui5.ModelData

class BannerContent(
    private val repo: Int,
    private val instanceName: MutableState<Boolean>,
    private val carSpeed: MutableState<Int>,
    private val versionCode: MutableState<Int>,
    private val importDialog2: MutableState<Boolean>,
    private val rememberMe: ModelData,
    private val apiKey: (Any?, Any?) -> Unit,
    private val hasActiveGenerations: (Any?, Any?) -> Unit,
    private val app: Boolean,
    private val hasUnsavedChanges: Boolean
) : @Composable () -> Unit {

    /**
     * Modifier order matters here. The top padding comes after the click modifier, so the 100 dp
     * strip above the sheet stays part of the clickable backdrop. On the sheet, clip comes before
     * background, so the fill gets the rounded top corners. BannerItems receives instanceName
     * fifth, after importDialog2, which is not constructor order.
     */
    @Composable
    override fun invoke() {
        // Tapping the backdrop above the sheet dismisses it
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.Backdrop)
                .let { AppUtils.onClickModifier(it, { instanceName.value = false }, true) }
                .padding(top = 100.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Taps on the sheet itself are consumed so they do not reach the backdrop
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .let { AppUtils.onClickModifier(it, {}, true) }
                    .clip(RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp))
                    .background(AppColors.SheetBackground)
                    .padding(start = 5.dp, end = 5.dp)
                    .animateContentSize(),
                content = BannerItems(
                    repo,
                    carSpeed,
                    versionCode,
                    importDialog2,
                    instanceName,
                    rememberMe,
                    apiKey,
                    hasActiveGenerations,
                    app,
                    hasUnsavedChanges
                )
            )
        }
    }
}
