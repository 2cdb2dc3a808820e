package app.ui2

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui3.BlinkIndicatorAnimation
import h1.GraphicsValue
import kotlin.jvm.internal.HintIcon
import rb.AppColors
import rc.ErrorIcon

object UiHelpers {
    @JvmField
    var style: GraphicsValue? = null

    @Composable
    fun ShowLabelled(label: String, warning: String?, isError: Boolean, height: Int = 110, maxHeightOnly: Boolean = false, selected: Boolean = false, hideWarning: Boolean = false, unselectedColor: Color = AppColors.unselectedBackground, labelColor: Color = AppColors.labelText, content: @Composable () -> Unit) {

        val borderColor = remember { mutableStateOf(AppColors.unselectedBackground) }
        val item = remember(selected, borderColor) { BlinkIndicatorAnimation(selected, borderColor) }
        // Keyed on Unit, so this runs once when the composable enters composition and is cancelled
        // when it leaves.
        LaunchedEffect(Unit) {
            item.invoke()
        }

        // The border state only shows while selected; otherwise the background moves to
        // unselectedColor over 200 ms.
        val colorValue = animateColorAsState(if (selected) borderColor.value else unselectedColor, animationSpec = tween(200), label = "")

        val paddingValue: Float = 5f

        val paddingSmall: Float = 5f

        // Either caps the height at the given value or fixes it to that value
        val boxModifier = if (maxHeightOnly)
            // Outer padding is the margin outside the rounded background and inner padding insets
            // the content, so with height 110 the background is 100dp tall and the content area
            // 90dp.
            Modifier
                .fillMaxWidth()
                .heightIn(max = height.dp)
                .padding(paddingValue.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorValue.value)
                .padding(paddingValue.dp)
        else
            Modifier
                .fillMaxWidth()
                .height(height.dp)
                .padding(paddingValue.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(colorValue.value)
                .padding(paddingValue.dp)

        Box(contentAlignment = Alignment.TopStart) {
            Column(modifier = boxModifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                // Overrides the column's centred horizontal alignment so the label sits at the
                // start edge.
                Text(label.uppercase(), modifier = Modifier.align(Alignment.Start), color = labelColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.height(paddingSmall.dp))
                content.invoke()
                Spacer(modifier = Modifier.height(paddingSmall.dp))
                // hideWarning drops the row entirely; otherwise the row is always present, and
                // empty when there is no warning.
                if (!hideWarning)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // A null or empty warning shows neither icon nor text, so isError has no
                        // visible effect then.
                        if (!warning.isNullOrEmpty()) {
                            // isError picks both the icon and its tint, so error and hint stay
                            // paired.
                            Image(
                                if (isError) ErrorIcon.image() else HintIcon.image(),
                                contentDescription = "warning text",
                                modifier = Modifier.size(20.dp),
                                colorFilter = ColorFilter.tint(if (isError) AppColors.errorTint else AppColors.hintTint)
                            )
                            Spacer(modifier = Modifier.width(paddingSmall.dp))
                            Text(
                                warning,
                                color = AppColors.warningText,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
            }
        }
    }
}
