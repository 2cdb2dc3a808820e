/*
 * Draws a collapsible job-status panel over the whole screen, reading task maps from
 * GenerationManager on each recomposition. A toggle button at the bottom-left flips one remembered
 * flag; that flag drives every animation and decides whether three count rows (generating,
 * downloading, failed) are shown above the button. The failed count is copied from the task map
 * into local state by an effect, and that state feeds both the FAILED row and the button's red
 * highlight. Two Play services Feature constants at the end are separate from the panel.
 */
package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColor
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation2.GenerationManager
import com.google.android.gms.common.Feature
import kotlinx.coroutines.delay

@Composable
fun StatusPanel(onClick: () -> Unit) {
    // Holds whether the panel is expanded: the toggle button flips it, the back handler clears it,
    // and every animated value below is keyed on it.
    var hasActiveJob by remember { mutableStateOf(false) }
    // Number of failed generations
    var scrollAnimation by remember { mutableIntStateOf(0) }
    // Fades the full-screen background between the expanded and collapsed colors over one second
    // on each toggle.
    val pulseWidth = animateColorAsState(
        if (hasActiveJob) AppColors.ExpandedBackground else AppColors.CollapsedBackground,
        tween(1000),
        label = ""
    )
    // Grows the plus icon from 0 to 25 dp when expanded, so the icon is invisible while collapsed.
    val glowWidth by animateDpAsState(if (hasActiveJob) 25.dp else 0.dp, tween(300), label = "")
    // Used as rotation degrees for the plus icon, so expanding turns it 45 degrees into a cross
    // shape over one second.
    val glowHeight by animateFloatAsState(if (hasActiveJob) 45.0f else 0.0f, tween(1000), label = "")
    // Loops between a faint pulse color and the expanded background every three seconds, reversing
    // each time; only the collapsed, failure-free button uses it.
    val glowHeight_intValue by rememberInfiniteTransition().animateColor(
        AppColors.PulseStart.copy(alpha = 0.3f),
        AppColors.ExpandedBackground,
        infiniteRepeatable(tween(3000), RepeatMode.Reverse)
    )
    // The failure count: the requests marked failed (state 3), counted again whenever it changes.
    val failedCount = GenerationManager.generatingTasks.value!!.values.count { it.state == 3 }
    // Copies the failure count into remembered state whenever the count changes, and also when the
    // downloadingTasks object changes.
    LaunchedEffect(failedCount, GenerationManager.downloadingTasks) {
        scrollAnimation = failedCount
    }
    // Only enabled while expanded, so Back collapses the panel and is otherwise left to other
    // handlers.
    BackHandler(hasActiveJob) { hasActiveJob = false }
    Box(
        modifier = if (hasActiveJob) {
            // Swallows clicks on the dimmed background while expanded
            Modifier
                .fillMaxSize()
                .background(pulseWidth.value)
                .noRippleClickable(onClick = {}, enabled = hasActiveJob)
        } else {
            Modifier
                .fillMaxSize()
                .background(pulseWidth.value)
        }
    ) {
        // Sits 95 dp above the bottom edge, and animateContentSize smooths the height change when
        // the rows appear or vanish.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = 5.dp, bottom = 95.dp)
                .animateContentSize()
        ) {
            // The three count rows share one look, and a tap on any of them calls onClick.
            if (hasActiveJob) {
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.GeneratingBackground)
                        .noRippleClickable(onClick = { onClick() }, enabled = true)
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("GENERATING: ", fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    Spacer(Modifier.width(5.dp))
                    // Shows the tasks that are not failed: with 5 entries in generatingTasks and 2
                    // of them in state 3, this shows 3 and the FAILED row shows 2.
                    Text(
                        (GenerationManager.generatingTasks.value!!.size - scrollAnimation).toString(),
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.DownloadingBackground)
                        .noRippleClickable(onClick = { onClick() }, enabled = true)
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "DOWNLOADING: ",
                        color = AppColors.StatusContent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(5.dp))
                    // The download count is the raw size of the downloading map, with nothing
                    // subtracted.
                    Text(
                        GenerationManager.downloadingTasks.value!!.size.toString(),
                        color = AppColors.StatusContent,
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(10.dp))
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.FailedBackground)
                        .noRippleClickable(onClick = { onClick() }, enabled = true)
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "FAILED: ",
                        color = AppColors.StatusContent,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.width(5.dp))
                    Text(
                        scrollAnimation.toString(),
                        color = AppColors.StatusContent,
                        fontSize = 14.sp
                    )
                }
                Spacer(Modifier.height(25.dp))
            }
            // Background picks the first match: any failure gives the failed color even when
            // expanded, then the pulsing color while collapsed, otherwise a half-transparent
            // expanded color.
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(
                        if (scrollAnimation > 0) {
                            AppColors.FailedBackground
                        } else if (!hasActiveJob) {
                            glowHeight_intValue
                        } else {
                            AppColors.ButtonExpanded.copy(alpha = 0.5f)
                        }
                    )
                    .noRippleClickable(onClick = { hasActiveJob = !hasActiveJob }, enabled = true)
                    .padding(5.dp),
                contentAlignment = Alignment.Center
            ) {
                // Collapsed shows a small activity indicator with a status word, and expanded
                // shows the rotated plus icon instead.
                if (!hasActiveJob) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // Target angle for the third indicator; each effect run adds 90 degrees,
                        // and that change restarts the effect keyed on it.
                        var strokeWidth by remember { mutableFloatStateOf(0f) }
                        val rotation by animateFloatAsState(strokeWidth, tween(1000), label = "")
                        // Keeps the last indicator spinning
                        LaunchedEffect(strokeWidth) {
                            // Waiting the same second that the rotation tween lasts lets each
                            // quarter turn end just as the next target is set, giving a steady
                            // spin.
                            delay(1000)
                            strokeWidth += 90f
                        }
                        Row {
                            Canvas(
                                modifier = Modifier
                                    .size(15.dp)
                                    .clip(RoundedCornerShape(90.dp))
                                    .background(AppColors.Indicator)
                            ) {}
                            Spacer(Modifier.width(5.dp))
                            Canvas(
                                modifier = Modifier
                                    .size(15.dp)
                                    .clip(RoundedCornerShape(90.dp))
                                    .background(AppColors.Indicator)
                            ) {}
                            Spacer(Modifier.width(5.dp))
                            // Unlike the two round dots beside it, this one is clipped with a 1 dp
                            // corner so it reads as a square, which makes its rotation visible.
                            Canvas(
                                modifier = Modifier
                                    .rotate(rotation)
                                    .clip(RoundedCornerShape(1.dp))
                                    .size(15.dp)
                                    .background(AppColors.Indicator)
                            ) {}
                        }
                        Spacer(Modifier.height(5.dp))
                        // Picks the word by priority: FAILED when any failure exists, DOWNLOADING
                        // only when nothing is generating and something is downloading, otherwise
                        // GENERATING, including when both maps are empty.
                        val status = if (scrollAnimation > 0) {
                            "FAILED"
                        } else if (GenerationManager.generatingTasks.value!!.isEmpty()) {
                            if (GenerationManager.downloadingTasks.value!!.isNotEmpty()) {
                                "DOWNLOADING"
                            } else {
                                "GENERATING"
                            }
                        } else {
                            "GENERATING"
                        }
                        Text(
                            status,
                            color = AppColors.Indicator,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    // Passes an empty content description, so accessibility services get no label
                    // for this icon.
                    Icon(
                        Icons.Default.Add,
                        "",
                        modifier = Modifier
                            .size(glowWidth)
                            .rotate(glowHeight),
                        tint = AppColors.StatusContent
                    )
                }
            }
        }
    }
}

@JvmField
val USER_VERIFYING_AUTHENTICATOR_KEY = Feature("is_user_verifying_platform_authenticator_available", 1L)

/**
 * Same pattern as the constant above, for a second feature name at version 2.
 */
@JvmField
val PRIVILEGED_CREDENTIAL_LIST_KEY = Feature("privileged_api_list_credentials", 2L)
