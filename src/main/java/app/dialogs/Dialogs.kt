/*
 * Two small pieces of shared UI: an empty-list message with a pill-shaped action, and a
 * confirmation dialog that composes nothing while hidden. Neither holds state of its own, so every
 * tap's effect is decided by the callbacks the caller passes.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors

/** The message shown where a list is empty, with one action button under it. */
@Composable
fun EmptyStateMessage(message: String, actionText: String, onAction: () -> Unit) {
    // Centres the message and its action across the full width; the height follows the content.
    Column(
        Modifier.fillMaxWidth().padding(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        Text(message, color = AppColors.SecondaryText, fontSize = 15.sp)
        Spacer(Modifier.height(5.dp))
        // Modifier order matters: clip before background gives the rounded pill, and clickable
        // before padding makes the padded area tappable too.
        Text(
            actionText,
            modifier = Modifier.clip(RoundedCornerShape(90.dp)).background(AppColors.CardBackground)
                .clickable { onAction() }.padding(horizontal = 10.dp, vertical = 5.dp),
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * A yes/no dialog shown while visible: confirm runs onConfirm then onClose, cancel runs onCancel then
 * onDismiss, and a tap outside runs onDismissRequest.
 */
@Composable
fun ConfirmationDialog(
    title: String,
    visible: Boolean,
    message: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    onClose: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // Returning early takes the dialog out of composition; it closes only when the caller sets
    // visible to false, since nothing here changes it.
    if (!visible) return
    // A tap outside or Back calls only onDismissRequest, not onCancel or onDismiss, so leaving
    // that way skips the cancel action.
    AlertDialog(
        onDismissRequest = onDismissRequest,
        title = { Text(title) },
        text = { Text(message) },
        confirmButton = { TextButton(onClick = { onConfirm(); onClose() }) { Text("Yes") } },
        dismissButton = { Row { TextButton(onClick = { onCancel(); onDismiss() }) { Text("Cancel") } } }
    )
}
