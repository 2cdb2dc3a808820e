/*
 * Builds the settings list item: a refresh button, a tips row, an Interact panel with a rating
 * button and two social link buttons, and a settings button, all stacked with fixed spacers. Plain
 * actions come in as constructor callbacks. Each of the three link buttons instead gets an
 * OpenLinkAction built from the context, onRating and its own code. The tips row color is read
 * from a State, so a new value there recomposes the item.
 */
package app.ui5

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calbetix.artgpt.R
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import app.generation.AppUtils
import app.ui3.OpenLinkAction
import app.theme.AccentColor
import app.theme.ButtonColor
import app.theme.ButtonContentColor
import app.theme.HeadingColor
import app.theme.PanelColor

// Content of the settings list item
class SettingsListContent(
    val onRefresh: () -> Unit,
    val onTips: () -> Unit,
    val onSettings: () -> Unit,
    val colors: State<Color>,
    val context: Context,
    val onRating: () -> Unit
) {
    /**
     * Operator invoke lets the instance be called like a composable lambda; none of the content
     * uses the itemScope argument.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Uses the named onClick form; only the rating button below also passes the extra true
        // argument.
        SettingsButton(
            R.drawable.refresh,
            "Refresh images",
            onClick = { onRefresh() }
        )
        Spacer(modifier = Modifier.height(5.dp))
        // The tips row clips to AppUtils.getCorners before background and clickable, so both the
        // fill and the touch ripple stay inside the rounded shape; padding comes last, so taps on
        // the padded area count too.
        Row(
            modifier = Modifier
                .height(45.dp)
                .clip(AppUtils.getCorners())
                .background(colors.value)
                .clickable { onTips() }
                .padding(start = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icons.Outlined.Info is a vector, so imageVector is used here, while the other icons
            // load drawables through painterResource; every icon is tinted and sized to 25 dp.
            Image(
                imageVector = Icons.Outlined.Info,
                contentDescription = "",
                modifier = Modifier.size(25.dp),
                colorFilter = ColorFilter.tint(AccentColor)
            )
            Spacer(modifier = Modifier.width(15.dp))
            Text("Tips and Guides", color = AccentColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(modifier = Modifier.height(15.dp))
        // The panel fills the width and pads its content by 5 dp inside the same rounded clip;
        // align pushes its heading to the start edge while the buttons stay centered.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(AppUtils.getCorners())
                .background(PanelColor)
                .padding(5.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Interact",
                modifier = Modifier.align(Alignment.Start).padding(start = 3.dp),
                color = HeadingColor,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(5.dp))
            // Code 3 here and codes 4 and 5 on the social rows are the only difference between the
            // three link actions, since all of them share the same context and onRating.
            SettingsButton(
                R.drawable.lone_token,
                "Like ArtGPT? Leave a rating!",
                true,
                OpenLinkAction(context, onRating, 3)
            )
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Each social button's width comes from AppUtils.applyPercent with the screen
                // width in dp and 42, so the pair scales with the screen; the result is turned
                // into dp only after that call.
                Row(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 42).dp)
                        .height(45.dp)
                        .clip(AppUtils.getCorners())
                        .background(ButtonColor)
                        .clickable(onClick = OpenLinkAction(context, onRating, 4))
                        .padding(start = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.instagram),
                        contentDescription = "",
                        modifier = Modifier.size(25.dp),
                        colorFilter = ColorFilter.tint(ButtonContentColor)
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                    Text("Instagram", color = ButtonContentColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
                // Same layout as the first social row, differing only in icon, label and link
                // code.
                Row(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 42).dp)
                        .height(45.dp)
                        .clip(AppUtils.getCorners())
                        .background(ButtonColor)
                        .clickable(onClick = OpenLinkAction(context, onRating, 5))
                        .padding(start = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painter = painterResource(R.drawable.discord),
                        contentDescription = "",
                        modifier = Modifier.size(25.dp),
                        colorFilter = ColorFilter.tint(ButtonContentColor)
                    )
                    Spacer(modifier = Modifier.width(15.dp))
                    Text("Discord", color = ButtonContentColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                }
            }
        }
        // A 15 dp gap separates the panel from the closing settings button, matching the gap above
        // the panel.
        Spacer(modifier = Modifier.height(15.dp))

        SettingsButton(
            R.drawable.settings,
            "Settings",
            onClick = { onSettings() }
        )
    }
}
