/*
 * Lays out a dark bar of two stacked rows: an action row with the profile avatar at the start and
 * the subscription pill and settings gear at the end, then a tab row that spreads the three
 * ImageSource tabs evenly. The bar keeps no state of its own. Every tap goes out through a
 * callback, and the caller owns selectedTab and the three flags, so the bar changes only when the
 * caller recomposes it with new values.
 */
package widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.DarkColor
import app.theme.DisabledTextColor
import app.theme.LightColor
import app.ui3.ImageSource

/**
 * The prompt panel's top bar: the profile, subscription and settings buttons, then the three tabs
 * (Generate, Snapshots, Gallery). [isGenerating] turns a small spinner on beside Generate,
 * [hasNewImages] puts a dot on Gallery, [isPremium] shows "PRO" instead of "Upgrade". The bar casts
 * a shadow once the content under it is scrolled ([scrollOffsetDp] > 0).
 */
@Composable
fun PanelTopBar(
    isGenerating: Boolean,
    hasNewImages: Boolean,
    isPremium: Boolean,
    selectedTab: ImageSource,
    scrollOffsetDp: Int,
    onSettings: () -> Unit,
    onSubscription: () -> Unit,
    onProfile: () -> Unit,
    onTabSelected: (ImageSource) -> Unit
) {
    // Any offset of 0 or less leaves the bar flat. The shadow comes first in the chain, so it is
    // cast around the whole filled, padded bar.
    val barModifier = if (scrollOffsetDp > 0) Modifier.shadow(6.dp) else Modifier
    Box(barModifier.fillMaxWidth().background(DarkColor).padding(horizontal = 7.dp, vertical = 5.dp)) {
        androidx.compose.foundation.layout.Column {
            // The weighted Spacer takes all the leftover width, so the avatar stays at the start
            // and the pill and gear stay at the end whatever the bar's width.
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // Clip, background and clickable come before the 3dp padding, so the whole 30dp
                // circle is filled and tappable while the glyph draws in the 24dp left inside it.
                Icon(
                    Icons.Default.Person, contentDescription = "Profile", tint = DarkColor,
                    modifier = Modifier.size(30.dp).clip(CircleShape).background(LightColor).clickable { onProfile() }.padding(3.dp)
                )
                Spacer(Modifier.weight(1f))
                // A 90dp corner radius is more than half the pill's height, so both ends come out
                // fully round. Padding after clickable keeps the padded area tappable.
                Text(
                    if (isPremium) "PRO" else "Upgrade",
                    color = DarkColor, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.clip(RoundedCornerShape(90.dp)).background(LightColor)
                        .clickable { onSubscription() }.padding(horizontal = 10.dp, vertical = 4.dp)
                )
                Spacer(Modifier.width(7.dp))
                Icon(
                    Icons.Default.Settings, contentDescription = "Settings", tint = LightColor,
                    modifier = Modifier.size(30.dp).clip(CircleShape).clickable { onSettings() }.padding(3.dp)
                )
            }
            Spacer(Modifier.height(7.dp))
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                // Only these three sources get a tab, and they appear in this order.
                for (tab in listOf(ImageSource.GENERATE, ImageSource.SNAPSHOTS, ImageSource.GALLERY)) {
                    val selected = tab == selectedTab
                    // A tap on the tab that is already selected is ignored, so onTabSelected fires
                    // only for a change. Tests find and check the tabs by the selected semantics
                    // flag and by the tag "tab_" plus the label, for example tab_Gallery for the
                    // Gallery tab.
                    Row(
                        Modifier
                            .clip(RoundedCornerShape(90.dp))
                            .background(if (selected) LightColor else DarkColor)
                            .clickable { if (!selected) onTabSelected(tab) }
                            .semantics { this.selected = selected }
                            .testTag("tab_" + tab.label)
                            .padding(horizontal = 14.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The selected tab inverts the colours: dark bold text on a light pill,
                        // while the others use the disabled colour on the dark bar.
                        Text(
                            tab.label,
                            color = if (selected) DarkColor else DisabledTextColor,
                            fontSize = 15.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
                        )
                        // The spinner here and the dot below flip their colour with selection, so
                        // they stay visible on the light or the dark pill. The 5dp spacer is added
                        // only when its marker is.
                        if (tab == ImageSource.GENERATE && isGenerating) {
                            Spacer(Modifier.width(5.dp))
                            CircularProgressIndicator(Modifier.size(12.dp), color = if (selected) DarkColor else LightColor, strokeWidth = 2.dp)
                        }
                        if (tab == ImageSource.GALLERY && hasNewImages) {
                            Spacer(Modifier.width(5.dp))
                            Box(Modifier.size(7.dp).clip(CircleShape).background(if (selected) DarkColor else LightColor))
                        }
                    }
                }
            }
        }
    }
}
