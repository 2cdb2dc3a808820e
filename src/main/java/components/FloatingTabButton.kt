/*
 * Draws a 48 dp round icon button pinned to the bottom-right of whatever space it is given and
 * reports taps through onClick; it keeps no state of its own.
 */
package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.theme.DarkColor
import app.theme.LightColor

/**
 * The round shortcut at the lower right of the Generate tab, above the Generate bar; a tap opens
 * the Snapshots tab.
 */
@Composable
fun FloatingTabButton(onClick: () -> Unit) {
    // The outer box fills its parent so that BottomEnd alignment can place the button, then lifts
    // it 110 dp off the bottom edge and 15 dp in from the right.
    Box(Modifier.fillMaxSize().padding(end = 15.dp, bottom = 110.dp), contentAlignment = Alignment.BottomEnd) {
        // Shadow comes before clip so the shadow draws outside the circle, and clickable comes
        // after clip so the ripple stays round; the test tag lets UI tests find the button.
        Box(
            Modifier
                .size(48.dp)
                .shadow(6.dp, CircleShape)
                .clip(CircleShape)
                .background(LightColor)
                .clickable { onClick() }
                .testTag("floating_tab_button"),
            contentAlignment = Alignment.Center
        ) {
            Icon(Icons.Default.History, contentDescription = "Snapshots", tint = DarkColor)
        }
    }
}
