package app.ui5

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.AppUtils
import app.theme.AccentColor
import app.theme.ButtonColor
import app.theme.ButtonContentColor
import app.theme.PanelColor

/**
 * One full-width row of the settings list: a 25 dp icon and a bold label in a rounded 45 dp row,
 * the same shape as the list's "Tips and Guides" row. A highlighted button takes the button
 * colours; the others sit on the panel colour with accent content.
 */
@Composable
fun SettingsButton(icon: Int, text: String, highlighted: Boolean = false, onClick: () -> Unit) {
    val content = if (highlighted) ButtonContentColor else AccentColor
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(45.dp)
            .clip(AppUtils.getCorners())
            .background(if (highlighted) ButtonColor else PanelColor)
            .clickable { onClick() }
            .padding(start = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.size(25.dp),
            colorFilter = ColorFilter.tint(content)
        )
        Spacer(modifier = Modifier.width(15.dp))
        Text(text, color = content, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}
