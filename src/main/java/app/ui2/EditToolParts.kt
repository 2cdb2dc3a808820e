package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.account.SignInViewModel
import app.theme.AppColors
import app.ui5.ModelData
import app.ui5.ModelGroup
import com.calbetix.artgpt.ui.MainActivity

/** An inpainting request, under the name SubscriptionGateAction builds it by. */
typealias GenerationRequest = InPaintingData

/** A colour the user picked for a field (the prompt field's ColorOption, the accent ThemeColor). */
data class ColorOption(val argb: Int) {
    fun toColor(): Color = Color(argb)

    /** The colour of text drawn on this colour. */
    val textColor: Color get() = AppColors.OnBackground

    companion object {
        val DEFAULT = ColorOption(AppColors.fieldBackground.toArgb())
    }
}

typealias ThemeColor = ColorOption

fun colorOf(option: ColorOption): Int = option.argb

fun colorArgb(option: ColorOption): Int = option.argb

/** The edit dialogs' colours. */
val accentColor: Color get() = AppColors.accent
val highlightColor: Color get() = AppColors.accent
val dimColor: Color get() = AppColors.dimColor

fun arrowIcon(): ImageVector = Icons.Filled.ArrowDownward

fun cloudUploadIcon(): ImageVector = Icons.Filled.CloudUpload

/** The app's settings (the flags of the settings file). */
fun loadSettings(context: Context) = ListHelpers.loadCachedFlags(context)

/** The screen's width. */
@Composable
fun screenWidth(): Dp = LocalConfiguration.current.screenWidthDp.dp

/** percent % of value. */
fun percentOf(value: Dp, percent: Int): Dp = value * percent / 100f

fun Dp.percent(percent: Int): Dp = percentOf(this, percent)

/** A hint under a picture: the info icon and the text. */
@Composable
fun HintText(text: String) = LabelText(text, false, modifier = Modifier)

/** A labelled slider from min to max (LabeledRangeSlider); each change goes to onValueChange. */
@Composable
fun SliderSetting(title: String, subtitle: String, value: Int, min: Int, max: Int, onValueChange: (Int) -> Unit) =
    LabeledRangeSlider(leftLabel = title, rightLabel = subtitle, value = value, min = min, max = max, onChange = onValueChange, onStopDrag = onValueChange)

/** One upscale factor (MultiplierChip), with an optional note over it. */
@Composable
fun FactorOption(factor: Int, note: String? = null, selected: Boolean, onSelect: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        if (note != null) Text(note, fontSize = 10.sp)
        MultiplierChip(factor, selected, true) { onSelect() }
    }
}

/** ModelData under the names the editor screens read. */
val ModelData.name: String get() = modelName
val ModelData.type: String get() = sdType
val ModelData.previewRes: Int? get() = modelPreviewImage
val ModelData.iconRes: Int? get() = modelPreviewImage
val ModelData.previewBitmap: Bitmap? get() = customModelThumbnail
val ModelData.isBitmapPreview: Boolean get() = isCustomModel
val ModelData.isCustom: Boolean get() = isCustomModel

/**
 * The model sheet of the editor screens: the groups' models by name; a tap chooses one. The
 * flags (several images, painting models) only matter to the generation picker.
 */
@Composable
fun ModelPicker(groups: List<ModelGroup>, selected: ModelData, multiple: Boolean, painting: Boolean, onSelect: (ModelData, Int) -> Unit, onDismiss: () -> Unit) {
    Dialog(onDismiss) {
        Column(Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.background).padding(10.dp).verticalScroll(rememberScrollState())) {
            for (group in groups) {
                Text(group.name, color = AppColors.accent, fontWeight = FontWeight.Bold)
                @Suppress("UNCHECKED_CAST")
                (group.models as List<ModelData>).forEachIndexed { index, model ->
                    Text(
                        model.modelName,
                        Modifier.fillMaxWidth().clickable { onSelect(model, index) }.padding(5.dp),
                        color = if (model == selected) AppColors.accent else AppColors.onSurface
                    )
                }
            }
        }
    }
}

/** A dialog frame with the edit dialogs' content; busy keeps it open. */
@Composable
fun AppDialog(direction: String, title: String?, dismissible: Boolean, busy: Boolean, onDismiss: () -> Unit, content: @Composable () -> Unit) {
    Dialog({ if (dismissible && !busy) onDismiss() }) {
        Column(Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.background).padding(5.dp)) {
            if (title != null) Text(title, color = AppColors.accent, fontWeight = FontWeight.Bold)
            content()
        }
    }
}

/** Saves the drawn mask (MaskSaver) as "mask N.png" in the gallery; context is the activity. */
fun SignInViewModel.saveMask(context: Context, bitmap: Bitmap, paths: List<List<Offset>>, width: Dp, height: Dp, scale: Float, density: Density) {
    MaskSaver(
        bitmap, context, density, (context as MainActivity).adLoader,
        mutableStateOf(toStrokePoints(paths, density, 20.dp, Color.White)), mutableStateOf(width), mutableStateOf(height),
        mutableFloatStateOf((scale - 1f) * 100f)
    )()
}
