/*
 * Builds a Compose panel that lets the user pick or recall a prompt by writing into the shared
 * promptState and reads or clears expandedState to control extra content. The caller constructs it
 * with a variant and both states, then calls it as a composable; invoke runs a stored lambda that
 * renders the branch for that variant. The chip variants never write expandedState, so something
 * else must set it. The history variant writes it to false on close or on a tap, and each tap also
 * sets promptState.
 */
package app.model.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.ui2.ShowCloseHeader
import app.generation.AppUtils
import app.theme.AppColors
import com.calbetix.artgpt.R

// Variants 0 and 1 show a row of selectable chips with an optional preview image;
// any other variant shows the prompt history panel.
class PromptPanelLambda(
    val variant: Int,
    val promptState: androidx.compose.runtime.MutableState<String>,
    val expandedState: androidx.compose.runtime.MutableState<Boolean>,
    val items: List<String>,
) : @androidx.compose.runtime.Composable () -> Unit {

    /**
     * Always selects variant 0; note that items comes first here but last in the primary
     * constructor.
     */
    constructor(
        items: List<String>,
        promptState: androidx.compose.runtime.MutableState<String>,
        expandedState: androidx.compose.runtime.MutableState<Boolean>,
    ) : this(0, promptState, expandedState, items)

    /**
     * Stores the rendering as a composable lambda so that invoke only has to call it.
     */
    private val content: @androidx.compose.runtime.Composable () -> Unit = { renderContent() }

    @androidx.compose.runtime.Composable
    private fun renderContent() {
        when (variant) {
            // One chip per item; a chip is shown as selected when the current prompt equals its
            // text exactly, so duplicate items would highlight together.
            0 -> {
                androidx.compose.foundation.layout.Column {
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceAround,
                    ) {
                        for (item in items) {
                            // The click handler stores whatever value the chip passes back, which
                            // replaces the whole prompt.
                            PromptChip(item, promptState.value == item, 3) {
                                promptState.value = it
                            }
                        }
                    }
                    // The preview image appears only while expandedState is true.
                    if (expandedState.value) {
                        androidx.compose.foundation.layout.Spacer(
                            Modifier.height(5.dp)
                        )
                        androidx.compose.foundation.Image(
                            painter = androidx.compose.ui.res.painterResource(R.drawable.type),
                            contentDescription = "",
                            modifier = Modifier.height(50.dp).fillMaxWidth().clip(AppUtils.roundedCorners(5f))
                                .border(1.dp, AppColors.Border, AppUtils.roundedCorners(5f)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
            1 -> {
                androidx.compose.foundation.layout.Column {
                    androidx.compose.foundation.layout.Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.SpaceBetween,
                    ) {
                        // Shows only the first four items: with six items, indices 0 to 3 appear;
                        // fewer than four makes subList throw IndexOutOfBoundsException.
                        val subItems = items.subList(0, 4)
                        for (item in subItems) {
                            PromptChip(item, promptState.value == item, 4) {
                                promptState.value = it
                            }
                        }
                    }
                    androidx.compose.foundation.layout.Spacer(Modifier.height(5.dp))
                    // This fixed chip sits below the row; if "sd15" were also among the first four
                    // items, both chips would show as selected.
                    PromptChip("sd15", promptState.value == "sd15", 4) {
                        promptState.value = it
                    }
                    // Same expanded-only preview as variant 0, but with a different drawable.
                    if (expandedState.value) {
                        androidx.compose.foundation.layout.Spacer(Modifier.height(5.dp))
                        androidx.compose.foundation.Image(
                            painter = androidx.compose.ui.res.painterResource(R.drawable.base),
                            contentDescription = "",
                            modifier = Modifier.height(50.dp).fillMaxWidth().clip(AppUtils.roundedCorners(5f))
                                .border(1.dp, AppColors.Border, AppUtils.roundedCorners(5f)),
                            contentScale = ContentScale.Crop,
                        )
                    }
                }
            }
            else -> {
                // Fills the available space and pushes the header and list to the bottom.
                androidx.compose.foundation.layout.Column(
                    modifier = Modifier.fillMaxSize().background(AppColors.Background),
                    verticalArrangement = androidx.compose.foundation.layout.Arrangement.Bottom,
                ) {
                    ShowCloseHeader("Prompt History") {
                        // Closing collapses the panel and keeps the prompt text as it is.
                        expandedState.value = false
                    }
                    androidx.compose.foundation.layout.Spacer(Modifier.height(10.dp))
                    androidx.compose.foundation.lazy.LazyColumn(
                        modifier = Modifier.fillMaxWidth(0.8f)
                            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                            .background(AppColors.Background)
                            .padding(top = 10.dp, bottom = 50.dp),
                    ) {
                        // Lists every item, not just four; tapping one sets the prompt first and
                        // then collapses the panel, so the chosen text is in place when the panel
                        // closes.
                        items(items) { item ->
                            androidx.compose.foundation.text.BasicText(
                                item,
                                Modifier.clickable {
                                    promptState.value = item
                                    expandedState.value = false
                                },
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Makes the object usable wherever a composable () -> Unit is expected.
     */
    @androidx.compose.runtime.Composable
    override fun invoke() {
        content()
    }
}
