package app.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import app.ui2.ShowCloseHeader

/**
 * A titled form section of the custom model editor: the title (with a red star when required), a
 * one-line description, then the field. A collapsible section hides its field until the title is
 * tapped.
 */
@Composable
fun FieldSection(
    title: String,
    description: String,
    collapsible: Boolean,
    required: Boolean,
    titleColor: Color,
    content: @Composable () -> Unit
) {
    val open = remember { mutableStateOf(!collapsible) }
    Column(Modifier.fillMaxWidth().padding(horizontal = 5.dp)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = if (collapsible) app.generation.AppUtils.onClickModifier(Modifier, { open.value = !open.value }) else Modifier
        ) {
            Text(title, color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            if (required) {
                Spacer(Modifier.width(3.dp))
                Text("*", color = AppColors.error, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
        Text(description, color = AppColors.muted, fontSize = 12.sp)
        Spacer(Modifier.height(5.dp))
        if (open.value) content()
    }
}

/** A small centred note under a form. */
@Composable
fun NoteText(text: String) {
    Text(
        text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 5.dp),
        color = AppColors.muted,
        fontSize = 12.sp,
        textAlign = TextAlign.Center
    )
}

/** A screen title with a close button that leaves the screen (the app's ShowCloseHeader). */
@Composable
fun ScreenHeader(title: String, fontSize: Int, centered: Boolean, onBack: () -> Unit) {
    ShowCloseHeader(heading = title, fontSize = fontSize, padded = !centered, onClose = onBack)
}
