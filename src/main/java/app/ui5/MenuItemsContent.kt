/*
 * Draws the chips for one lazy list item in one of two forms, chosen by mode: four fixed edit
 * actions followed by a "More options" chip, or one removable chip per string. Taps report an
 * index through onClick, except the last fixed chip, which calls the function carried in state
 * with true. The chips are emitted straight into the caller's layout with no container of their
 * own, and the width-only spacers between them assume the caller lays them out in a row.
 */
package app.ui5

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowRight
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
import com.calbetix.artgpt.R
import app.theme.ContentColor
import app.theme.SurfaceColor

// state holds the second callback in mode 0 and the list of entries in mode 1
class MenuItemsContent(
    private val mode: Int,
    private val onClick: (Int) -> Unit,
    private val state: Any?
) {

    /**
     * This is an extension on LazyItemScope, so it can only be called inside a lazy list item. It
     * returns nothing; its output is the composables it emits into the caller's scope.
     */
    @Composable
    fun LazyItemScope.drawItem() {
        // Only 0 selects the fixed actions. Every other mode value, not just 1, falls to the list
        // branch and casts state to a list.
        when (mode) {

            // Mode 0: fixed edit options, the last one goes to the second callback
            0 -> {
                // Each fixed chip is clipped before background and clickable, so both the fill and
                // the touch ripple follow the 10 dp corners. Padding comes last, so it sits inside
                // the tappable area. Indices 0 to 3 follow the on-screen order: Transfer Style,
                // Upscale, Face Swap, Remove background.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .clickable { onClick(0) }
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Transfer Style", color = ContentColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(modifier = Modifier.width(5.dp))
                    Image(
                        painter = painterResource(R.drawable.style_transfer_edit),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                }

                Spacer(modifier = Modifier.width(3.dp))

                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .clickable { onClick(1) }
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Upscale", color = ContentColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(modifier = Modifier.width(5.dp))
                    Image(
                        painter = painterResource(R.drawable.upscale),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                }

                Spacer(modifier = Modifier.width(3.dp))

                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .clickable { onClick(2) }
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Face Swap", color = ContentColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(modifier = Modifier.width(5.dp))
                    Image(
                        painter = painterResource(R.drawable.face_swap),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                }

                Spacer(modifier = Modifier.width(3.dp))

                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .clickable { onClick(3) }
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("Remove background", color = ContentColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(modifier = Modifier.width(5.dp))
                    Image(
                        painter = painterResource(R.drawable.remove_background_edit),
                        contentDescription = "",
                        modifier = Modifier.size(20.dp)
                    )
                }

                Spacer(modifier = Modifier.width(3.dp))

                // The cast runs on every composition of this branch, so state must hold a
                // (Boolean) -> Unit whenever mode is 0. Otherwise, including when state is null,
                // composition throws here, after the first four chips.
                val onMoreOptions = state as (Boolean) -> Unit
                // This chip never calls onClick, so there is no fifth index; it always passes
                // true.
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .clickable { onMoreOptions(true) }
                        .padding(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text("More options", color = ContentColor, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Spacer(modifier = Modifier.width(3.dp))
                    Image(
                        imageVector = Icons.Filled.KeyboardArrowRight,
                        contentDescription = "",
                        modifier = Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(ContentColor)
                    )
                }
            }

            // Mode 1: one entry per string, each with a remove icon
            else -> {
                // State must hold a list of strings whenever mode is not 0. An empty list skips
                // the loop and draws only the 5 dp leading and 10 dp trailing spacers.
                val items = state as List<String>
                Spacer(modifier = Modifier.width(5.dp))
                for (i in items.indices) {
                    // The colours are swapped relative to the fixed chips. The whole chip, close
                    // icon included, is a single click target that reports the entry's position i,
                    // so the caller decides what happens to that entry.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(15.dp))
                            .background(ContentColor)
                            .clickable { onClick(i) }
                            .padding(10.dp)
                    ) {
                        Text(items[i], color = SurfaceColor, fontSize = 18.sp, fontWeight = FontWeight.Medium)
                        // The icon is aligned to the top of the row rather than centred, and it
                        // sits directly after the text with no spacer.
                        Image(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "remove",
                            modifier = Modifier.align(Alignment.Top),
                            colorFilter = ColorFilter.tint(SurfaceColor)
                        )
                    }
                    // Gaps go only between entries. For three entries, a 5 dp gap follows the
                    // first and second but not the third, which is followed only by the 10 dp
                    // trailing spacer.
                    if (i != items.size - 1) {
                        Spacer(modifier = Modifier.width(5.dp))
                    }
                }
                Spacer(modifier = Modifier.width(10.dp))
            }
        }
    }
}
