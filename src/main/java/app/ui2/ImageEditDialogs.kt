/*
 * Builds an image-edit dialog with a bitmap preview, a 2x2 grid of direction toggles, an
 * init-image picker, a multiline prompt field, a scrollable row of model choices and Cancel/Send
 * buttons. DirectionButton draws one toggle tile from the shared selection set but never changes
 * it; it only reports its index through onClick. EditPromptDialog owns that set and gives all four
 * tiles the same toggle lambda, so each tap adds or removes one index. Send marks the dialog as
 * loading and passes the prompt, the selected directions and the chosen model to onProceed. When
 * the dialog first appears, its column scrolls to the bottom.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui5.ModelData

/**
 * Indices in downDirections move their arrow along y, and those in upDirections move it along x.
 */
val downDirections = listOf(2, 3)
val upDirections = listOf(0, 1)

@Composable
fun DirectionButton(index: Int, addedDirections: Set<Int>, modifier: Modifier, onClick: (Int) -> Unit) {
    // Fades over 500 ms between full accentColor when the index is selected and accentColor at 20%
    // alpha when it is not.
    val color = animateColorAsState(if (addedDirections.contains(index)) accentColor else accentColor.copy(alpha = 0.2f), tween(500), label = "")
    val infiniteTransition = rememberInfiniteTransition()
    // Indices 0 and 2 animate from 1 to 0, while 1 and 3 animate from 0 to 1, so the two tiles in
    // each row move in opposite phase.
    val initialValue = if (listOf(2, 0).contains(index)) 1f else 0f
    val targetValue = if (listOf(3, 1).contains(index)) 1f else 0f
    val contains = addedDirections.contains(index)
    // The value runs between 0 and 1 over 2000 ms and then reverses, and it repeats for as long as
    // the tile stays composed.
    val transition = infiniteTransition.animateFloat(
        initialValue, targetValue, infiniteRepeatable(tween(2000), RepeatMode.Reverse), label = ""
    )
    // The arrow's offset is transition * 100 * 7 / 100 dp, so it peaks at 7 dp; for example, a
    // transition value of 0.5 gives 3.5 dp.
    val widthRatio = 7f
    // Rotation for arrowIcon(): index 0 turns it -90 degrees, 1 turns it 90, 2 leaves it at 0, and
    // 3 or any other index turns it 180.
    val rotation = when (index) {
        0 -> -90f
        1 -> 90f
        2 -> 0f
        else -> 180f
    }
    // Index 0 rounds only its start corners and 1 only its end corners, and both become square
    // while selected. Index 2 always rounds its top corners, and every other index always rounds
    // its bottom corners.
    val shape = when (index) {
        0 -> RoundedCornerShape(
            topStart = if (contains) 0.dp else 10.dp,
            bottomStart = if (contains) 0.dp else 10.dp
        )

        1 -> RoundedCornerShape(
            topEnd = if (contains) 0.dp else 10.dp,
            bottomEnd = if (contains) 0.dp else 10.dp
        )

        2 -> RoundedCornerShape(
            topStart = 10.dp, topEnd = 10.dp
        )

        else -> RoundedCornerShape(
            bottomEnd = 10.dp, bottomStart = 10.dp
        )
    }
    // The tag "direction n" lets UI tests find each tile. clip comes before background so the fill
    // follows the shape.
    Box(
        modifier = modifier
            .testTag("direction $index")
            .animateContentSize()
            .clip(shape)
            .background(color.value)
            .clickable { onClick(index) }, contentAlignment = Alignment.Center
    ) {
        // A selected tile shows only its solid fill, and the arrow appears only while the tile is
        // unselected.
        if (!contains) {
            // The arrow moves back and forth along its own axis
            val offsetY = if (downDirections.contains(index)) transition.value * 100f * widthRatio / 100f else 0f
            val offsetX = if (upDirections.contains(index)) transition.value * 100f * widthRatio / 100f else 0f
            Image(
                imageVector = arrowIcon(), contentDescription = "", modifier = Modifier
                    .size(30.dp)
                    .offset(offsetX.dp, offsetY.dp)
                    .rotate(rotation), colorFilter = ColorFilter.tint(
                    if (addedDirections.contains(index)) highlightColor else dimColor
                )
            )
        }
    }
}

@Composable
fun EditPromptDialog(bitmap: Bitmap?, initialIndex: Int, editPromptEntry: String, aspectRatio: Int, pickInitImage: () -> Unit, onCancel: () -> Unit, onProceed: (String, Set<Int>, ModelData) -> Unit, requiresSubscriptionItem: () -> Unit) {
    val columnScrollState = rememberScrollState()
    // The selection starts empty each time the dialog enters composition.
    var directions by remember { mutableStateOf(setOf<Int>()) }
    var imageViewHeight by remember { mutableStateOf(0.dp) }
    var checkBoxOffset by remember { mutableStateOf(0.dp) }
    // Seeded from editPromptEntry only once, because remember has no key; later changes to the
    // parameter do not reset text the user has typed.
    var prompt by remember { mutableStateOf(editPromptEntry) }
    val density = LocalDensity.current
    val context = LocalContext.current
    // Settings are read from the context once and then kept across recompositions.
    var settings by remember { mutableStateOf(loadSettings(context)) }
    var isLoading by remember { mutableStateOf(false) }
    var models by remember { mutableStateOf(getModels()) }
    var isExpanded by remember { mutableStateOf(false) }
    // This key must exist in the map from getModels(); otherwise the !! throws a
    // NullPointerException while the dialog is being composed.
    var selectedModel by remember { mutableStateOf(models["civitai:4201@130090"]!!) }
    // LaunchedEffect(Unit) runs once when the dialog enters composition and scrolls the column to
    // its current maxValue.
    LaunchedEffect(Unit) { ScrollRestoreCoroutine(columnScrollState).restore() }

    // Copies the set, flips the direction's membership and stores a new immutable Set, which
    // triggers recomposition. For example, toggling 2 on {0} gives {0, 2}, and then toggling 0
    // gives {2}.
    val toggleDirection: (Int) -> Unit = { direction ->
        directions = directions.toMutableSet().apply { if (direction in directions) remove(direction) else add(direction) }.toSet()
    }
    AppDialog("left", null, false, isLoading, { onCancel() }) {
        Column(Modifier.verticalScroll(columnScrollState)) {
            Row(Modifier.fillMaxWidth().padding(5.dp), verticalAlignment = Alignment.CenterVertically) {
                Text("Edit Image", color = highlightColor, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            }
            Box(
                Modifier.fillMaxWidth().padding(5.dp).clip(
                    RoundedCornerShape(10.dp)
                ).border(1.dp, highlightColor, RoundedCornerShape(10.dp))
            ) {
                // The frame's shape comes from the integer aspectRatio, so 1 gives a square frame.
                // If bitmap is null, the frame stays empty.
                Box(Modifier.fillMaxWidth().aspectRatio(aspectRatio.toFloat())) {
                    bitmap?.let {
                        // The inner box takes the bitmap's own ratio; for example, a 1024x768
                        // bitmap gives 1.333. The measured size is converted from pixels to dp
                        // with the current density.
                        Box(Modifier.fillMaxWidth().aspectRatio(it.width.toFloat() / it.height.toFloat()).onGloballyPositioned { coordinates ->
                            imageViewHeight = with(density) { coordinates.size.height.toDp() }
                            checkBoxOffset = with(density) { coordinates.size.width.toDp() }
                        }) {
                            // ContentScale.Inside scales the image down to fit but never scales it
                            // up.
                            Image(it.asImageBitmap(), "", Modifier.fillMaxSize(), contentScale = ContentScale.Inside)
                        }
                    }
                }
            }
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.padding(5.dp).width(90.dp)) {
                    Column {
                        // Row one holds tiles 0 and 1, and row two holds tiles 2 and 3. All four
                        // share the directions set and toggleDirection.
                        Row { DirectionButton(0, directions, Modifier.width(46.25.dp).aspectRatio(1f, true), toggleDirection); DirectionButton(1, directions, Modifier.width(46.25.dp).aspectRatio(1f, true), toggleDirection) }
                        Row { DirectionButton(2, directions, Modifier.width(46.25.dp).aspectRatio(1f, true), toggleDirection); DirectionButton(3, directions, Modifier.width(46.25.dp).aspectRatio(1f, true), toggleDirection) }
                    }
                }
                Button(pickInitImage, Modifier.padding(5.dp), colors = ButtonDefaults.buttonColors(Color.Transparent, highlightColor), border = BorderStroke(1.dp, highlightColor), contentPadding = PaddingValues(0.dp)) {
                    Box(Modifier.padding(5.dp), contentAlignment = Alignment.Center) {
                        Icon(cloudUploadIcon(), "", Modifier.size(25.dp), highlightColor)
                    }
                }
                // heightIn(100.dp, 100.dp) fixes the field at 100 dp tall, so longer prompts
                // scroll inside it.
                OutlinedTextField(prompt, { prompt = it }, Modifier.fillMaxWidth().heightIn(100.dp, 100.dp), colors = TextFieldDefaults.outlinedTextFieldColors(focusedBorderColor = highlightColor, unfocusedBorderColor = dimColor), singleLine = false)
            }
            Text("Selected Model:", color = highlightColor, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(2.5.dp))
            Row(Modifier.horizontalScroll(rememberScrollState()).padding(2.5.dp), verticalAlignment = Alignment.CenterVertically) {
                // Each map entry gets one button labelled by its key. The button whose model
                // equals selectedModel gets the highlighted border.
                models.forEach { (key, model) ->
                    Button({ selectedModel = model }, Modifier.padding(0.dp), colors = ButtonDefaults.buttonColors(dimColor), border = BorderStroke(3.dp, if (selectedModel == model) highlightColor else dimColor), contentPadding = PaddingValues(5.dp)) {
                        Text(key, fontSize = 12.sp)
                    }
                }
            }
            Divider(thickness = 0.25.dp)
            Row(Modifier.fillMaxWidth().padding(top = 5.dp, bottom = 5.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceEvenly) {
                Button(onCancel, colors = ButtonDefaults.buttonColors(highlightColor), contentPadding = PaddingValues(5.dp)) {
                    Text("Cancel", fontSize = 12.sp)
                }
                Button({
                    // The flag is set before onProceed, so the button is already disabled and
                    // showing a spinner while the callback runs. This code never sets it back to
                    // false.
                    isLoading = true
                    onProceed(prompt, directions, selectedModel)
                }, colors = ButtonDefaults.buttonColors(highlightColor), enabled = !isLoading, contentPadding = PaddingValues(5.dp)) {
                    if (isLoading) CircularProgressIndicator(Modifier.size(15.dp), highlightColor, Dp.Hairline)
                    else Text("Send", fontSize = 12.sp)
                }
            }
        }
    }
}
