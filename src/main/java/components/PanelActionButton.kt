/*
 * Provides a bordered, rounded button with an icon over a label, in two overloads. The vector
 * overload turns its ImageVector into a remembered painter and forwards every argument to the
 * painter overload, which does all the drawing. Each colour comes as an enabled and disabled pair,
 * and the enabled flag picks one from each pair; the caller supplies every colour, as none has a
 * default.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One button of the gallery's multi-select bar: an icon over a label in a bordered, rounded box
 * [width] dp wide. A disabled button takes the disabled colours and ignores taps.
 */
@Composable
fun PanelActionButton(
    icon: Painter,
    label: String,
    width: Int,
    containerColor: Color,
    disabledContainerColor: Color,
    borderColor: Color,
    disabledBorderColor: Color,
    contentColor: Color,
    disabledContentColor: Color,
    enabled: Boolean = true,
    rotation: Float = 0.0F,
    onClick: () -> Unit
) {
    // One content colour tints both the icon and the label, so they switch together when enabled
    // changes.
    val content = if (enabled) contentColor else disabledContentColor
    // The Int width becomes dp directly, so 80 gives an 80 dp column whose height follows its
    // content. clickable(enabled = false) drops taps but keeps the button in place, and the border
    // uses the same 10 dp shape as the clip so its edge meets the background.
    Column(
        Modifier
            .width(width.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(if (enabled) containerColor else disabledContainerColor)
            .border(1.dp, if (enabled) borderColor else disabledBorderColor, RoundedCornerShape(10.dp))
            .clickable(enabled = enabled) { onClick() }
            .padding(5.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center
    ) {
        // The colour filter replaces the painter's own colours with the content colour. Rotation
        // is in degrees and turns only the icon; for example, 180f shows it upside down.
        Image(icon, contentDescription = label, modifier = Modifier.size(22.dp).rotate(rotation), colorFilter = ColorFilter.tint(content))
        Spacer(Modifier.height(3.dp))
        // The label also serves as the icon's content description, so screen readers hear the same
        // text that is shown.
        Text(label, color = content, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
    }
}

/** The same button with a vector icon. */
@Composable
fun PanelActionButton(
    icon: ImageVector,
    label: String,
    width: Int,
    containerColor: Color,
    disabledContainerColor: Color,
    borderColor: Color,
    disabledBorderColor: Color,
    contentColor: Color,
    disabledContentColor: Color,
    enabled: Boolean = true,
    rotation: Float = 0.0F,
    onClick: () -> Unit
) = PanelActionButton(
    rememberVectorPainter(icon), label, width, containerColor, disabledContainerColor, borderColor, disabledBorderColor,
    contentColor, disabledContentColor, enabled, rotation, onClick
)
