/*
 * Renders one settings card chosen by section: 0 shows a prompt text field with a paste button
 * beside it, 1 a stack of six option rows, and any other value a single notification row.
 * settingsState is shared by every branch: section 0 reads and writes it as a String, while the
 * others read Boolean flags from it as a Settings2 and pass it to SoundToggleHandler instances.
 */
package app.model.editor

import android.content.Context
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.Settings2
import app.generation.AppUtils
import app.theme.CardBackground
import app.theme.FieldBackground
import app.theme.FieldFocused
import app.theme.FieldOutline
import app.theme.TextColor
import app.ui3.SoundToggleHandler
import androidx.compose.material3.HorizontalDivider as SettingsDivider
import app.ui2.ListHelpers
import com.calbetix.artgpt.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.ui.text.font.FontWeight

// Section 0: prompt field with a paste button, 1: general toggles, other: notification toggle.
class SettingsScreenContent(val section: Int,
                            val context: Context, val settingsState: MutableState<Any?>) {
    /**
     * Every branch calls renderContent, which does the real switch on section, so layout changes
     * belong there.
     */
    @Composable
    operator fun invoke() {
        when (section) {
            0 -> renderContent()
            1 -> renderContent()
            else -> renderContent()
        }
    }

    /**
     * section is a val, so a given instance renders the same branch on every recomposition.
     */
    @Composable
    fun renderContent() = when (section) {
        // Precondition: settingsState.value must be a String here, since the non-null cast throws
        // on null or any other type.
        0 -> Box(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(CardBackground)
                .padding(3.dp, 3.dp),
            contentAlignment = Alignment.CenterStart) {
            // Controlled field: onValueChange writes the typed text back into settingsState and
            // the next recomposition reads it as value, so the state holder is the only source of
            // the text. Its width comes from the screen width through AppUtils.applyPercent with
            // 80.
            TextField(
                value = settingsState.value as String,
                onValueChange = { settingsState.value = it },
                modifier = Modifier
                    .width(AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 80).dp)
                    .height(55.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .animateContentSize(),
                textStyle = TextStyle(color = TextColor, fontSize = 16.sp),
                placeholder = { PromptPlaceholder() },
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = FieldOutline,
                    focusedContainerColor = FieldFocused,
                    unfocusedContainerColor = FieldBackground,
                    focusedIndicatorColor = FieldOutline,
                    unfocusedIndicatorColor = FieldOutline,
                    disabledIndicatorColor = FieldOutline))
            // The outer Box stacks its children, so this button box, aligned to CenterEnd, sits
            // over the right end of the text field; its width is derived the same way with 13.
            Box(
                Modifier
                    .width(AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 13).dp)
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center) {
                // At 51.dp the button stays inside the 55.dp field height. Tapping runs
                // PromptCopyAction, built with 1, the context and the same state holder the field
                // edits.
                Column(
                    Modifier.fillMaxWidth().height(51.dp).clip(RoundedCornerShape(10.dp)).background(FieldBackground)
                        .clickable(onClick = PromptCopyAction(1, context, settingsState)),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Image(Icons.Default.ContentPaste, "paste", colorFilter = ColorFilter.tint(TextColor))
                    Text("Paste", color = TextColor, fontWeight = FontWeight.Bold)
                }
            }
        }
        // Precondition: settingsState.value must be a Settings2 here. Each row shows one Boolean
        // flag and gets a SoundToggleHandler with its own index, 0 to 5 in row order; the
        // notification row in the last branch uses 6.
        1 -> Column(
            Modifier.fillMaxWidth().padding(5.dp)) {
            // This first row passes 70 in the fifth position where the other rows pass 60.
            ListHelpers.showOptionRow((settingsState.value as Settings2).resetOnDone, "Clear prompt when you start generating", R.drawable.remix, false, 70, lines = 15, onCheck = SoundToggleHandler(0, context, settingsState))
            // Dividers sit only between rows, so none follows the last one.
            SettingsDivider()
            ListHelpers.showOptionRow((settingsState.value as Settings2).enableSoundEffects, "Enable sound effects when you start a generation or when image is successfully generated", R.drawable.music_note, false, 60, lines = 15, onCheck = SoundToggleHandler(1, context, settingsState))
            SettingsDivider()
            ListHelpers.showOptionRow((settingsState.value as Settings2).saveAfterGeneration, "Save images to device automatically after generation", R.drawable.download, false, 60, lines = 15, onCheck = SoundToggleHandler(2, context, settingsState))
            SettingsDivider()
            ListHelpers.showOptionRow((settingsState.value as Settings2).saveSnapshotAfterEachGeneration, "Save a snapshot on each generation request", R.drawable.saved, false, 60, lines = 15, onCheck = SoundToggleHandler(3, context, settingsState))
            SettingsDivider()
            ListHelpers.showOptionRow((settingsState.value as Settings2).alwaysShowAdvancedOptions, "Always keep 'Advanced options' open in the 'Generate' tab", R.drawable.arrow, false, 60, lines = 15, onCheck = SoundToggleHandler(4, context, settingsState))
            SettingsDivider()
            // Unlike the rows above, this call is fully positional and passes true in the sixth
            // position, followed by 15 and the handler.
            ListHelpers.showOptionRow((settingsState.value as Settings2).showImage2ImageCompare, "Show 'Before' and 'After' slider to compare old image and the newly edited image after IMG2IMG, Background removal, upscaling etc.", R.drawable.restore, false, 60, true, 15, SoundToggleHandler(5, context, settingsState))
        }
        else -> Column(
            Modifier.fillMaxWidth().padding(5.dp)) {
            // Omits the fourth argument the other rows pass as false, leaving its default, and
            // names titleColor instead of passing it by position.
            ListHelpers.showOptionRow((settingsState.value as Settings2).showImageInNotifications, "Include generated images in notifications", R.drawable.notification_icon, titleColor = 60, lines = 15, onCheck = SoundToggleHandler(6, context, settingsState))
        }
    }
}
