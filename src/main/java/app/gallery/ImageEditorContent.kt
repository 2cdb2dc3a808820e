/*
 * Draws one of two Compose screens from a single function object that callers invoke with a
 * Composer and an int. Each public constructor stores its typed arguments in the same fifteen
 * untyped slots and sets a variant tag. Render reads the tag, casts the slots back, and either
 * forwards them to EditPromptDialog or builds an image editor screen. The editor screen keeps none
 * of its own state: it reads and writes the MutableState and State objects the caller passed in,
 * so its changes show up wherever those objects are observed.
 */
package app.gallery

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui2.colorArgb as backgroundArgb
import androidx.compose.ui.graphics.Color as toComposeColor
import androidx.navigation.NavHostController as Navigator
import app.ui2.ColorOption as ToolStyle
import app.util.percent
import app.util.screenWidth
import app.theme.AppColors
import app.ui2.FacePermissionNote as EditorFooter
import app.ui2.GenerateButtonLabel
import app.ui2.GenerateContentLambda
import app.ui2.promptPlaceholder
import app.ui2.toolSpecs
import app.ui4.EditPromptDialog

/**
 * Fields are positional slots whose meaning depends on variant, so each name only fits some of the
 * time. With variant 1, for example, the Bitmap is stored in text and the image-pick callback in
 * extra. The constructor is private, so only the two constructors below can set variant, to 0 or
 * 1.
 */
class ImageEditorContent private constructor(
    private val variant: Int,
    private val source: Any?,
    private val input: Any?,
    private val extra: Any?,
    private val alignment: Any?,
    private val text: Any?,
    private val style: Any?,
    private val iconPadding: Any?,
    private val prompt: Any?,
    private val onGenerate: Any?,
    private val onDone: Any?,
    private val context: Any?,
    private val toolIndex: Int,
    private val flags: Int,
    private val mode: Int,
) : (Composer, Int) -> Unit {

    /**
     * Packs the EditPromptDialog arguments: navigator goes into source, text into input, modifier
     * into extra, extra into text, and the six callbacks into the slots from style through
     * context. The three Ints fill toolIndex, flags and mode.
     */
    constructor(
        navigator: Navigator,
        text: String,
        modifier: Modifier,
        alignment: Alignment,
        extra: String,
        onTextChange: (Any?) -> Unit,
        onExtraChange: (Any?) -> Unit,
        onConfirm: (Any?) -> Unit,
        onCancel: (Any?) -> Unit,
        onOpen: (Any?) -> Unit,
        onClose: (Any?) -> Unit,
        changed: Int,
        extraChanged: Int,
        defaults: Int,
    ) : this(
        0, navigator, text, modifier, alignment, extra,
        onTextChange, onExtraChange, onConfirm, onCancel, onOpen, onClose,
        changed, extraChanged, defaults,
    )

    /**
     * Packs the editor arguments in the order Render reads them back. If the order here changes,
     * the matching cast in Render must change too, or composition will throw ClassCastException.
     */
    constructor(
        scrollState: ScrollState,
        input: MutableState<Boolean>,
        toolIndex: Int,
        bitmap: Bitmap?,
        extra: () -> Unit,
        flags: Int,
        alignment: MutableState<Boolean>,
        style: MutableState<ToolStyle>,
        iconPadding: State<Dp>,
        prompt: MutableState<String>,
        mode: Int,
        onGenerate: (Any?, Any?) -> Unit,
        onDone: () -> Unit,
        context: Context,
    ) : this(
        1, scrollState, input, extra, alignment, bitmap,
        style, iconPadding, prompt, onGenerate, onDone, context,
        toolIndex, flags, mode,
    )

    /**
     * Built once per instance so that invoke can hand the same lambda to the Composer on every
     * call, with Render as its body.
     */
    private val content: @Composable () -> Unit = { Render() }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun Render() {
        // Tag 0 selects the dialog. Any other value falls into the editor branch, and in practice
        // that is only 1.
        when (variant) {
            // Passes eleven slots through in their stored order. toolIndex, flags and mode are not
            // part of this call.
            0 -> EditPromptDialog(
                source as Navigator,
                input as String,
                extra as Modifier,
                alignment as Alignment,
                text as String,
                style as (Any?) -> Unit,
                iconPadding as (Any?) -> Unit,
                prompt as (Any?) -> Unit,
                onGenerate as (Any?) -> Unit,
                onDone as (Any?) -> Unit,
                context as (Any?) -> Unit,
            )

            else -> {
                // Each cast undoes one assignment made by the constructor at 106. A wrong slot
                // fails here at runtime, not at compile time.
                val scrollState = source as ScrollState
                val closeState = input as MutableState<Boolean>
                // A null bitmap means no image is chosen yet. It switches the card below to the
                // pick prompt and disables both the prompt field and the generate button.
                val bitmap = text as Bitmap?
                val onPickImage = extra as () -> Unit
                // The flag for whether the description text is shown in full. It is flipped by
                // tapping the description row.
                val expanded = alignment as MutableState<Boolean>
                val toolStyle = style as MutableState<ToolStyle>
                val padding = iconPadding as State<Dp>
                val promptState = prompt as MutableState<String>
                val generate = onGenerate as (Any?, Any?) -> Unit
                val done = onDone as () -> Unit
                val appContext = context as Context

                // The whole screen scrolls vertically through the caller's ScrollState, so the
                // scroll position lasts as long as that state object. mergeDescendants joins the
                // children into one accessibility node.
                Box(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .background(AppColors.Background)
                        .padding(top = 40.dp, bottom = 40.dp)
                        .semantics(mergeDescendants = true) {}
                        .padding(5.dp)
                ) {
                    // The header strip is a plain child of the outer Box, so it sits at the
                    // top-start corner while the main column is centered beneath it.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .padding(5.dp)
                            .height(25.dp)
                    ) {
                        // Tapping the back arrow only writes false into closeState. Leaving the
                        // screen is up to whoever observes that state.
                        Icon(
                            Icons.AutoMirrored.Filled.ArrowBack,
                            "",
                            Modifier
                                .align(Alignment.CenterStart)
                                .size(25.dp)
                                .clickable { closeState.value = false },
                            tint = AppColors.OnBackground,
                        )
                        // getValue throws NoSuchElementException if toolSpecs has no entry for
                        // toolIndex. The same key is also read in the description row.
                        Text(
                            toolSpecs.getValue(toolIndex).title,
                            Modifier.align(Alignment.Center),
                            color = AppColors.OnBackground,
                        )
                    }
                    // Holds the image card, the description, the prompt row and the footer,
                    // stacked in that order.
                    Column(
                        Modifier.align(Alignment.Center),
                        verticalArrangement = Arrangement.Center,
                    ) {
                        // Picks between the image preview card and the pill-shaped pick button,
                        // based on whether a bitmap is present.
                        if (bitmap != null) {
                            Column(
                                Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(AppColors.Surface)
                                    .padding(5.dp)
                            ) {
                                // FillWidth scales the bitmap to the column width and keeps its
                                // aspect ratio. Only the top corners are rounded, so the image
                                // sits flush above the change button.
                                Image(
                                    bitmap = bitmap.asImageBitmap(),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clip(RoundedCornerShape(10.dp, 10.dp, 0.dp, 0.dp)),
                                    contentScale = ContentScale.FillWidth,
                                )
                                Spacer(Modifier.height(5.dp))
                                // Uses the same onPickImage callback as the empty-state button, so
                                // choosing a replacement goes through the same path as the first
                                // pick.
                                Box(
                                    Modifier
                                        .height(50.dp)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(AppColors.Overlay)
                                        .clickable { onPickImage() },
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        "Change Image",
                                        color = AppColors.Accent,
                                        fontWeight = FontWeight.Bold,
                                    )
                                }
                            }
                        } else {
                            // Shown until a bitmap arrives. Only the inner text chip is clickable,
                            // not the whole pill.
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(CircleShape)
                                    .background(AppColors.Surface)
                                    .padding(10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Box(
                                    Modifier
                                        .clip(CircleShape)
                                        .background(AppColors.OnBackground)
                                        .clickable { onPickImage() }
                                        .padding(7.dp),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Text(
                                        "Pick image to edit",
                                        color = AppColors.Background,
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.SemiBold,
                                    )
                                }
                            }
                        }
                        // Gap between the image area and the description row.
                        Spacer(Modifier.height(10.dp))
                        Column {
                            // The row background comes from backgroundArgb applied to the current
                            // toolStyle, so a new style recolors both this row and the prompt
                            // field. Tapping anywhere in the row toggles expanded.
                            Row(
                                Modifier
                                    .fillMaxWidth()
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(toComposeColor(backgroundArgb(toolStyle.value)))
                                    .clickable { expanded.value = !expanded.value }
                                    .padding(5.dp),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                // The vertical padding is read from the State on every
                                // recomposition, so a change in that State moves the icon.
                                Icon(
                                    Icons.Filled.Info,
                                    "info",
                                    Modifier.padding(vertical = padding.value),
                                    tint = AppColors.Accent,
                                )
                                // Gap between the info icon and the description text.
                                Spacer(Modifier.width(5.dp))
                                Column {
                                    // Collapsed, the text shows two lines with an ellipsis.
                                    // Expanded, maxLines is Int.MAX_VALUE, so every line shows.
                                    // animateContentSize smooths the height change. Both !!
                                    // operators throw if the entry or its description is null.
                                    Text(
                                        toolSpecs[toolIndex]!!.description!!,
                                        Modifier.animateContentSize(),
                                        color = toolStyle.value.textColor,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.SemiBold,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = if (expanded.value) Int.MAX_VALUE else 2,
                                    )
                                }
                            }
                        }
                        // Gap between the description row and the prompt row.
                        Spacer(Modifier.height(10.dp))
                        Row(horizontalArrangement = Arrangement.SpaceBetween) {
                            // Typing writes straight into promptState, which also decides whether
                            // the button is enabled. The width is 83 percent of screenWidth(). The
                            // field takes no input until a bitmap exists.
                            TextField(
                                value = promptState.value,
                                onValueChange = { promptState.value = it },
                                modifier = Modifier
                                    .width(screenWidth().percent(83))
                                    .clip(RoundedCornerShape(25.dp))
                                    .border(0.dp, AppColors.Transparent, RoundedCornerShape(25.dp)),
                                enabled = bitmap != null,
                                textStyle = TextStyle(color = AppColors.Accent, fontSize = 16.sp),
                                placeholder = promptPlaceholder,
                                maxLines = 5,
                                colors = TextFieldDefaults.colors(
                                    focusedTextColor = AppColors.Transparent,
                                    focusedContainerColor = toComposeColor(backgroundArgb(toolStyle.value)),
                                    unfocusedContainerColor = toComposeColor(backgroundArgb(toolStyle.value)),
                                    disabledContainerColor = AppColors.Disabled,
                                    focusedIndicatorColor = AppColors.Transparent,
                                    unfocusedIndicatorColor = AppColors.Transparent,
                                    disabledIndicatorColor = AppColors.Transparent,
                                ),
                            )
                            // Enabled only when both conditions hold. For example, a chosen bitmap
                            // with an empty prompt leaves the button disabled, and so does a typed
                            // prompt with no bitmap. The click handler is a new
                            // GenerateContentLambda each time this row recomposes, so it captures
                            // the current mode, toolIndex, callbacks, context and promptState.
                            Button(
                                onClick = GenerateContentLambda(mode, toolIndex, generate, done, appContext, promptState),
                                modifier = Modifier
                                    .size(60.dp)
                                    .align(Alignment.Bottom),
                                enabled = promptState.value.isNotEmpty() && bitmap != null,
                                shape = CircleShape,
                                colors = ButtonDefaults.buttonColors(
                                    containerColor = AppColors.Transparent,
                                    disabledContainerColor = AppColors.Transparent,
                                ),
                                contentPadding = PaddingValues(0.dp),
                            ) {
                                // The label is computed from the same bitmap, prompt state and
                                // style that control the button, so it can reflect whether the
                                // button is enabled.
                                GenerateButtonLabel(bitmap, promptState, toolStyle)
                            }
                        }
                        Spacer(Modifier.height(15.dp))
                        // Ends the column, under the prompt row.
                        EditorFooter()
                    }
                }
            }
        }
    }

    /**
     * Makes the instance itself usable wherever a composable function value is expected. The
     * Composer and int are passed unchanged to the lambda that wraps Render.
     */
    override fun invoke(p1: Composer, p2: Int) {
        // A composable lambda is compiled to a (Composer, Int) -> Unit function.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(p1, p2)
    }
}
