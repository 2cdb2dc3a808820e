package app.ui2

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/*
 * Part of the UiHelpers object. This section holds the dismissible dialog composable:
 * it keeps a visibility state, animates the dialog's offset, wires the back handler and
 * the close action, and lays out the optional header and the caller's content.
 * Members used here that are declared in other parts:
 *   fun ShowCloseHeader(label: String, ...)
 */
object UiHelpers {
    @Composable
    fun showDismissibleDialog(
        label: String,
        backgroundColor: Color = AppColors.Background,
        topSpacer: Boolean = true,
        backEnabled: Boolean = true,
        showHeader: Boolean = false,
        autoDismiss: Boolean = false,
        onClose: () -> Unit,
        content: @Composable () -> Unit
    ) {
        // Starts false so the first frame places the column 1000dp above its resting spot, and the
        // slide-in below then has somewhere to animate from.
        val visible = remember { mutableStateOf(false) }

        // Moves between -1000dp and 0dp over 500 ms. onClose runs at once, so the slide-out shows
        // only if the caller keeps this composable on screen afterwards.
        val offset by animateDpAsState(
            if (visible.value) 0.dp else (-1000).dp, tween(500),
            label = ""
        )

        // When backEnabled is false, this handler is inactive and back presses go to other
        // handlers.
        BackHandler(backEnabled) {
            visible.value = false; onClose()
        }

        if (autoDismiss) LaunchedEffect(Unit) { visible.value = false; onClose() }

        // Slide the dialog in once it enters the composition
        LaunchedEffect(Unit) { visible.value = true }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable({}, true)
                .background(backgroundColor)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = offset)
                    .padding(if (topSpacer) 15.dp else 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header is drawn when the flag is off
                if (!showHeader) {
                    // Closes the same way as the back handler: hide first, then call onClose.
                    ShowCloseHeader(label = label, bold = false) { visible.value = false; onClose() }
                    Spacer(Modifier.height(10.dp))
                }
                // Inside the offset column, so the caller's content slides together with the
                // header.
                content()
            }
        }
    }

}
