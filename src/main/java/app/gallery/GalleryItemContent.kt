/*
 * Draws one saved item as a rounded card in a lazy list, showing its text, a canvas drawing and
 * its saved-on time, with a gap after it. Tapping the card runs the selection action built from
 * the list, the index and both states.
 */
package app.gallery

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.data.SavedItem
import app.theme.AppColors
import app.ui5.DrawCanvasCross as CanvasDrawer
import app.ui5.SelectionAction

/**
 * index must be a valid position in items, and uiState must really hold a Boolean, because it is
 * cast to MutableState<Boolean> for the click action.
 */
@Composable
internal fun LazyItemScope.GalleryItemContent(
    index: Int,
    items: List<SavedItem>,
    selectScope: MutableState<Any?>,
    uiState: MutableState<Any?>,
) {
    // Clip comes before background and clickable so both follow the rounded corners; padding is
    // last, so the 5 dp border is part of the tappable area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(AppColors.itemBackground)
            .clickable(onClick = SelectionAction.fromList(items, index, selectScope, uiState as MutableState<Boolean>))
            .padding(5.dp),
    ) {
        Text(text = items[index].text, color = AppColors.itemText, maxLines = 5)
        Spacer(modifier = Modifier.height(5.dp))
        // The canvas has full width but no set height, so what it draws depends on CanvasDrawer
        // and the space it is given.
        Canvas(modifier = Modifier.fillMaxWidth(), onDraw = CanvasDrawer)
        Spacer(modifier = Modifier.height(5.dp))
        Text(text = "Saved on: " + items[index].savedOn, color = AppColors.itemText)
    }
    // This spacer sits outside the column, so it adds 10 dp between cards without the card
    // background.
    Spacer(modifier = Modifier.height(10.dp))
}
