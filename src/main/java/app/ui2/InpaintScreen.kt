/*
 * Renders an inpainting screen where the user picks a base image, paints mask strokes over it or
 * supplies a ready-made mask image, chooses a model and sends a prompt. All state is hoisted: the
 * caller owns every MutableState and callback, and this composable only reads and writes them. The
 * middle panel depends on baseImage and maskImage: a base image alone shows the image with a
 * drawing canvas over it, neither image shows a picker button, and a mask image shows its preview
 * instead. Strokes are lists of canvas-space Offsets: maskPaths holds committed strokes,
 * currentStroke the one being drawn and undonePaths a redo stack. The image's layout callback
 * supplies the canvas size and scale factor that Save mask passes to the view model.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.magnifier
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PointMode
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.platform.testTag
import app.ui2.UiHelpers.ShowLabelled as SettingsCard
import com.calbetix.artgpt.R
import app.account.SignInViewModel as AppViewModel
import app.theme.AccentColor
import app.theme.AlertColor
import app.theme.BackgroundColor
import app.theme.ButtonColor
import app.theme.DisabledColor
import app.theme.FieldColor
import app.theme.ForegroundColor
import app.theme.PanelColor
import app.theme.SelectedColor
import app.theme.SurfaceColor
import app.ui5.ModelData
import app.ui5.ModelGroup

/**
 * Stateless screen composable. Every value it changes arrives as caller-owned state. canUndo,
 * canRedo and canGenerate are plain Booleans from the caller and are not derived from the path
 * lists here. imagePosition, imageSizePx and isDrawing are written but never read in this
 * function. currentPath and strokes are only ever set to empty here, while drawing itself goes
 * through currentStroke and maskPaths.
 */
@Composable
fun InpaintScreen(
    scrollState: ScrollState,
    imageCount: Int,
    selectedModel: MutableState<ModelData>,
    showModelPicker: MutableState<Boolean>,
    baseImage: Bitmap?,
    maskImage: Bitmap?,
    touchPosition: MutableState<Offset>,
    imagePosition: MutableState<Offset>,
    canvasWidth: MutableState<Dp>,
    imageSizePx: MutableState<IntSize>,
    canvasHeight: MutableState<Dp>,
    currentPath: MutableState<List<Offset>>,
    undonePaths: MutableState<List<List<Offset>>>,
    brushSize: MutableState<Dp>,
    brushColor: MutableState<Color>,
    maskPaths: MutableState<List<List<Offset>>>,
    currentStroke: MutableState<List<Offset>>,
    isDrawing: MutableState<Boolean>,
    density: Density,
    magnifierHidden: MutableState<Boolean>,
    strokes: MutableState<List<List<Offset>>>,
    scaleFactor: MutableFloatState,
    selectedTool: MutableIntState,
    onPickBaseImage: () -> Unit,
    onRemoveMask: () -> Unit,
    onChooseMask: () -> Unit,
    screenVisible: MutableState<Boolean>,
    featureIndex: Int,
    context: Context,
    viewModel: AppViewModel,
    brushColors: MutableState<List<Color>>,
    canUndo: Boolean,
    canRedo: Boolean,
    prompt: MutableState<String>,
    canGenerate: Boolean,
    accentColor: MutableState<ThemeColor>,
    onGenerate: (String, Bitmap?, ModelData) -> Unit,
    onGenerateStarted: () -> Unit,
    modelsByKey: MutableState<Map<String, ModelData>>
)
{
    // Root container whose children stack in declaration order, so later ones draw over earlier
    // ones: the scrolling image column, the top bar, the bottom controls and, when open, the model
    // picker. The root itself gets noRippleClickable with an empty action.
    Box(
        Modifier
            .fillMaxSize()
            .background(BackgroundColor)
            .padding(top = 40.dp)
            .noRippleClickable {}
            .padding(5.dp)
    ) {
        // Only this column scrolls. The top bar and bottom controls are separate Box children
        // drawn over it, so they stay fixed while the image moves beneath them.
        Column(
            Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This 200 dp spacer and the matching one after the card push the image down and let
            // the column scroll past it. That lets the image be moved out from under the overlaid
            // bars.
            Spacer(Modifier.height(200.dp))
            Column(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(SurfaceColor)
                    .padding(5.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Holds exactly one of three panels, chosen by which of baseImage and maskImage
                // are null.
                Box(Modifier.padding(5.dp).wrapContentSize(), contentAlignment = Alignment.Center) {
                    // Drawing mode: there is a base image and no custom mask, so the user paints
                    // the mask by hand.
                    if (baseImage != null && maskImage == null) {
                        // An unaligned Box stacks its children at top-start. The canvas therefore
                        // lies over the image's top-left corner, and because it takes the image's
                        // measured size it covers the image exactly.
                        Box {
                            // FillWidth scales the bitmap to the given width and keeps its aspect
                            // ratio, so the measured height follows from the bitmap's proportions.
                            Image(
                                baseImage.asImageBitmap(),
                                "",
                                Modifier
                                    .width(screenWidth().percent(80))
                                    .onGloballyPositioned { coordinates ->
                                        with(density) {
                                            // The canvas below is sized from these dp values, so
                                            // it covers exactly the area the image occupies after
                                            // FillWidth scaling.
                                            canvasWidth.value = coordinates.size.width.toDp()
                                            canvasHeight.value = coordinates.size.height.toDp()
                                        }
                                        // The position is relative to the parent Box and the size
                                        // is in pixels. Neither value is used again within this
                                        // function.
                                        imagePosition.value = coordinates.positionInParent()
                                        imageSizePx.value = coordinates.size
                                        // Gives bitmap pixels per layout pixel. For example, a
                                        // bitmap 1024 px wide laid out 512 px wide gives 1024 /
                                        // 512 = 2.0, so each canvas pixel spans two bitmap pixels
                                        // horizontally. The division is in Float, so a zero layout
                                        // width yields Infinity rather than an exception.
                                        scaleFactor.floatValue = baseImage.width / coordinates.size.width.toFloat()
                                    },
                                contentScale = ContentScale.FillWidth
                            )
                            // The drawing surface is only shown while no tool panel is open
                            if (selectedTool.intValue == -1) {
                                // Takes its height and width from the dp values written by the
                                // image's layout callback. Until that callback has run, the size
                                // is whatever the caller initially put in that state. The
                                // magnifier's source and display centres both follow
                                // touchPosition. When touchPosition is Offset.Unspecified, as the
                                // drag handler sets it on release, no magnifier is shown.
                                Canvas(
                                    Modifier
                                        .testTag("mask canvas")
                                        .height(canvasHeight.value)
                                        .width(canvasWidth.value)
                                        .magnifier(
                                            sourceCenter = { touchPosition.value },
                                            magnifierCenter = { touchPosition.value },
                                            size = DpSize(100.dp, 100.dp),
                                            cornerRadius = 90.dp
                                        )
                                        .clipToBounds()
                                        .pointerInput(Unit) {
                                            // Both pointerInput blocks use the key Unit, so they
                                            // start once and are not restarted on recomposition.
                                            // They read the state through .value when each event
                                            // fires, which gives current values. A tap records a
                                            // one-point stroke. As with any new stroke, it clears
                                            // the redo history so a stale redo cannot come back on
                                            // top of it.
                                            detectTapGestures(onTap = { offset ->
                                                maskPaths.value = maskPaths.value + listOf(listOf(offset))
                                                undonePaths.value = emptyList()
                                            })
                                        }
                                        .pointerInput(Unit) {
                                            // A touch that moves past touch slop is handled here
                                            // and not by the tap detector. onDragStart begins a
                                            // new currentStroke, onDrag appends each pointer
                                            // position, and onDragEnd moves the finished stroke
                                            // into maskPaths and empties currentStroke. Until
                                            // release the stroke stays out of maskPaths, so undo
                                            // and Save mask never see a half-drawn stroke.
                                            detectDragGestures(
                                                onDragStart = { offset ->
                                                    isDrawing.value = true
                                                    if (!magnifierHidden.value) {
                                                        // The magnifier only follows the finger while it is
                                                        // enabled. When it is disabled, touchPosition keeps
                                                        // its last value, which is Offset.Unspecified after
                                                        // any completed drag.
                                                        touchPosition.value = offset
                                                    }
                                                    currentStroke.value = listOf(offset)
                                                },
                                                onDragEnd = {
                                                    isDrawing.value = false
                                                    touchPosition.value = Offset.Unspecified
                                                    maskPaths.value = maskPaths.value + listOf(currentStroke.value)
                                                    currentStroke.value = emptyList()
                                                    undonePaths.value = emptyList()
                                                },
                                                onDrag = { change, _ ->
                                                    if (!magnifierHidden.value) {
                                                        // Assigning a new list, not mutating the old one, is
                                                        // what lets the MutableState see a change and redraw
                                                        // the canvas on every move.
                                                        touchPosition.value = change.position
                                                    }
                                                    currentStroke.value = currentStroke.value + change.position
                                                }
                                            )
                                        }
                                ) {
                                    // Committed strokes and the stroke in progress are drawn as
                                    // connected polylines in the brush colour and size. Points beyond the canvas edge
                                    // are cut off by clipToBounds.
                                    maskPaths.value.forEach { points ->
                                        drawPoints(points, PointMode.Polygon, brushColor.value, brushSize.value.toPx(), StrokeCap.Round)
                                    }
                                    // The stroke in progress is drawn after the committed ones, so
                                    // it appears on top. Every stroke uses the current brushColor
                                    // and brushSize, so changing either restyles strokes that are
                                    // already drawn, not just later ones.
                                    drawPoints(currentStroke.value, PointMode.Polygon, brushColor.value, brushSize.value.toPx(), StrokeCap.Round)
                                }
                            }
                        }
                    } else if (baseImage == null && maskImage == null) {
                        // No base image yet: only a rounded button that asks the caller to pick
                        // one. The drawing tools below are hidden in this state too.
                        Column(
                            Modifier
                                .fillMaxWidth()
                                .clip(CircleShape)
                                .background(SurfaceColor)
                                .padding(10.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Box(
                                Modifier
                                    .clip(CircleShape)
                                    .background(AccentColor)
                                    .clickable { onPickBaseImage() }
                                    .padding(7.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    "Choose Base/Seed Image",
                                    color = BackgroundColor,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    } else {
                        // Mask mode: this branch is reached only when maskImage is non-null,
                        // because both earlier branches require it to be null. No drawing canvas
                        // is shown here, and ContentScale.Fit keeps the whole mask visible within
                        // the width.
                        Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                            Image(
                                maskImage!!.asImageBitmap(),
                                "",
                                Modifier.width(screenWidth().percent(80)),
                                contentScale = ContentScale.Fit
                            )
                            Spacer(Modifier.height(5.dp))
                            HintText("The mask image must be the same size as the base image, must be black and white(white areas denoting areas to edit, black areas denoting what areas to keep or ignore)")
                            Spacer(Modifier.height(5.dp))
                            // Lets the user drop the custom mask or swap in another one. Both
                            // actions go through caller callbacks, and nothing here changes the
                            // images directly.
                            Row(Modifier, horizontalArrangement = Arrangement.SpaceEvenly) {
                                Box(
                                    Modifier
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(AlertColor)
                                        .clickable { onRemoveMask() }
                                        .padding(5.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text("Remove custom mask", color = ForegroundColor, fontWeight = FontWeight.SemiBold)
                                }
                                Box(
                                    Modifier
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(ButtonColor)
                                        .clickable { onChooseMask() }
                                        .padding(5.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Text("Change mask", color = ForegroundColor, fontWeight = FontWeight.SemiBold)
                                }
                            }
                        }
                    }
                }
            }
            Spacer(Modifier.height(200.dp))
        }

        // Top bar, drawn over the scrolling column and not affected by its scrolling.
        Column {
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(5.dp)
                    .height(25.dp)
            ) {
                // Going back only sets screenVisible to false. Paths, images and the prompt stay
                // as they are in the caller's state.
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    "",
                    Modifier
                        .align(Alignment.CenterStart)
                        .size(25.dp)
                        .clickable { screenVisible.value = false },
                    tint = AccentColor
                )
                // The title is taken from features at featureIndex, so featureIndex must be a
                // valid index into that list.
                Text(features[featureIndex].title, Modifier.align(Alignment.Center), color = AccentColor)
            }
            Spacer(Modifier.height(10.dp))
            Text("Draw over items and describe what to replace them with", color = ForegroundColor)
            Spacer(Modifier.height(10.dp))
            Box(Modifier.fillMaxWidth()) {
                // Enabled only when at least one committed stroke exists and a base image is
                // present. saveMask receives the committed paths plus the canvas width, height and
                // scale factor, all written by the image's layout callback, together with density.
                // A stroke still being drawn is not in maskPaths, so it is not included.
                Row(
                    Modifier
                        .align(Alignment.CenterStart)
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .clickable(enabled = maskPaths.value.isNotEmpty() && baseImage != null) {
                            baseImage?.let {
                                viewModel.saveMask(
                                    context,
                                    it,
                                    maskPaths.value,
                                    canvasWidth.value,
                                    canvasHeight.value,
                                    scaleFactor.floatValue,
                                    density
                                )
                            }
                        }
                        .padding(7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(
                        painterResource(R.drawable.download),
                        "",
                        Modifier.size(15.dp),
                        colorFilter = ColorFilter.tint(ForegroundColor)
                    )
                    Spacer(Modifier.width(7.dp))
                    Text("Save mask", color = ForegroundColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
                // Always clickable, but it does nothing without a base image. Its look does not
                // change to show that.
                Row(
                    Modifier
                        .align(Alignment.CenterEnd)
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .clickable { if (baseImage != null) onChooseMask() }
                        .padding(7.dp)
                ) {
                    Image(
                        painterResource(R.drawable.model),
                        "",
                        Modifier.size(20.dp),
                        colorFilter = ColorFilter.tint(ForegroundColor)
                    )
                    Spacer(Modifier.width(7.dp))
                    Text("Use custom mask image", color = ForegroundColor, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }

        // Bottom controls, anchored to the bottom of the root Box and kept 40 dp above its edge.
        Column(
            Modifier
                .fillMaxWidth()
                .padding(bottom = 40.dp)
                .align(Alignment.BottomCenter)
        ) {
            if (baseImage != null && maskImage == null) {
                // Holds the settings panel of whichever tool is open. It gets noRippleClickable
                // with an empty action, like the root.
                Box(
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(BackgroundColor)
                        .noRippleClickable {}
                ) {
                    // selectedTool uses 0 for the stroke-size panel, 1 for the colour panel and -1
                    // for none. Only with -1 is the drawing canvas shown, so opening either panel
                    // removes the canvas and its gestures until the panel is closed.
                    if (selectedTool.intValue == 0) {
                        SettingsCard("Stroke size", "", false, 0, true, false, true, PanelColor) {
                            // The stroke size runs from 5 to 50 dp.
                            Slider(
                                value = brushSize.value.value,
                                onValueChange = { brushSize.value = it.dp },
                                valueRange = 5f..50f
                            )
                        }
                    } else if (selectedTool.intValue == 1) {
                        SettingsCard("Stroke color", "", false, 0, true, false, true, PanelColor) {
                            Row {
                                // One circular swatch per entry in brushColors. Tapping a swatch
                                // sets the single brushColor that every stroke is drawn with.
                                brushColors.value.forEach { color ->
                                    Box(
                                        Modifier
                                            .size(30.dp)
                                            .clip(CircleShape)
                                            .background(color)
                                            .clickable { brushColor.value = color }
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // The tool row appears only in drawing mode, the same condition that shows the canvas.
            if (baseImage != null && maskImage == null) {
                Spacer(Modifier.height(10.dp))
                Row(
                    Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(SurfaceColor)
                        .padding(5.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Toggles the stroke-size panel: a tap selects tool 0, and a second tap
                    // returns to -1. The highlight colour shows whether it is open.
                    Box(
                        Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (selectedTool.intValue == 0) SelectedColor else FieldColor)
                            .clickable { selectedTool.intValue = if (selectedTool.intValue == 0) -1 else 0 }
                            .padding(5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Previews the brush as a filled circle with a white ring 5 dp larger.
                        // Both are limited to the 35 dp left inside the 45 dp box after 5 dp of
                        // padding on each side, so once the brush reaches 30 dp the ring stops
                        // growing.
                        Canvas(Modifier.size(brushSize.value)) {
                            drawCircle(brushColor.value)
                        }
                        Canvas(Modifier.size(brushSize.value + 5.dp)) {
                            drawCircle(Color.White, style = Stroke(1.dp.toPx()))
                        }
                    }
                    Spacer(Modifier.width(5.dp))
                    // Toggles the colour panel in the same way, between 1 and -1.
                    Box(
                        Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (selectedTool.intValue == 1) SelectedColor else FieldColor)
                            .clickable { selectedTool.intValue = if (selectedTool.intValue == 1) -1 else 1 }
                            .padding(5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painterResource(R.drawable.brush),
                            "",
                            Modifier.size(28.dp),
                            colorFilter = ColorFilter.tint(ForegroundColor)
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                    // Asks the caller to pick a new base image. The path lists and undo history
                    // are left untouched here.
                    Box(
                        Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable { onPickBaseImage() }
                            .padding(5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painterResource(R.drawable.photo),
                            "",
                            Modifier.size(28.dp),
                            colorFilter = ColorFilter.tint(ForegroundColor)
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                    Box(
                        Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(enabled = maskPaths.value.isNotEmpty() || strokes.value.isNotEmpty()) {
                                // Clears every path list and the redo history together, so undo
                                // and redo have nothing left to act on. The button is enabled by
                                // `maskPaths` or `strokes`.
                                maskPaths.value = emptyList()
                                undonePaths.value = emptyList()
                                strokes.value = emptyList()
                                currentPath.value = emptyList()
                            }
                            .padding(5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The grey tint uses the same condition that enables the button, so a
                        // disabled-looking icon never responds.
                        Image(
                            Icons.Filled.Delete,
                            "",
                            Modifier.size(40.dp),
                            colorFilter = ColorFilter.tint(if (maskPaths.value.isNotEmpty() || strokes.value.isNotEmpty()) ForegroundColor else DisabledColor)
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                    // Undo moves the last committed stroke onto the end of undonePaths, which acts
                    // as a stack. For example, with maskPaths [A, B, C], one undo gives [A, B]
                    // with redo [C], and a second gives [A] with redo [C, B]. Enabling comes from
                    // the caller's canUndo, and lastOrNull makes the click do nothing if maskPaths
                    // is already empty.
                    Box(
                        Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(enabled = canUndo) {
                                maskPaths.value.lastOrNull()?.let { last ->
                                    maskPaths.value = maskPaths.value.dropLast(1)
                                    undonePaths.value = undonePaths.value + listOf(last)
                                    currentPath.value = emptyList()
                                }
                            }
                            .padding(5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painterResource(R.drawable.undo),
                            "",
                            Modifier.rotate(20f),
                            colorFilter = ColorFilter.tint(if (canUndo) ForegroundColor else DisabledColor)
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                    Box(
                        Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .clickable(enabled = canRedo) {
                                // Redo pops the most recently undone stroke and appends it to
                                // maskPaths. Continuing the example, [A] with redo [C, B] becomes
                                // [A, B] with redo [C]. Any new tap or finished drag empties the
                                // redo stack.
                                undonePaths.value.lastOrNull()?.let { last ->
                                    undonePaths.value = undonePaths.value.dropLast(1)
                                    maskPaths.value = maskPaths.value + listOf(last)
                                }
                            }
                            .padding(5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painterResource(R.drawable.redo),
                            "",
                            Modifier.rotate(-20f),
                            colorFilter = ColorFilter.tint(if (canRedo) ForegroundColor else DisabledColor)
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                    // Only flips the flag. The drag handlers check it on each event, and the icon
                    // tint shows whether the magnifier is on.
                    Box(
                        Modifier
                            .size(45.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(SurfaceColor)
                            .testTag("magnifier")
                            .clickable { magnifierHidden.value = !magnifierHidden.value }
                            .padding(5.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painterResource(R.drawable.magnify),
                            "",
                            Modifier.size(28.dp),
                            colorFilter = ColorFilter.tint(if (!magnifierHidden.value) ForegroundColor else DisabledColor)
                        )
                    }
                }
            }

            Spacer(Modifier.height(5.dp))

            // The model card appears whenever a base image exists, in both drawing and mask modes.
            // Tapping it opens the picker overlay further down.
            if (baseImage != null) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(ForegroundColor)
                        .noRippleClickable { showModelPicker.value = true }
                        .padding(horizontal = 5.dp, vertical = 3.dp)
                ) {
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("MODEL", Modifier, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                    }
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            Modifier
                                .size(45.dp)
                                .clip(RoundedCornerShape(7.dp))
                                .background(AccentColor)
                                .padding(3.dp)
                        ) {
                            // With neither an icon resource nor a preview bitmap, a placeholder
                            // icon is shown. Otherwise custom models must carry previewBitmap and
                            // other models iconRes, because the non-null assertions below throw if
                            // the one they need is missing.
                            if (selectedModel.value.iconRes == null && selectedModel.value.previewBitmap == null) {
                                Box(
                                    Modifier
                                        .fillMaxSize()
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(BackgroundColor),
                                    contentAlignment = Alignment.Center
                                ) {
                                    Image(
                                        painterResource(R.drawable.random_prompt),
                                        "default model",
                                        Modifier.size(20.dp)
                                    )
                                }
                            } else {
                                if (selectedModel.value.isCustom) {
                                    Image(
                                        selectedModel.value.previewBitmap!!.asImageBitmap(),
                                        "model preview image",
                                        Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                } else {
                                    Image(
                                        painterResource(selectedModel.value.iconRes!!),
                                        "model preview image",
                                        Modifier.fillMaxSize().clip(RoundedCornerShape(7.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            }
                        }
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.height(45.dp), verticalArrangement = Arrangement.Center) {
                            Text(
                                selectedModel.value.name,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // Shows the model type in upper case with underscores as spaces. For
                            // example, "in_paint" becomes "IN PAINT".
                            Text(
                                selectedModel.value.type.uppercase().replace("_", " "),
                                Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(AccentColor)
                                    .padding(horizontal = 2.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
                Spacer(Modifier.height(5.dp))
            }

            Row(horizontalArrangement = Arrangement.SpaceBetween) {
                // The prompt is stored straight into the caller's state on every keystroke. The
                // cursor and focused indicator take the accent colour through colorArgb, and the
                // field shows at most five lines.
                TextField(
                    prompt.value,
                    { prompt.value = it },
                    Modifier
                        .testTag("tool prompt")
                        .width(screenWidth().percent(83))
                        .clip(RoundedCornerShape(10.dp)),
                    textStyle = TextStyle(color = ForegroundColor, fontSize = 16.sp),
                    placeholder = { Text("Prompt", color = DisabledColor) },
                    maxLines = 5,
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = FieldColor,
                        cursorColor = Color(colorArgb(accentColor.value)),
                        focusedIndicatorColor = Color(colorArgb(accentColor.value)),
                        unfocusedContainerColor = FieldColor,
                        disabledContainerColor = FieldColor,
                        unfocusedIndicatorColor = ButtonColor
                    )
                )
                // Sends the prompt, maskImage and selected model, then calls onGenerateStarted,
                // always in that order. The hand-drawn paths are not part of this call, and
                // maskImage is null while the user is drawing. The caller's canGenerate alone
                // decides whether the button is enabled.
                Button(
                    onClick = {
                        onGenerate(prompt.value, maskImage, selectedModel.value)
                        onGenerateStarted()
                    },
                    Modifier
                        .testTag("send")
                        .size(60.dp)
                        .align(Alignment.Bottom),
                    enabled = canGenerate,
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = FieldColor,
                        disabledContainerColor = FieldColor
                    ),
                    contentPadding = PaddingValues(0.dp)
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.Send,
                        "",
                        tint = if (canGenerate) ForegroundColor else DisabledColor
                    )
                }
            }
        }

        // Declared last in the root Box, so the picker draws over everything else. It offers a
        // single group holding every model in modelsByKey, in the order the map's values iterate,
        // and gets imageCount > 1 as a flag.
        if (showModelPicker.value) {
            ModelPicker(
                listOf(
                    ModelGroup(
                        "Inpainting/OutPainting",
                        "inpainting/outpainting",
                        modelsByKey.value.values.toList()
                    )
                ),
                selectedModel.value,
                imageCount > 1,
                true,
                { model, _ ->
                    selectedModel.value = model
                    // Selecting a model stores it and closes the picker in one step. The second
                    // argument passed to the selection callback is ignored.
                    showModelPicker.value = false
                },
                {}
            )
        }
    }
}
