package app.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * A faint decorative pattern behind a sheet's content: count circles spread across the full width
 * of a height-dp tall area, alternating between the top and the bottom half.
 */
@Composable
fun BackgroundPattern(count: Int, height: Int) {
    Canvas(Modifier.fillMaxWidth().height(height.dp)) {
        val step = size.width / count
        for (i in 0 until count) {
            val y = if (i % 2 == 0) size.height * 0.3f else size.height * 0.7f
            drawCircle(Color.White.copy(alpha = 0.05f), radius = step * 0.6f, center = Offset(step * (i + 0.5f), y))
        }
    }
}
