package app.model.editor

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.theme.AppColors

/** Hint shown in an empty text field. */
@Composable
fun PromptPlaceholder() {
    Text("Type here...", color = AppColors.placeholderColor)
}
