package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import com.calbetix.artgpt.R

/**
 * The edit option cards in the order the chooser shows them (mode to icon); titles and
 * descriptions come from the tools table, options.
 */
val editOptionIcons: List<Pair<Int, Int>> = listOf(
    8 to R.drawable.style_transfer_edit,
    11 to R.drawable.style_transfer_edit,
    12 to R.drawable.style_transfer_edit,
    2 to R.drawable.remove_background_edit,
    3 to R.drawable.upscale,
    5 to R.drawable.face_swap,
    6 to R.drawable.face_lock,
    7 to R.drawable.insta_model,
    9 to R.drawable.outpainting_edit,
    10 to R.drawable.outpainting_edit,
)

/**
 * The option cards of the "EDIT IMAGE" panel, one lazy item each. A tap passes the card's mode
 * to onImageEditOption; the panel's other actions (onMiscAction) are its own buttons. A 5dp gap
 * separates the cards, with 10dp after the last.
 */
fun LazyListScope.imageEditOptionItems(onImageEditOption: (Int) -> Unit, onMiscAction: (Int) -> Unit) {
    editOptionIcons.forEachIndexed { index, (mode, icon) ->
        item {
            val tool = options.getValue(mode)
            OptionCard(tool.title, tool.description ?: "", mode, icon) { onImageEditOption(mode) }
            Spacer(Modifier.height(if (index == editOptionIcons.lastIndex) 10.dp else 5.dp))
        }
    }
}

/**
 * One edit option: its icon, then its title over its description. A tap calls onClick with
 * actionName, the tool's mode.
 */
@Composable
fun OptionCard(title: String, description: String, actionName: Int, actionIcon: Int, onClick: (Any?) -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColors.surface)
            .clickable { onClick(actionName) }
            .padding(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painterResource(actionIcon),
            contentDescription = title,
            modifier = Modifier.size(40.dp).clip(RoundedCornerShape(10.dp))
        )
        Spacer(Modifier.width(10.dp))
        Column {
            Text(title, color = AppColors.onSurface, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            Text(description, color = AppColors.onSurface, fontSize = 12.sp)
        }
    }
}
