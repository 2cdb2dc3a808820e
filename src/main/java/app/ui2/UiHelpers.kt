/*
 * Builds the Compose panels, dialogs and controls of an image-generation screen, and adds JSON and
 * settings-file helpers. The panels cover image edit, negative words, samples, aspect ratio,
 * sliders, seed and style tiles. Composables take the current values as parameters and report
 * every choice through callbacks. Only short-lived UI state is kept locally with remember:
 * expansion flags, slide-in flags, typed text and the slider's pixel position. The JSON reader and
 * writer pairs call each other to walk nested objects and arrays of any depth. Several panels
 * share one lazily built arrow vector through a cached field on UiHelpers.
 */
package app.ui2

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.util.JsonReader
import android.util.JsonToken
import android.util.JsonWriter
import android.util.Log
import android.view.View
import android.view.ViewParent
import android.widget.ProgressBar
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentPaste
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import app.account.SignInViewModel
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.icons.outlined.Info
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.generation.PromptUtils
import app.generation.AppUtils
import app.generation.Settings2
import app.theme.AppColors
import app.ui2.LabelText
import app.components.BackgroundPattern
import app.ui2.ListHelpers.drawLabeledSlider
import app.ui2.UiHelpers.ShowDismissibleLabel
import app.ui2.UiHelpers.buildKeyboardArrowDown
import app.ui2.UiHelpers.readJsonObject
import app.ui3.BlinkIndicatorAnimation
import app.ui3.DispatchingAction
import app.ui5.AppFeatureBanner
import app.ui5.StyleTransferData
import com.calbetix.artgpt.R
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedHashSet
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object UiHelpers {

    /**
     * Edit-image card. Taps are reported to onMiscAction as fixed codes: 0 for the header pill, 1
     * for the thumbnail, 2 for "Change Image", 3 for "Remove Image" and 4 for the placeholder
     * shown when bitmap is null. Taps on the list entries go to onImageEditOption.
     */
    @Composable
    @JvmStatic
    fun showImageEditPanel(bitmap: Bitmap?, onMiscAction: (Int) -> Unit, onImageEditOption: (Int) -> Unit) {
        // Despite its name, this is only a full-width Modifier, reused by the header row.
        val cardWidth = Modifier.fillMaxWidth()

        Column(Modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(15.dp))
            .background(AppColors.surface)
            .padding(5.dp)) {

            // The title and the pill sit next to each other, centred as a group rather than spread
            // to the row edges.
            Row(cardWidth, horizontalArrangement=Arrangement.Center, verticalAlignment=Alignment.CenterVertically) {
                Text("EDIT IMAGE", Modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Row(
                    Modifier
                        .clip(RoundedCornerShape(90.dp))
                        .background(AppColors.cardBackground)
                        .clickable { onMiscAction(0) }
                        .padding(5.dp)
                ) {
                    Text("All image edit options", fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.width(3.dp))

                    // The shared down-arrow vector is turned by -90 degrees, so in this pill it
                    // points sideways.
                    Image(
                        buildKeyboardArrowDown(),
                        contentDescription = "",
                        modifier = Modifier
                            .rotate(-90f)
                            .clip(RoundedCornerShape(90.dp))
                            .background(AppColors.surface)
                    )
                }
            }
            Spacer(Modifier.height(5.dp))

            // With an image, a 75 dp thumbnail is drawn beside the Change and Remove actions;
            // without one, the single "None" placeholder is drawn instead.
            if (bitmap != null) {
                Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    // Clip, background, 5 dp padding and a second clip leave a 5 dp framed border
                    // of the fixed Color(0.7f, 0.7f, 0.88f) around the bitmap. FillBounds
                    // stretches the image to the square whatever its own aspect ratio is.
                    Image(
                        bitmap.asImageBitmap(),
                        contentDescription = "",
                        contentScale = ContentScale.FillBounds,
                        modifier = Modifier
                            .size(75.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0.7f, 0.7f, 0.88f, 1f))
                            .padding(5.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .let { AppUtils.onClickModifier(it, { onMiscAction(1) }, true) }
                    )
                    Spacer(Modifier.width(5.dp))
                    // The column has the same 75 dp height as the thumbnail, so the two action
                    // labels are centred vertically against it.
                    Column(
                        Modifier.height(75.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = "Change Image",
                            color = AppColors.onSurface,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(AppColors.cardBackground)
                                .clickable { onMiscAction(2) }
                                .padding(6.dp)
                        )
                        Text(
                            text = "Remove Image",
                            color = AppColors.Red,
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp,
                            modifier = Modifier
                                .clip(RoundedCornerShape(5.dp))
                                .background(AppColors.cardBackground)
                                .clickable { onMiscAction(3) }
                                .padding(5.dp)
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                }
            } else Column(
                Modifier
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppColors.uipromptGrey)
                    .let { AppUtils.onClickModifier(it, { onMiscAction(4) }, true) }.padding(5.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                // In the no-image branch the whole placeholder column is the tap target and
                // reports code 4. The icon is tinted with onSurface so it follows the theme
                // colour.
                Image(
                    painterResource(R.drawable.negative_words),
                    contentDescription = "",
                    modifier = Modifier.size(25.dp),
                    colorFilter = ColorFilter.tint(AppColors.onSurface))
                Text(text = "None", fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp
                )
            }
            Spacer(Modifier.height(5.dp))
            // The rows of this list come from imageEditOptionItems. That function receives both
            // callbacks, so option taps and misc actions from inside the list go to the same
            // handlers as the rest of the card.
            LazyColumn(modifier = Modifier
                .clip(RoundedCornerShape(15.dp))
                .background(AppColors.cardBackground)
                .padding(10.dp).clip(RoundedCornerShape(10.dp))) {
                imageEditOptionItems(onImageEditOption, onMiscAction)
            }
            Spacer(Modifier.height(5.dp))
            // The hint label under the list is framed on the card background, like the list above
            // it.
            LabelText("Edit image with style, model or other edit options", false, AppColors.onSurface,
                modifier = Modifier.clip(RoundedCornerShape(15.dp)).background(AppColors.cardBackground).padding(3.dp))
        }
    }



    /**
     * Card with a large bold title above caller-supplied content.
     */
    @Composable
    @JvmStatic
    fun LabeledSection(label: String, content: @Composable () -> Unit) {
        // The outer column supplies the framed card and the title; content is placed below it
        // after a 10 dp gap.
        Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(AppColors.cardBackground).padding(5.dp), verticalArrangement = Arrangement.Top) {
            Text(text = label, color = AppColors.onSurface, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            // Content is drawn on a surfaceVariant background, inside the cardBackground frame.
            Column(Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.surfaceVariant)) {
                content()
            }
        }
    }

    /**
     * Returns true when view1's parent is view2's parent or any higher ancestor of view2. For
     * example, if view2 sits inside a layout that is nested in view1's parent, the walk reaches
     * that parent one level up. If view1 has no parent, the loop can never match and the result is
     * false.
     */
    @JvmStatic
    fun haveSameParent(view1: View, view2: View): Boolean {
        var parent: ViewParent? = view2.parent
        while (parent != null) {
            // The comparison uses identity (===), so only the very same ViewParent instance
            // counts.
            if (parent === view1.parent) {
                return true
            }
            parent = parent.parent
        }
        return false
    }

    /**
     * Changes one of the nine settings flags and returns the result. The stored flags are loaded,
     * the entry at index key is replaced with value, all nine are written back to the settings
     * file as comma-separated text, and a Settings2 is built from them. Any exception is printed
     * and a default Settings2() is returned, and in that case nothing may have been written.
     */
    @JvmStatic
    fun loadOrCreateSettings(context: Context, key: Int, value: Boolean): Settings2 {
        try {
            val settingsFile = app.generation.AppUtils.getSettingsFile(context)
            // The flags are read through ListHelpers.loadCachedFlags only when the settings file
            // already exists on disk.
            if (settingsFile.exists()) {
                val hashMapOf = ListHelpers.loadCachedFlags(context)
                // Settings2 is a Java class, so its nine flags are read by name in their positional order.
                val a = hashMapOf.resetOnDone; val b = hashMapOf.enableSoundEffects; val c = hashMapOf.showImageInNotifications
                val d = hashMapOf.saveAfterGeneration; val e = hashMapOf.animateStatusBar; val f = hashMapOf.isBasicLayoutKey
                val g = hashMapOf.saveSnapshotAfterEachGeneration; val h = hashMapOf.alwaysShowAdvancedOptions; val i = hashMapOf.showImage2ImageCompare
                // Index n in this map is the n-th Settings2 constructor argument. For example, key
                // 3 with value true makes the written file read "a,b,c,true,e,f,g,h,i" with the
                // other flags unchanged. A key outside 0..8 adds a tenth entry, which is neither
                // written nor passed on.
                return linkedMapOf(0 to a, 1 to b, 2 to c, 3 to d, 4 to e, 5 to f, 6 to g, 7 to h, 8 to i)
                    .apply { put(key, value) }
                    .run {
                        // The file is reopened and overwritten, not appended to, so it always
                        // holds exactly one line of nine values.
                        val stream = FileOutputStream(app.generation.AppUtils.getSettingsFile(context))
                        stream.write("${this[0]},${this[1]},${this[2]},${this[3]},${this[4]},${this[5]},${this[6]},${this[7]},${this[8]}".toByteArray())
                        stream.close()
                        // The first six entries are cast strictly. The last three use safe casts,
                        // so an entry that is not a Boolean, such as null, becomes false, false
                        // and true respectively.
                        Settings2(
                            this[0] as Boolean,
                            this[1] as Boolean,
                            this[2] as Boolean,
                            this[3] as Boolean,
                            this[4] as Boolean,
                            this[5] as Boolean,
                            (this[6] as? Boolean) ?: false,
                            (this[7] as? Boolean) ?: false,
                            (this[8] as? Boolean) ?: true
                        )
                    }
            } else {
                // When the file is missing, AppUtils.ensureFilesExist is called and the whole
                // method is retried with the same key and value.
                app.generation.AppUtils.ensureFilesExist(context)
                return loadOrCreateSettings(context, key, value)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // This default is reached only through the catch block, because both branches of the try
        // return.
        return Settings2()
    }

    /**
     * Reads a MutableState of any type as a Boolean; the cast throws if the held value is not a
     * Boolean or is null.
     */
    @JvmStatic
    fun <T> MutableState<T>.unboxBoolean() = value as Boolean

    /**
     * Reads the next JSON object from the stream into an org.json JSONObject, recursing through
     * readJsonArray for nested arrays. A repeated name overwrites the earlier value because
     * JSONObject.put replaces it. A JSON null token reaches the else branch and throws
     * IllegalStateException.
     */
    @JvmStatic
    fun JsonReader.readJsonObject(): JSONObject {
        val json = JSONObject()
        beginObject()
        while (hasNext()) {
            val name = nextName()
            val t = peek()
            when {
                // Arrays and objects are read recursively, and each nested value is fully consumed
                // before the next name is read.
                JsonToken.BEGIN_ARRAY == t -> json.put(name, readJsonArray())
                JsonToken.BEGIN_OBJECT == t -> json.put(name, readJsonObject())
                JsonToken.BOOLEAN == t -> json.put(name, nextBoolean())
                // Every number is read as a Double, so 3 in the input is stored as 3.0. A later
                // getInt still works, but writing the object back out emits 3.0.
                JsonToken.NUMBER == t -> json.put(name, nextDouble())
                JsonToken.STRING == t -> json.put(name, nextString())
                else -> throw IllegalStateException("unexpected json token: $t")
            }
        }
        endObject()
        return json
    }

    /**
     * Writes a JSONObject field by field through the JsonWriter, recursing for nested objects and
     * arrays. Any other value type, including JSONObject.NULL, raises a JSONException. That
     * exception is rethrown as an IOException, so callers only handle IOException.
     */
    @JvmStatic
    fun JsonWriter.writeJsonObject(json: JSONObject) {
        try {
            beginObject()
            for (name in json.keys()) {
                // json[name] uses JSONObject.get, and the type of the returned value selects which
                // JsonWriter.value overload is called after name(name).
                when (val value = json[name]) {
                    is String -> name(name).value(value)
                    is Number -> name(name).value(value)
                    is Boolean -> name(name).value(value)
                    is JSONObject -> name(name).writeJsonObject(value)
                    is JSONArray -> name(name).writeJsonArray(value)
                    else -> throw JSONException("unable to write field: $value")
                }
            }
            endObject()
        } catch (e: JSONException) {
            // Wrapping the JSONException here also covers nested calls. An inner call has already
            // converted its failure to an IOException, which passes through this catch unchanged.
            throw IOException(e)
        }
    }

    /**
     * Array counterpart of writeJsonObject, with the same type dispatch and the same conversion of
     * JSONException to IOException.
     */
    @JvmStatic
    fun JsonWriter.writeJsonArray(json: JSONArray) {
        try {
            beginArray()
            // Elements are written by index in their array order, so the output keeps the input's
            // element order.
            for (i in 0..<json.length()) {
                when (val value = json[i]) {
                    is String -> value(value)
                    is Number -> value(value)
                    is Boolean -> value(value)
                    is JSONObject -> writeJsonObject(value)
                    is JSONArray -> writeJsonArray(value)
                    else -> throw JSONException("unable to write field: $value")
                }
            }
            endArray()
        } catch (e: JSONException) {
            throw IOException(e)
        }
    }

    /**
     * Full-screen modal that names the rejected prompt in bold and asks the user to edit it. The
     * only way out it offers is the Acknowledged button, which calls onDismiss.
     */
    @Composable
    @JvmStatic
    fun NsfwWarningDialog(prompt: String, destructive: Boolean, onDismiss: () -> Unit) {
        // mergeDescendants makes accessibility services treat the whole dialog as one node. The 10
        // dp horizontal and 100 dp vertical padding keeps the card away from the screen edges.
        Box(
            Modifier
                .fillMaxSize()
                .background(AppColors.Overlay)
                .semantics(mergeDescendants = true) {}
                .padding(10.dp, 100.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(AppColors.Surface)
                    .padding(5.dp)
            ) {
                Text(
                    text = "Attempted explicit content generation",
                    Modifier.fillMaxWidth(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(5.dp))
                // The prompt is quoted inside a bold span, so the user sees exactly which text was
                // rejected, set apart from the message.
                Text(buildAnnotatedString {
                    append("The prompt ")
                    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                        append("'$prompt'")
                    }
                    append(" contains explicit NSFW words that are not allowed, please edit the prompt as necessary then try again.")
                    // When destructive is true, an extra paragraph in extra-bold warns about
                    // account consequences; otherwise only the first message is shown.
                    if (destructive) {
                        withStyle(style = SpanStyle(fontWeight = FontWeight.ExtraBold)) {
                            append("\n\nRepeatedly trying to generate images with NSFW words will get your account banned and subscriptions lost, reach out to us(interaction buttons on the left menu) to learn more")
                        }
                    }
                })
                Row {
                    // The button fills the row width at 40 dp high with a pill shape; tapping it
                    // only calls onDismiss and changes no local state.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .clip(RoundedCornerShape(90.dp))
                            .background(AppColors.Accent)
                            .border(3.dp, AppColors.Border, RoundedCornerShape(90.dp))
                            .clickable { onDismiss() },
                        contentAlignment = Alignment.Center
                    ) {
                        Text("Acknowledged", color = AppColors.Surface, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }

    /**
     * Negative-word editor made of a "Clear all" pill, a horizontal row of word chips, and a text
     * field with an Add button. Words are never changed here: removals are reported to removeWord,
     * and new text is handed to onChange.
     */
    @Composable
    @JvmStatic
    fun NegativeWordsField(
        negativeWords: List<String?>,
        removeWord: (Any?) -> Unit,
        onChange: (Any?) -> Unit
    ) {
        // The text field's state is created only on the first composition. Later recompositions
        // reuse the same MutableState, so typed text is kept instead of being reset to "".
        val inputState = remember { mutableStateOf("") }
        val modifier = Modifier
        Column(modifier) {
            val cornerRadius = 15f
            val panelColor = AppColors.panelBackground
            val spacing = 5f
            val pillSize = 90f
            val fieldColor = AppColors.fieldBackground
            // All sub-views share the same 15-unit corner radius and 5-unit spacing, which keeps
            // the panel's frames consistent.
            Column(Modifier.fillMaxWidth().clip(AppUtils.roundedCorners(cornerRadius)).background(panelColor).padding(spacing.dp)) {
                Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text("NEGATIVE WORDS", modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    // "Clear all" builds a DispatchingAction with code 4, the current list and
                    // removeWord, and invokes it straight away. The pill stays clickable even when
                    // the list is empty; only its colours change.
                    Row(modifier.clip(AppUtils.roundedCorners(pillSize)).background(fieldColor)
                        .clickable { DispatchingAction(4, negativeWords, removeWord).invoke() }.padding(spacing.dp)) {
                        // The label and arrow are dimmed with AppColors.disabled while the list is
                        // empty, so there is nothing to clear.
                        Text("Clear all", color = if (negativeWords.isEmpty()) AppColors.disabled else AppColors.accent, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                        val gap = 3f
                        Spacer(modifier.width(gap.dp))
                        val iconTint = if (negativeWords.isEmpty()) AppColors.disabled else AppColors.iconTint
                        Image(buildKeyboardArrowDown(), "", modifier.rotate(-90.0f).clip(AppUtils.roundedCorners(pillSize)).background(panelColor),
                            colorFilter = ColorFilter.tint(iconTint))
                    }
                }
                Spacer(modifier.height(spacing.dp))
                // An empty list gives the chip row a height of 0 dp, so it takes no space; with
                // one or more words it is 60 dp tall.
                val listModifier = modifier.fillMaxWidth().height(if (!negativeWords.isEmpty()) 60.dp else 0.dp).clip(AppUtils.roundedCorners(cornerRadius))
                val accent = AppColors.accent
                LazyRow(listModifier.background(accent).padding(spacing.dp).clip(AppUtils.roundedCorners(cornerRadius)),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Each word is a chip; tapping it hands its index to removeWord.
                    items(negativeWords.size) { index ->
                        Text(negativeWords[index] ?: "", modifier.clip(AppUtils.roundedCorners(pillSize)).background(fieldColor)
                            .clickable { removeWord(index) }.padding(spacing.dp), color = AppColors.accent)
                        Spacer(modifier.width(spacing.dp))
                    }
                }
                val inputSpacing = 10f
                Spacer(modifier.height(inputSpacing.dp))
                Box(modifier) {
                    val value = inputState.value
                    val textStyle = TextStyle(color = accent, fontSize = 18.sp)
                    val input: MutableState<String> = inputState
                    // The field is controlled by inputState. Each keystroke stores the new text,
                    // and the next recomposition shows it. Only the left corners are rounded,
                    // because the Add button covers the right-hand part of the Box.
                    TextField(value, { input.value = it }, modifier.fillMaxWidth(0.8f)
                        .clip(RoundedCornerShape(cornerRadius.dp, 0.dp, 0.dp, cornerRadius.dp)), textStyle = textStyle,
                        placeholder = { Text("Enter negative words") },
                        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.None, imeAction = ImeAction.Done),
                        maxLines = 1,
                        colors = TextFieldDefaults.colors(focusedContainerColor = fieldColor, unfocusedContainerColor = fieldColor,
                            disabledContainerColor = fieldColor, focusedIndicatorColor = fieldColor, unfocusedIndicatorColor = fieldColor,
                            disabledIndicatorColor = fieldColor))
                    // hasInput also controls whether the Add button is enabled, so an empty field
                    // can never be submitted.
                    val hasInput = input.value.length > 0
                    val buttonShape = AppUtils.roundedCorners(inputSpacing)
                    val zero = 0f
                    val buttonPadding = PaddingValues(zero.dp, zero.dp, zero.dp, zero.dp)
                    val buttonColor = AppColors.buttonColor
                    val disabledColor = buttonColor
                    val buttonColors = ButtonDefaults.buttonColors(containerColor = buttonColor, disabledContainerColor = disabledColor)
                    // The button takes 18 percent of the width at the end of the Box. A tap passes
                    // the raw text to onChange and then clears the field. Any splitting on commas
                    // is left to the callback.
                    Button({ onChange(input.value); input.value = "" }, modifier.fillMaxWidth(0.18f).height(55.dp).align(Alignment.CenterEnd),
                        hasInput, buttonShape, buttonColors, contentPadding = buttonPadding) {
                        Text("Add", color = if (hasInput) AppColors.onSurface else AppColors.disabled)
                    }
                }
                Spacer(modifier.height(spacing.dp))
                // The hint says comma-separated entries are accepted; this component passes the
                // text on unchanged.
                LabelText("Objects or concepts to exclude from the generated image. Enter individual words or multiple at a time separated by comma (,)",
                    false, accent,
                    modifier = modifier.fillMaxWidth().clip(AppUtils.roundedCorners(cornerRadius)).background(fieldColor).padding(3.dp))
            }
        }
    }

    /**
     * Returns the Boolean at a key path. For example, keys "a", "b", "c" read obj.a.b and then
     * optBoolean("c"). A missing or non-object step, a missing last key, or a value that
     * optBoolean cannot convert all give false.
     */
    @JvmStatic
    fun optBooleanPath(obj: JSONObject, vararg keys: String): Boolean {
        // optNestedJsonObject walks every key except the last, so parent is the object that should
        // hold the final key.
        val parent = obj.optNestedJsonObject(*keys) ?: return false
        return parent.optBoolean(keys[keys.size - 1], false)
    }

    /**
     * Full-screen overlay whose content column slides into place shortly after it enters
     * composition. It can be closed by the back gesture, when shouldShow is true, or by the
     * header's close control. Every close path first clears the slide flag and then calls onClose.
     */
    @Composable
    @JvmStatic
    fun ShowDismissibleLabel(
        label: String,
        bgColor: Color = AppColors.background,
        addVertPadding: Boolean = true,
        shouldShow: Boolean = true,
        hideTopHeader: Boolean = false,
        showCloseButton: Boolean = false,
        onClose: () -> Unit,
        content: @Composable () -> Unit
    ) {
        // Despite its name, this flag drives the vertical offset. While it is false, the content
        // sits below the screen; once it is true, the content slides to 0 over 300 ms.
        val offsetX = remember { mutableStateOf(false) }
        // Slides in from below the screen once shown
        val xOffset by animateDpAsState(
            targetValue = if (offsetX.value) 0.dp else AppUtils.getScreenWidthDp().dp + 1000.dp,
            animationSpec = tween(durationMillis = 300), label = ""
        )
        // BackHandler only intercepts the system back action while shouldShow is true; otherwise
        // back goes to the next handler.
        BackHandler(shouldShow) {
            offsetX.value = false
            onClose()
        }
        if (showCloseButton) {
            LaunchedEffect(Unit) {
                offsetX.value = false
                delay(300)
                onClose()
            }
        }
        // The 100 ms delay gives the overlay one frame at the hidden offset, so the slide-in can
        // be seen.
        LaunchedEffect(Unit) { delay(100); offsetX.setTrue() }

        // The backdrop fills the screen and is passed through AppUtils.onClickModifier with an
        // empty action.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .let { AppUtils.onClickModifier(it, {}, true) }
                .background(bgColor),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = xOffset)
                    .padding(if (addVertPadding) 15.dp else 0.dp)
            ) {
                if (!hideTopHeader) {
                    // The header is drawn unless hideTopHeader is set. Its close action follows
                    // the same order as the back handler: hide first, then call onClose.
                    ShowCloseHeader(
                        heading = label,
                        onClose = {
                            offsetX.value = false
                            onClose()
                        }
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                }
                content()
            }
        }
    }

    // ===========================================
    // ACTION BUTTON WITH TOKEN COST
    // ===========================================
    // Action button with Lone token cost display

    /// <summary>
    /// Action button with icon and Lone token cost display
    /// </summary>
    @Composable
    @JvmStatic
    fun IconActionButton(
        icon: Any,
        name: String,
        bold: Boolean = false,
        iconTint: Color = AppColors.surface,
        textColor: Color = AppColors.surface,
        buttonWidth: Int? = null,
        fontSize: Int = 15,
        backgroundColor: Color = AppColors.accent,
        showTokenCost: Boolean = false,
        gradientBorder: Boolean = false,
        keepIconColors: Boolean = false,
        enabled: Boolean = true,
        rotation: Float = 0.0f,
        onClick: () -> Unit
    ) {
        // Icon-over-label button. Its width is buttonWidth in dp, or AppUtils.applyPercent of the
        // screen width with 23 when buttonWidth is null. With an enabled gradient border, the 1 dp
        // border, 1 dp padding and 4 dp inner padding add up to the same 5 dp inset as the plain 5
        // dp padding. The content therefore does not shift when the border style changes.
        Column(
            modifier = Modifier
                .width(buttonWidth?.dp ?: AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 23).dp)
                .clip(AppUtils.roundedCorners(10f))
                // Gradient border when active, otherwise a hairline in a plain color
                .border(
                    width = if (gradientBorder && enabled) 1.dp else 0.dp,
                    brush = if (gradientBorder && enabled)
                        Brush.horizontalGradient(AppUtils.colors)
                    else Brush.horizontalGradient(
                        listOf(AppColors.outline, AppColors.outline)
                    ),
                    shape = AppUtils.roundedCorners(10f)
                )
                .padding(if (gradientBorder && enabled) 1.dp else 0.dp)
                .background(backgroundColor, AppUtils.roundedCorners(10f))
                .clickable(enabled = enabled) { onClick() }
                .padding(if (gradientBorder && enabled) 4.dp else 5.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // This Box holds the icon and, optionally, the token badge; the badge is aligned to
            // the Box's top-end corner over the icon area.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                // A Painter is drawn untinted only when keepIconColors and enabled are both true.
                // Every other case, including a disabled button, gets a tint.
                if (icon is Painter) {
                    if (keepIconColors && enabled) {
                        Image(
                            painter = icon,
                            contentDescription = "Action button",
                            modifier = Modifier
                                .size(20.dp)
                                .rotate(rotation),
                        )
                    } else {
                        Image(
                            painter = icon,
                            contentDescription = "Action button",
                            modifier = Modifier
                                .size(20.dp)
                                .rotate(rotation),
                            colorFilter = ColorFilter.tint(
                                if (enabled) iconTint else AppColors.disabled
                            )
                        )
                    }
                } else {
                    // Any icon that is not a Painter is cast to ImageVector, so passing any other
                    // type throws ClassCastException.
                    Image(
                        imageVector = icon as ImageVector,
                        contentDescription = "Action button",
                        modifier = Modifier
                            .size(20.dp)
                            .rotate(rotation),
                        colorFilter = ColorFilter.tint(
                            if (enabled) iconTint else AppColors.disabled
                        )
                    )
                }

                // The cost badge is drawn only when showTokenCost is true. Its look changes with
                // enabled, but it has no click handling of its own.
                if (showTokenCost) {
                    Row(
                        modifier = Modifier.align(Alignment.TopEnd)
                    ) {
                        if (enabled) {
                            Image(
                                painter = painterResource(R.drawable.lone_token),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(15.dp)
                                    .padding(
                                        top = 1.dp
                                    ),
                            )
                        } else {
                            // When disabled, the badge is recoloured with BlendMode.SrcIn, which
                            // keeps its shape and replaces its colours with AppColors.disabled.
                            Image(
                                painter = painterResource(R.drawable.lone_token),
                                contentDescription = "",
                                modifier = Modifier
                                    .size(15.dp)
                                    .padding(
                                        top = 1.dp
                                    ),
                                colorFilter = ColorFilter.tint(
                                    AppColors.disabled,
                                    BlendMode.SrcIn
                                )
                            )
                        }
                    }
                }
            }

            // The name is limited to one line and ends in an ellipsis, so long names never make
            // the button taller.
            Text(
                text = name,
                color = if (enabled) textColor else AppColors.disabled,
                fontSize = fontSize.sp,
                fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }

    // ===========================================
    // SAMPLES SECTION
    // ===========================================

    /// <summary>
    /// Samples section with number of images control
    /// </summary>
    @Composable
    @JvmStatic
    fun SamplesSection(
        selectedNumberOfImages: Int,
        isModified: Boolean,
        onClick: (Int) -> Unit
    ) {
        // Card for choosing how many images to generate, from 1 to 4. It only displays
        // selectedNumberOfImages; a chip tap reports the chip's number to onClick and the caller
        // updates the value.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(AppUtils.roundedCorners(15f))
                .background(AppColors.surface)
                .padding(5.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "SAMPLES",
                    modifier = Modifier,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(10.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.Bottom
            ) {
                // Each chip is selected only when its number equals selectedNumberOfImages, so a
                // value outside 1..4 shows no chip selected. isModified is passed to every chip
                // unchanged.
                MultiplierChip(1, selectedNumberOfImages == 1, isModified) { onClick(it) }

                MultiplierChip(2, selectedNumberOfImages == 2, isModified) { onClick(it) }

                MultiplierChip(3, selectedNumberOfImages == 3, isModified) { onClick(it) }

                MultiplierChip(4, selectedNumberOfImages == 4, isModified) { onClick(it) }
            }
            Spacer(Modifier.height(5.dp))
            // The hint label uses AppColors.label on AppColors.border.
            LabelText(
                "Number of images to generate",
                false,
                AppColors.label,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(AppUtils.roundedCorners(15f))
                    .background(AppColors.border)
                    .padding(3.dp)
            )
        }
    }

    /// <summary>
    /// Cached keyboard-arrow-down icon
    /// </summary>
    var cachedKeyboardArrowDown: ImageVector? = null

    /// <summary>
    /// Builds the keyboard-arrow-down icon once and reuses it afterwards
    /// </summary>
    @JvmStatic
    fun buildKeyboardArrowDown(): ImageVector {
        // After the first call the same ImageVector instance is returned. The field is public and
        // unsynchronised, so resetting it to null forces a rebuild on the next call.
        cachedKeyboardArrowDown?.let { return it }
        // The path is drawn in a 24 by 24 viewport with a solid black fill. Callers recolour it
        // through ColorFilter.tint or leave it black.
        val built = ImageVector.Builder(
            name = "Filled.KeyboardArrowDown",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            path(
                fill = SolidColor(Color.Black),
                fillAlpha = 1.0f,
                stroke = null,
                strokeAlpha = 1.0f,
                strokeLineWidth = 1.0f,
                strokeLineCap = StrokeCap.Butt,
                strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4.0f,
                pathFillType = PathFillType.NonZero
            ) {
                moveTo(7.41f, 8.59f)
                lineTo(12.0f, 13.17f)
                lineToRelative(4.59f, -4.58f)
                lineTo(18.0f, 10.0f)
                lineToRelative(-6.0f, 6.0f)
                lineToRelative(-6.0f, -6.0f)
                lineToRelative(1.41f, -1.41f)
                close()
            }
        }.build()

        // The built vector is stored before being returned, so later panels share one immutable
        // instance.
        cachedKeyboardArrowDown = built
        return built
    }

    /**
     * Labelled frame around caller content, with an optional warning or info line below. Its
     * background animates towards borderColor while selected and towards unselectedColor
     * otherwise.
     */
    @Composable
    @JvmStatic
    fun ShowLabelled(label: String, warning: String?, isError: Boolean, height: Int = 110, maxHeightOnly: Boolean = false, selected: Boolean = false, hideWarning: Boolean = false, unselectedColor: Color = AppColors.unselectedBackground, labelColor: Color = AppColors.labelText, content: @Composable () -> Unit) {

        // borderColor starts as AppColors.unselectedBackground and is the state that
        // BlinkIndicatorAnimation receives.
        val borderColor = remember { mutableStateOf(AppColors.unselectedBackground) }
        // A new BlinkIndicatorAnimation is remembered whenever selected or the borderColor
        // instance changes.
        val item = remember(selected, borderColor) { BlinkIndicatorAnimation(selected, borderColor) }
        LaunchedEffect(Unit) {
            item.invoke()
        }

        // The animation target is read from borderColor.value, so any change the blink makes to
        // that state is tweened over 200 ms while selected.
        val colorValue = animateColorAsState(if (selected) borderColor.value else unselectedColor, animationSpec = tween(200), label = "")

        val paddingValue: Float = 5f

        val paddingSmall: Float = 5f

        // Either caps the height at the given value or fixes it to that value
        val boxModifier = if (maxHeightOnly)
            // The 5 dp padding before the clip is a transparent outer margin; the 5 dp after the
            // background is inner padding. With the default height of 110, the coloured area is
            // 100 dp tall, or at most 100 dp when maxHeightOnly is true.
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

        // The outer Box has no modifier and sizes to boxModifier's column.
        Box(contentAlignment = Alignment.TopStart) {
            Column(modifier = boxModifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                Text(label.uppercase(), modifier = Modifier.align(Alignment.Start), color = labelColor, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                Spacer(modifier = Modifier.height(paddingSmall.dp))
                content.invoke()
                Spacer(modifier = Modifier.height(paddingSmall.dp))
                // When hideWarning is false, the row is still added even if warning is null or
                // empty. It then has no children.
                if (!hideWarning)
                    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                        // isError selects the filled warning icon and error tint; otherwise the
                        // outlined info icon uses the hint tint. The text colour is the same in
                        // both cases.
                        if (!warning.isNullOrEmpty()) {
                            Image(
                                if (isError) Icons.Default.Warning else Icons.Outlined.Info,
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

    /**
     * Auto-advancing banner carousel with page indicators and a profile button. Tapping a banner
     * sends that page's AppFeatureBanner to onClick, and tapping the person icon sends null.
     */
    @Composable
    @JvmStatic
    fun TopBanner(onClick: (AppFeatureBanner?) -> Unit) {
		// The five banners are created once per composition entry and read through banners.value
		// by page index.
		val banners = remember {
			createStateHolderDefault(listOfElements(
				AppFeatureBanner(R.drawable.top_banner1, 0, 11),
				AppFeatureBanner(R.drawable.top_banner2, 1, 2),
				AppFeatureBanner(R.drawable.top_banner3, 2, 3),
				AppFeatureBanner(R.drawable.top_banner4, 3, 5),
				AppFeatureBanner(R.drawable.top_banner5, 4, 969),
			))
		}

        // The page count is a fixed 5 and must match the number of banners listed above, because
        // pages index into that list.
        val pagerState = rememberPagerState(pageCount = { 5 })
        // progress is only a restart key: each increment cancels the running timer effect and
        // starts a new one.
        val progress = remember { mutableIntStateOf(0) }

        val coroutineScope = rememberCoroutineScope()

        // Moves on to the next banner once the current page has been shown long enough
        LaunchedEffect(progress.intValue) {
            // 100 waits of 50 ms give 5 seconds per page. The last page wraps to the first,
            // because (4 + 1) % 5 = 0.
            repeat(100) {
                delay(50L)
            }
            // The scroll is launched in the remembered scope, so it is not cancelled with the
            // effect when the page change bumps progress.
            coroutineScope.launch {
                pagerState.scrollToPage((pagerState.currentPage + 1) % pagerState.pageCount)
            }
        }

        // Any page change restarts the timer above
        LaunchedEffect(pagerState.currentPage) { progress.intValue++ }

        // The click reads pagerState.currentPage at tap time, so it reports the settled page shown
        // at that moment.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(bottomStart = 20.dp, bottomEnd = 20.dp))
                .clickable { onClick(banners.value[pagerState.currentPage]) }) {
            // Each page draws a 200 dp tall image inside a 100 dp box with Crop scaling, so only
            // part of the image height is visible.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxWidth()) { page ->

                val appFeatureBanner = banners.value[pagerState.currentPage]

				Box(
					modifier = Modifier.fillMaxWidth().height(100.dp),
					contentAlignment = Alignment.Center
				) {
					Image(
						painterResource(appFeatureBanner.image),
						modifier = Modifier
							.fillMaxWidth()
							.height(200.dp)
							.clip(
								RoundedCornerShape(
									bottomStart = 20.dp,
									bottomEnd = 20.dp
								)
							),
						contentDescription = "Banner $page",
						contentScale = ContentScale.Crop
					)

					// Both captions are placed with fixed offsets from the bottom-start corner, on
					// top of the image.
					Text("Coming Soon!",
						modifier = Modifier.offset(x=5.dp,y=20.dp).align(Alignment.BottomStart),
						fontFamily = FontFamily(Font(R.font.code_next)),
						fontWeight = FontWeight.Bold,
						fontSize = 16.sp
					)
					Text("by Example Studio",
						modifier = Modifier.offset(x=5.dp,y=-10.dp).align(Alignment.BottomStart),
						fontFamily = FontFamily(Font(R.font.code_next)),
						fontWeight = FontWeight.Bold,
						fontSize = 12.sp
					)
				}
            }
            Column (
                modifier = Modifier.align(Alignment.BottomStart).padding(start = 10.dp, bottom = 10.dp)
            ) {
                // One indicator per banner; it counts as selected when its index equals the
                // current page.
                for (index in banners.value.indices) {
                    ToggleIconButton(
                        index = index,
                        selected = index == pagerState.currentPage,
                        onClick = { page ->
                            coroutineScope.launch {
                                // scrollToPage jumps with no animation. The page change then
                                // resets the 5-second timer through the currentPage effect.
                                pagerState.scrollToPage(page)
                            }
                        },
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                }
            }

            // The person icon sits in the top-end corner and calls onClick with null, which tells
            // it apart from a banner tap.
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 5.dp, end = 5.dp)
                    .clip(RoundedCornerShape(90))
                    .background(AppColors.iconBackground)
                    .clickable { onClick(null) }
                    .padding(3.dp)
                    .size(25.dp),
                tint = AppColors.iconTint
            )
        }
    }

    /**
     * Extension that returns the state's primitive floatValue.
     */
    @JvmStatic
    fun MutableFloatState.readFloat(): Float {
        return floatValue
    }

    /**
     * Aspect-ratio card with a collapse toggle. When expanded it offers nine fixed sizes; when
     * collapsed it shows the current selection with an animated preview box. Choices are reported
     * through onClick and never stored here.
     */
    @Composable
    @JvmStatic
    fun aspectRatioSelector(
        selectedAspectRatio: Pair<Int, Int>,
        onClick: (Pair<Int, Int>) -> Unit
    ) {
        // The expanded flag is remembered, so the panel keeps its open or closed state. Its first
        // value is false, so the panel starts collapsed.
        val expanded = remember { mutableStateOf(false) }
        // options has one entry, so the collapsed row below draws exactly one tile.
        val options = listOf("")
        val ratioWidth = selectedAspectRatio.first
        val widthValue = ratioWidth
        val ratioHeight = selectedAspectRatio.second
        // Preview box: 25 for a square ratio, otherwise the longer side is 40
        val targetSize: Pair<Float, Float>
        // Worked examples: 1024x768 gives (40, 40 / 1.333) = (40, 30), and 640x1536 gives (40 /
        // 2.4, 40), about (16.7, 40). The float conversion avoids integer division, which would
        // truncate 1536 / 640 to 2.
        if (widthValue == ratioHeight) {
            targetSize = Pair(25.0f, 25.0f)
        } else if (ratioWidth.toInt() > ratioHeight.toInt()) {
            targetSize = Pair(40.0f, 40.0f / (ratioWidth.toInt().toFloat() / ratioHeight.toInt()))
        } else {
            targetSize = Pair(40.0f / (ratioHeight.toInt().toFloat() / ratioWidth.toInt()), 40.0f)
        }
        // When the selection changes, both sides tween to the new preview size over 500 ms, so the
        // box morphs instead of jumping.
        val animatedWidth = animateDpAsState(targetSize.first.dp, tween(500), label = "")
        val animatedHeight = animateDpAsState(targetSize.second.dp, tween(500), label = "")
        // The arrow turns 180 degrees while expanded, so it points up when the card can collapse.
        val arrowRotation = animateFloatAsState(if (expanded.value) 180.0f else 0.0f, label = "")
        val modifier = Modifier
        val panelCorner = 15f
        val panelColor = AppColors.panelBackground
        val spacing = 5f
        // animateContentSize animates the card's height when the expanded and collapsed content
        // swap.
        Column(Modifier.fillMaxSize().clip(AppUtils.roundedCorners(panelCorner)).background(panelColor).animateContentSize().padding(spacing.dp)) {
            Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                val titleWeight = FontWeight.Bold
                Text("ASPECT RATIO", modifier, fontSize = 12.sp, fontWeight = titleWeight)
                val pillCorner = 90f
                val buttonColor = AppColors.buttonBackground
                // The whole pill is the toggle; a tap flips expanded and the label switches
                // between "Collapse" and "Expand".
                Row(modifier.clip(AppUtils.roundedCorners(pillCorner)).background(buttonColor)
                    .clickable { expanded.value = !expanded.value }.padding(spacing.dp)) {
                    val toggleLabel = if (expanded.value) "Collapse" else "Expand"
                    Text(toggleLabel, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    val smallSpacing = 3f
                    Spacer(modifier.width(smallSpacing.dp))
                    Image(buildKeyboardArrowDown(), "", modifier.rotate(arrowRotation.value).clip(AppUtils.roundedCorners(pillCorner)).background(panelColor))
                }
            }
            val buttonColor = AppColors.buttonBackground
            val smallSpacing = 3f
            // In both branches the tiles show the current selection; a tap only calls onClick.
            if (expanded.value) {
                Column {
                    Text("Select an Aspect Ratio", fontWeight = FontWeight.Bold)
                    // The nine sizes are laid out as three rows of three in a fixed order.
                    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        drawSizeOption(Pair(1024, 1024), selectedAspectRatio, onClick)
                        drawSizeOption(Pair(640, 1536), selectedAspectRatio, onClick)
                        drawSizeOption(Pair(1536, 640), selectedAspectRatio, onClick)
                    }
                    Spacer(modifier.height(spacing.dp))
                    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        drawSizeOption(Pair(768, 1024), selectedAspectRatio, onClick)
                        drawSizeOption(Pair(1024, 768), selectedAspectRatio, onClick)
                        drawSizeOption(Pair(576, 1024), selectedAspectRatio, onClick)
                    }
                    Spacer(modifier.height(spacing.dp))
                    Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceEvenly) {
                        drawSizeOption(Pair(1024, 576), selectedAspectRatio, onClick)
                        drawSizeOption(Pair(832, 1216), selectedAspectRatio, onClick)
                        drawSizeOption(Pair(1216, 832), selectedAspectRatio, onClick)
                    }
                }
            } else {
                // The collapsed layout aligns the selection card and the tile row along their
                // bottom edge.
                Row(verticalAlignment = Alignment.Bottom) {
                    val cardCorner = 10f
                    Column(modifier.clip(AppUtils.roundedCorners(cardCorner)).background(buttonColor).padding(spacing.dp)) {
                        val accentColor = AppColors.accent
                        Text("Selected", color = accentColor, fontWeight = FontWeight.SemiBold)
                        Column(modifier.clip(AppUtils.roundedCorners(cardCorner)).background(Color(0.7F, 0.7F, 0.88F, 1.0F)).padding(spacing.dp),
                            verticalArrangement = Arrangement.SpaceEvenly, horizontalAlignment = Alignment.CenterHorizontally) {
                            // Outlined box drawn with the animated preview size
                            Box(modifier.width(animatedWidth.value).height(animatedHeight.value).clip(AppUtils.roundedCorners(spacing))
                                .border(smallSpacing.dp, accentColor, AppUtils.roundedCorners(spacing)))
                            // The label shows the integer sides, for example "1024x768".
                            Text("${ratioWidth.toInt()}x${ratioHeight.toInt()}", modifier.padding(smallSpacing.dp), accentColor,
                                fontSize = 12.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis)
                        }
                    }
                    Spacer(modifier.width(spacing.dp))
                    // A row of the sizes beside the selection card, each passing the same onClick.
                    LazyRow(modifier.clip(AppUtils.roundedCorners(cardCorner)).background(buttonColor).padding(spacing.dp)
                        .clip(AppUtils.roundedCorners(cardCorner))) {
                        // Each item passes selectedAspectRatio as both the option and the
                        // selection, so the tile is drawn selected and a tap reports the current
                        // size again.
                        items(options.size) {
                            drawSizeOption(selectedAspectRatio, selectedAspectRatio, onClick)
                        }
                    }
                }
            }
            Spacer(modifier.height(spacing.dp))
            LabelText("Size of the image", false, AppColors.accent,
                modifier = modifier.clip(AppUtils.roundedCorners(panelCorner)).background(buttonColor).padding(smallSpacing.dp))
        }
    }

    /**
     * Reads a State holding a Dp and returns its raw float; the cast throws if the state holds
     * anything else.
     */
    @JvmStatic
    fun getDpValue(state: State<*>): Float {
        return (state.value as Dp).value
    }

    /**
     * Unchecked read of a MutableState as a Boolean; the cast throws on a null or non-Boolean
     * value.
     */
    @JvmStatic
    fun readBooleanState(state: MutableState<*>): Boolean {
        return state.value as Boolean
    }

    /**
     * Accepts any Number held in the state, for example an Int 3, and returns it as 3.0f; other
     * types throw ClassCastException.
     */
    @JvmStatic
    fun getFloatValue(state: State<*>): Float {
        return (state.value as Number).toFloat()
    }

    /**
     * Returns the state's primitive intValue.
     */
    @JvmStatic
    fun readIntState(state: MutableIntState): Int {
        return state.intValue
    }

    /**
     * Returns the state's primitive floatValue.
     */
    @JvmStatic
    fun readFloatState(state: MutableFloatState): Float {
        return state.floatValue
    }

    /**
     * Full-screen dialog whose content drops in from above over 500 ms. The back gesture (when
     * backEnabled) and the header close control both hide it and then call onClose. When
     * autoDismiss is true, the first composition also calls onClose.
     */
    @Composable
    @JvmStatic
    fun showDismissibleDialog(
        label: String,
        backgroundColor: Color = AppColors.Background,
        topSpacer: Boolean = true,
        backEnabled: Boolean = true,
        showHeader: Boolean = false,
        autoDismiss: Boolean = false,
        onClose: () -> Unit,
        content: @Composable () -> Unit
    ) {
        // visible starts false, so the first frame draws the content at -1000 dp before the effect
        // below sets it true.
        val visible = remember { mutableStateOf(false) }

        // A negative offset places the content above the screen, the opposite of
        // ShowDismissibleLabel, which enters from below.
        val offset by animateDpAsState(
            if (visible.value) 0.dp else (-1000).dp, tween(500),
            label = ""
        )

        // BackHandler only intercepts back while backEnabled is true.
        BackHandler(backEnabled) {
            visible.value = false; onClose()
        }

        if (autoDismiss) LaunchedEffect(Unit) { visible.value = false; onClose() }

        // Slide the dialog in once it enters the composition
        LaunchedEffect(Unit) { visible.value = true }

        // The backdrop fills the screen and is passed through AppUtils.onClickModifier with an
        // empty action.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .let { AppUtils.onClickModifier(it, {}, true) }
                .background(backgroundColor)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset(y = offset)
                    .padding(if (topSpacer) 15.dp else 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The header is drawn when the flag is off
                if (!showHeader) {
                    // The close control runs the same hide-then-onClose sequence as the back
                    // handler.
                    ShowCloseHeader(heading = label) { visible.value = false; onClose() }
                    Spacer(Modifier.height(10.dp))
                }
                content()
            }
        }
    }

    /**
     * Fixed-size tile that reports label to onClick. Despite its name, the modifier parameter is a
     * Boolean that switches the tile between its highlighted and normal colours.
     */
    @Composable
    @JvmStatic
    fun ClickableTile(
        label: Int,
        icon: String? = null,
        modifier: Boolean,
        onClick: (Int) -> Unit
    ) {
        // The tile width is the screen width divided by 3.5, converted to dp. On a 360 dp screen
        // that is about 102.9 dp; the height is a fixed 40 dp.
        val modifiers = Modifier.width((AppUtils.getScreenWidthDp() / 3.5).toFloat().dp).height(40.dp).clip(RoundedCornerShape(15.dp))
        // clickable comes before background and padding, so the whole clipped tile, including its
        // padding, accepts taps.
        val tileModifier = modifiers.clickable { onClick(label) }
            .background(if (modifier) Color(0.7f, 0.7f, 0.88f, 1.0f) else AppColors.cardBackground.copy(alpha = 1.0f))
            .padding(vertical = 5f.dp)
        Box(tileModifier, contentAlignment = Alignment.Center) {
            // Without an icon string the tile shows the label followed by "x", so label 2 reads
            // "2x". Otherwise the icon string is shown as text.
            val text = if (icon == null) "${label}x" else icon
            val color = if (modifier) AppColors.background else AppColors.onSurface
            val weight = FontWeight.Medium
            Text(text, color = color, fontSize = 18.sp, fontWeight = weight)
        }
    }

    /**
     * Appends a JSON object literal for a map of string values to sb. For example, a map with a =
     * "x" and b = null appends {"a":"x","b":null}, and an empty map appends {}. Entries appear in
     * the map's own iteration order.
     */
    @JvmStatic
    fun writeJsonMap(sb: StringBuilder, obj: HashMap<*, *>) {
        sb.append("{")
        var first = true
        // first puts a comma before every entry except the first, so there is never a trailing
        // comma.
        for (key in obj.keys) {
            if (!first) {
                sb.append(",")
            }

            // Each value is cast to String?, so a non-string value throws ClassCastException and
            // leaves sb partly written.
            val v = obj[key] as String?
            // Keys and values are quoted and escaped as JSON strings.
            sb.append(JSONObject.quote(key.toString())).append(":")
            if (v == null) {
                sb.append("null")
            } else {
                sb.append(JSONObject.quote(v))
            }

            first = false
        }
        sb.append("}")
    }

    /**
     * Returns the state's primitive intValue.
     */
    @JvmStatic
    fun getIntFromState(state: MutableIntState): Int {
        return state.intValue
    }

    /**
     * Lays out items in rows through the content callback. numColumns is used as the total item
     * count and cellSize as the number of items per row. padding sets the horizontal gap between
     * cells, spaceBetween the vertical gap between rows, and spaceAround the gap under the
     * optional title.
     */
    @Composable
    @JvmStatic
    fun GridContent(
        gridName: String,
        numColumns: Int,
        cellSize: Int,
        padding: Int = 5,
        spaceBetween: Int = 5,
        spaceAround: Int = 0,
        content: @Composable (Int) -> Unit
    ) {
        // These copies are plain aliases of the parameters; gap holds the title text, not a
        // spacing value.
        val gap = gridName
        val numColumns2 = numColumns
        val cellSize2 = cellSize
        val padding2 = padding
        val spaceBetween2 = spaceBetween
        val spaceAround2 = spaceAround
        // Number of rows needed to hold every item.
        val gridRows: Int
        // Row count is ceiling division. For example, 7 items with 3 per row give 7 / 3 + 1 = 3
        // rows, 6 items give exactly 2, and any count from 1 to cellSize gives 1. A count of 0
        // gives 0 rows and nothing is drawn.
        if (numColumns2 in 1..cellSize2) {
            gridRows = 1
        } else {
            gridRows = if (numColumns2 % cellSize2 == 0) numColumns2 / cellSize2 else numColumns2 / cellSize2 + 1
        }
        val modifiers = Modifier
        Column(modifiers.padding(top = 2f.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.Start) {
            // The title is drawn only for a non-empty name, upper-cased with Locale.ROOT so the
            // result does not depend on the device language. The explicit 12 sp fontSize overrides
            // the style's 14 sp.
            if (gap.length > 0) {
                val upper = gap.uppercase(Locale.ROOT)
                val weight = FontWeight.Medium
                val style = TextStyle(color = AppColors.tint, fontSize = 14.sp)
                Text(upper, fontSize = 12.sp, fontWeight = weight, style = style)
                Spacer(modifiers.height(spaceAround2.toFloat().dp))
            }
            var col = 0
            var row = 0
            // Trace for 7 items, 3 per row. Row 0 starts at col 0 (0 + 3 <= 7), so it is spread.
            // Row 1 starts at col 3 (6 <= 7), so it is spread. Row 2 starts at col 6 (9 > 7), so
            // it is start-aligned and holds only item 6.
            while (row < gridRows) {
                // Only a row that is completely filled is spaced out; a shorter last row keeps its
                // cells at the start.
                val rowAlignment =
                    if (col + cellSize2 <= numColumns2) Arrangement.SpaceBetween else Arrangement.Start
                Row(modifiers, horizontalArrangement = rowAlignment, verticalAlignment = Alignment.Top) {
                    var col2 = 0
                    while (col2 < cellSize2) {
                        // col is a running index that continues across rows, so content receives
                        // indices 0 to numColumns - 1, each exactly once.
                        content(col)
                        // The break comes before the spacer, so the last item has no trailing gap
                        // and the row loop stops drawing items.
                        if (col >= numColumns2 - 1) break
                        col++
                        if (col2 < cellSize2 - 1) {
                            Spacer(modifiers.width(padding2.toFloat().dp))
                        }
                        col2++
                    }
                }
                // The vertical gap is added between rows only, never after the last one.
                if (row != gridRows - 1) {
                    Spacer(modifiers.height(spaceBetween2.toFloat().dp))
                }
                row++
            }
        }
    }

    // kotlinx launch$default in the compiled form some callers still use: (scope, context, start
    // ordinal, block, default mask). Bit 1 of the mask drops context, bit 2 drops start.
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun createTaskHandle(scope: CoroutineScope, context: kotlin.coroutines.CoroutineContext?, start: Int, block: Any, mask: Int): kotlinx.coroutines.Job =
        scope.launch(
            if (mask and 1 != 0 || context == null) kotlin.coroutines.EmptyCoroutineContext else context,
            if (mask and 2 != 0) kotlinx.coroutines.CoroutineStart.DEFAULT else kotlinx.coroutines.CoroutineStart.entries[start],
            block as suspend CoroutineScope.() -> Unit
        )
}

/**
 * Returns the object stored under key, creating and inserting an empty one when getJSONObject
 * throws. That also happens when the key holds a value that is not an object, which is then
 * replaced. The returned object is the one held by jsonObject, so writes through it show up in the
 * parent.
 */
fun getOrCreateJsonObject(jsonObject: JSONObject, key: String): JSONObject =
    try {
        jsonObject.getJSONObject(key)
    } catch (e: JSONException) {
        // also runs put before the new object is returned, so the caller always gets an object
        // that is already attached.
        JSONObject().also { jsonObject.put(key, it) }
    }

/**
 * Array counterpart of readJsonObject. It appends each element in stream order, stores numbers as
 * Double, and throws IllegalStateException through error() on a JSON null or any other unexpected
 * token.
 */
fun JsonReader.readJsonArray(): JSONArray {
    val jsonArray = JSONArray()
    beginArray()
    while (hasNext()) {
        val token = peek()
        when (token) {
            // Nested arrays and objects recurse before the next element is read, so the stream is
            // always consumed in document order.
            JsonToken.BEGIN_ARRAY -> jsonArray.put(readJsonArray())
            JsonToken.BEGIN_OBJECT -> jsonArray.put(readJsonObject())
            JsonToken.BOOLEAN -> jsonArray.put(nextBoolean())
            JsonToken.NUMBER -> jsonArray.put(nextDouble())
            JsonToken.STRING -> jsonArray.put(nextString())
            else -> error("unexpected json token: $token")
        }
    }
    endArray()
    return jsonArray
}

/**
 * Scrollable policy dialog. With step 0 it offers Decline, which calls declineUsagePolicy, and
 * Accept, which calls action with the context and is enabled only after the text has been scrolled
 * to the end. Any other step shows a single Acknowledged button that calls action with null.
 */
@Composable
fun UsagePolicyScreen(step: Int, navHostController: NavHostController, database: SignInViewModel, action: (Context?) -> Unit) {
    val scrollState = rememberScrollState()
    val context = LocalContext.current
    // Once set, reachedEnd is never cleared here, so scrolling back up keeps Accept enabled.
    val reachedEnd = remember { createStateHolderDefault(false) }
    // Accepting is only enabled once the policy has been scrolled (almost) to the end
    if (scrollState.value >= scrollState.maxValue - 50) {
        // The 50 allows a 50 px gap before the end. With maxValue 1200, a scroll value of 1150 or
        // more counts. When the text fits without scrolling, maxValue is 0 and 0 >= -50 holds on
        // the first composition.
        reachedEnd.setTrue()
    }
    val scope = rememberCoroutineScope()
    val modifierFillMaxWidth = Modifier.fillMaxWidth()
    Box(
        Modifier.fillMaxSize().background(AppColors.backdrop).semantics(mergeDescendants = true) {}
            .padding(horizontal = 10.dp, vertical = 100.dp),
        Alignment.Center
    ) {
        Column(Modifier.clip(RoundedCornerShape(10.dp)).background(AppColors.surface).padding(5.dp)) {
            // The scroll area has a fixed height, from AppUtils.applyPercent of the screen height
            // with 70, so the buttons below always stay visible.
            Box(Modifier.fillMaxWidth().height(AppUtils.applyPercent(AppUtils.getScreenHeightDp(), 70).dp)) {
                Column(Modifier.fillMaxSize().verticalScroll(scrollState)) {
                    Spacer(Modifier.height(15.dp))
                    Text("ArtGPT Usage Policy", modifierFillMaxWidth, fontSize = 18.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Prohibited Content: ")
                        }
                        append("\n    Generating or attempting to generate explicit images, especially those related to children, is strictly forbidden. Such actions will result in an immediate and permanent ban from our platform.\n   Content that is violent, discriminatory, or promotes hate speech is also prohibited and will result in appropriate actions, including bans.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Unexpected Results: ")
                        }
                        append("\n    Please be aware that the AI generation process can sometimes produce unexpected results due to various factors, including input values and model limitations.\n    We encourage users to experiment responsibly and report any concerning outputs.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Comply with applicable laws: ")
                        }
                        append("\n    Don’t compromise the privacy of others, engage in regulated activity without complying with applicable regulations, or promote or engage in any illegal activity, including the exploitation or harm of children and the development or distribution of illegal substances, goods, or services.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Don’t use our service to harm yourself or others: ")
                        }
                        append("\n    Don’t use our services to promote suicide or self-harm, develop or use weapons, injure others or destroy property, or engage in unauthorized activities that violate the security of any service or system.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Don’t distribute output from our services to harm others: ")
                        }
                        append("\n    Don’t share output from our services to defraud, scam, spam, mislead, bully, harass, defame, discriminate based on protected attributes, sexualize children, or promote violence, hatred or the suffering of others.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Respect our safeguards: ")
                        }
                        append("\n    Don’t circumvent safeguards or safety mitigations in our services. If your account is found guilty of repeatedly trying to circumvent any policies we have put in place, your account may be banned and your subscription lost.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text(buildAnnotatedString {
                        withStyle(SpanStyle(color = AppColors.accent, fontWeight = FontWeight.Bold)) {
                            append("- Reporting and Moderation: ")
                        }
                        append("\n    If you encounter any content that violates these guidelines, please report it immediately. Our moderation team will review and take necessary actions to maintain a safe environment for everyone.")
                    })
                    Spacer(Modifier.height(15.dp))
                    Text("   By using ArtGPT, you agree to abide by these guidelines and help us foster a respectful and enjoyable community. Thank you for your cooperation and creativity!", fontWeight = FontWeight.SemiBold)
                    Spacer(Modifier.height(15.dp))
                }
                // The down-arrow shortcut shows only until the end has been reached. Tapping it
                // animates to maxValue, and the check above then flips reachedEnd on a later
                // composition.
                if (!reachedEnd.value) {
                    Image(
                        buildKeyboardArrowDown(),
                        "",
                        Modifier.align(Alignment.BottomEnd).offset(-10.dp, -30.dp).clip(RoundedCornerShape(90.dp))
                            .background(AppColors.iconBackground).clickable {
                                // scope is the remembered coroutine scope, so the scroll animation
                                // survives recompositions triggered while it runs.
                                scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                            }
                    )
                }
            }
            Row(Modifier.fillMaxWidth().padding(top = 5.dp), Arrangement.SpaceBetween, Alignment.CenterVertically) {
                // step selects the button set: 0 gives the accept/decline pair, and any other
                // value gives the single acknowledgement.
                if (step == 0) {
                    // Decline is always enabled and passes context, database and navHostController
                    // to declineUsagePolicy.
                    Box(
                        Modifier.width(100.dp).height(40.dp).clip(RoundedCornerShape(90.dp)).background(AppColors.buttonColor)
                            .border(3.dp, AppColors.buttonColor, RoundedCornerShape(90.dp))
                            .clickable { declineUsagePolicy(context, database, navHostController) },
                        Alignment.Center
                    ) {
                        Text("Decline")
                    }
                    // Until the end is reached, Accept is drawn in buttonColor with the text
                    // "Scroll down" and ignores taps, because clickable is disabled.
                    Box(
                        Modifier.width(100.dp).height(40.dp).clip(RoundedCornerShape(90.dp))
                            .background(if (reachedEnd.value) AppColors.buttonHighlight else AppColors.buttonColor)
                            .border(3.dp, AppColors.buttonColor, RoundedCornerShape(90.dp))
                            .clickable(enabled = reachedEnd.value) { action.invoke(context) },
                        Alignment.Center
                    ) {
                        Text(if (reachedEnd.value) "Accept" else "Scroll down", color = AppColors.surface, fontWeight = FontWeight.Medium)
                    }
                } else {
                    // This button passes null instead of the context, which tells the caller that
                    // this path carries no acceptance step.
                    Box(
                        Modifier.fillMaxWidth().height(40.dp).clip(RoundedCornerShape(90.dp)).background(AppColors.buttonHighlight)
                            .border(3.dp, AppColors.buttonColor, RoundedCornerShape(90.dp))
                            .clickable { action.invoke(null) },
                        Alignment.Center
                    ) {
                        Text("Acknowledged", color = AppColors.surface, fontWeight = FontWeight.Medium)
                    }
                }
            }
        }
    }
}

/**
 * Returns the object reached by following every key except the last, so the caller can read the
 * final key from it. For example, path "a", "b", "c" returns this.a.b. A null receiver, a missing
 * step or a non-object step gives null. With a single key, the receiver itself is returned.
 */
fun JSONObject?.optNestedJsonObject(vararg path: String): JSONObject? {
    var current: JSONObject? = this
    // Checking for null at the start of each step stops the walk early. A null produced by the
    // last step falls through to the return instead.
    for (i in 0..<path.size - 1) {
        if (current == null) {
            return null
        }
        current = current.optJSONObject(path[i])
    }
    return current
}

/**
 * Sets the state to true; MutableState of Boolean is the only receiver type it accepts.
 */
fun MutableState<Boolean>.setTrue() {
    value = true
}

/**
 * Bottom sheet offering subscriptions. onAction(true) means the user chose to view subscriptions;
 * onAction(false) comes from the close control or from the timer.
 */
@Composable
fun SubscribeSection(onAction: (Boolean) -> Unit) {
    var shouldShow by remember { mutableStateOf(false) }

    // Show after a short delay
    LaunchedEffect(Unit) {
        // Timeline from entering composition: the sheet starts sliding up at 500 ms, and
        // onAction(false) is called 10 seconds later if the composable is still composed. Leaving
        // composition cancels the effect.
        delay(500)
        shouldShow = true
        delay(10_000)
        onAction(false)
    }

    // The sheet is 150 dp tall and rests 500 dp below its place when hidden, well out of view, and
    // slides in over 500 ms.
    val xOffset by animateDpAsState(
        targetValue = if (shouldShow) 0.dp else 500.dp,
        animationSpec = tween(500), label = ""
    )

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
        Box(
            modifier = Modifier
                .offset(y = xOffset)
                .fillMaxWidth()
                .height(150.dp)
                .clip(RoundedCornerShape(topStart = 50.dp, topEnd = 50.dp))
                .background(AppColors.sheetBackground)
                .let { AppUtils.onClickModifier(it, {}, true) }
        ) {
            BackgroundPattern(10, 150)

            Column {
                Box(modifier = Modifier.padding(start = 10.dp, top = 15.dp, end = 10.dp)) {
                    // Closing hides the sheet and reports false in the same tap; it is not delayed
                    // until the slide-out ends.
                    ShowCloseHeader(
                        heading = "Subscribe?",
                        onClose = {
                            shouldShow = false
                            onAction(false)
                        }
                    )
                }
                Spacer(modifier = Modifier.height(20.dp))

                Box(
                    modifier = Modifier
                        .height(45.dp)
                        .padding(5.dp)
                        .clip(RoundedCornerShape(90))
                        .background(AppColors.buttonBackground)
                        .clickable {
                            // The subscribe tap also hides the sheet before reporting true.
                            shouldShow = false
                            onAction(true)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = "View subscriptions",
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
    }
}

/**
 * Icon-over-label button with separate enabled and disabled colours for container, icon and text.
 * interactable both switches these colours and turns off clicks.
 */
@Composable
fun ActionButton(
    icon: Any,
    name: String,
    size: Int? = null,
    fontSize: Int = 15,
    containerColor: Color = AppColors.DefaultColor,
    iconColor: Color = AppColors.DefaultColor,
    textColor: Color = AppColors.DefaultColor,
    disabledContainerColor: Color = AppColors.DefaultColor,
    disabledIconColor: Color = AppColors.DefaultColor,
    disabledTextColor: Color = AppColors.DefaultColor,
    interactable: Boolean = true,
    iconRotation: Float = 0f,
    onClick: () -> Unit
) {
    // size sets the button height in dp. When it is null, the height comes from
    // AppUtils.applyPercent of the screen width with 23, so the default scales with the screen.
    val appSize = size?.toFloat()?.let { (it.dp) } ?: AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 23).dp

    // The button has a fixed height and no width constraint, so its width follows the wider of the
    // icon and the single-line label.
    Column(
        modifier = Modifier
            .height(appSize)
            .clip(RoundedCornerShape(10.dp))
            .clip(RoundedCornerShape(10.dp))
            .background(if (interactable) containerColor else disabledContainerColor)
            .clickable(
                enabled = interactable,
                onClick = { onClick() }
            )
            .padding(5.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ){
        Box(
            modifier = Modifier.wrapContentSize(),
            contentAlignment = Alignment.Center
        ) {
            // Unlike IconActionButton, both icon kinds are always tinted here, so a Painter's own
            // colours are never kept.
            val iconCol = if (interactable) iconColor else disabledIconColor
            if (icon is Painter) {
                Image(
                    painter = icon,
                    modifier = Modifier
                        .size(20.dp)
                        .rotate(iconRotation),
                    contentDescription = "Action button",
                    colorFilter = ColorFilter.tint(iconCol)
                )
            } else {
                Image(
                    imageVector = (icon as ImageVector),
                    modifier = Modifier
                        .size(20.dp)
                        .rotate(iconRotation),
                    contentDescription = "Action button",
                    colorFilter = ColorFilter.tint(iconCol)
                )
            }
        }
        val txtColor = if (interactable) textColor else disabledTextColor
        Text(
            text = name,
            color = txtColor,
            fontSize = fontSize.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Seed input. It shows the current seed and reports the parsed value, or null for "Random",
 * through onSeedChanged. A Paste button reads the seed from the clipboard.
 */
@Composable
fun SeedEditor(
    seed: Long?,
    onSeedChanged: (Long?) -> Unit
) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(15.dp))
            .background(AppColors.PanelBackground)
            .padding(5.dp)
    ) {
        Row(
            modifier = Modifier.wrapContentSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "SEED", modifier = Modifier, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
        Box(
            modifier = Modifier
                .wrapContentSize()
                .background(AppColors.PanelBackground, RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.CenterStart
        ){
            // The field is controlled by seed. Text that does not parse as a Long, such as "12a"
            // or an empty field, is reported as null. If the caller stores that null, the field
            // shows empty with the "Random" placeholder. Typing "007" reports 7, and the field
            // then shows "7".
            TextField(
                modifier = Modifier
                    .fillMaxWidth(.8f)
                    .height(55.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .animateContentSize(),
                value = seed?.toString() ?: "",
                onValueChange = {
                    onSeedChanged(it.toLongOrNull())
                },
                textStyle = TextStyle(
                    color = AppColors.ContentColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                ),
                placeholder = { Text("Random") },
                keyboardOptions = KeyboardOptions(
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Number
                ),
                singleLine = true,
                maxLines = 1,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = AppColors.FieldBackground,
                    focusedContainerColor = AppColors.FieldBackground,
                    unfocusedContainerColor = AppColors.FieldBackground,
                    focusedIndicatorColor = AppColors.FieldBackground,
                    unfocusedIndicatorColor = AppColors.FieldBackground,
                    disabledIndicatorColor = AppColors.FieldBackground
                )
            )

            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center
            ) {
                // Paste takes only the first clip item's text and parses it as a Long. An empty
                // clipboard or non-numeric text reports null, which clears the seed.
                Column(
                    modifier = Modifier
                        .fillMaxWidth(.18f)
                        .height(51.dp)
                        .align(Alignment.CenterEnd)
                        .background(AppColors.FieldBackground, RoundedCornerShape(10.dp))
                        .clickable(onClick = {
                            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                            onSeedChanged(clipboard.primaryClip?.getItemAt(0)?.text?.toString()?.toLongOrNull())
                        }),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        imageVector = Icons.Default.ContentPaste,
                        contentDescription = "paste",
                        colorFilter = ColorFilter.tint(AppColors.ContentColor)
                    )

                    Text(text = "Paste", color = AppColors.ContentColor, fontWeight = FontWeight.Bold)
                }
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        LabelText(
            "Copy seeds from generated images and paste here to generate similar images",
            false,
            AppColors.ContentColor,
            modifier = Modifier
                .background(AppColors.FieldBackground, RoundedCornerShape(15.dp))
                .padding(3.dp)
        )
    }
}

@Composable
fun ShowWatchAdDialog(
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onSubscribe: () -> Unit
) {
    // go is the base width for the layout. The card is go + 20 dp wide, and the three buttons take
    // 25, 45 and 25 of go through applyPercent, leaving the rest of the row as free space.
    val go = AppUtils.applyPercent(AppUtils.getScreenWidthDp(),90)-20
    // The backdrop's click modifier calls onCancel. The card passes an empty action through the
    // same modifier.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(AppColors.surfaceColor)
            .let { AppUtils.onClickModifier(it, { onCancel() }, true) },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .padding(horizontal = 25.dp)
                .width((go + 20).dp)
                .clip(AppUtils.roundedCorners(10f))
                .background(AppColors.borderColor)
                .padding(5.dp)
                .let { AppUtils.onClickModifier(it, {  }, true) },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(text = "Watch ad to generate image?", color = AppColors.errorColor, fontWeight = FontWeight.Medium)
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.SpaceAround,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Buttons from left to right: Cancel calls onCancel, Subscribe calls onSubscribe,
                // and Watch Ad calls onConfirm.
                Box(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(go, 25).dp)
                        .height(45.dp)
                        .clip(AppUtils.roundedCorners(10f))
                        .background(AppColors.textColor)
                        .clickable { onCancel() },
                    contentAlignment = Alignment.Center
                ) {
                    Text("Cancel", color = AppColors.dimColor)
                }

                Box(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(go, 45).dp)
                        .height(45.dp)
                        .clip(AppUtils.roundedCorners(10f))
                        .border(1.dp, Brush.linearGradient(AppUtils.colors), AppUtils.roundedCorners(10f))
                        .background(AppColors.surfaceColor)
                        .clickable { onSubscribe()},
                    contentAlignment = Alignment.Center
                ) {
                    // LottieGift is drawn first inside the Subscribe box, so the label is drawn
                    // over it.
                    LottieGift(7, 45)
                    Text("Subscribe", color = AppColors.dimColor, fontWeight = FontWeight.Bold)
                }

                Box(
                    modifier = Modifier
                        .width(AppUtils.applyPercent(go, 25).dp)
                        .height(45.dp)
                        .clip(AppUtils.roundedCorners(10f))
                        .background(AppColors.primaryColor)
                        .clickable { onConfirm()},
                    contentAlignment = Alignment.Center
                ) {
                    Text("Watch Ad", color = AppColors.cancelColor)
                }
            }

        }

    }
}

/**
 * Integer slider. The track width comes from AppUtils.applyPercent of the screen width with 90.
 * Position is kept in pixels, and a 0 to 100 percent (width) is derived from it. Reported values
 * are AppUtils.applyPercent(max, width) floored at min. onChange fires while dragging and on a
 * tap. onStopDrag fires on release and on a tap. A double tap calls onReset.
 */
@Composable
fun LabeledRangeSlider(
    showLabels: Boolean = true,
    leftLabel: String,
    rightLabel: String,
    value: Int,
    min: Int,
    max: Int,
    always: Boolean = false,
    followValue: Boolean = true,
    onReset: () -> Unit = {},
    onChange: (Int) -> Unit = {},
    onStopDrag: (Int) -> Unit
) {
    // This dp width is converted to pixels in each place where the pixel track length is needed,
    // so density changes are picked up there.
    val screenWidthDp = AppUtils.applyPercent(AppUtils.getScreenWidthDp(), 90)

    val density = LocalDensity.current
    val currentValue by rememberUpdatedState(value)
    // touchX is the raw finger position in pixels and can go outside the track during a drag;
    // lastValidWidth is its clamped copy.
    var touchX by remember { mutableFloatStateOf(20f) }
    var lastValidWidth by remember {
        mutableFloatStateOf(
            when {
                touchX < 0f -> 0f
                touchX > with(density) { screenWidthDp.dp.toPx() } -> screenWidthDp.toFloat()
                else -> touchX
            }
        )
    }
    // percent truncates towards zero. On a 900 px track, 455 px gives 50, not 51.
    var percent by remember {
        mutableIntStateOf(
            (lastValidWidth * 100f / with(density) { screenWidthDp.dp.toPx() }).toInt()
        )
    }
    // Percentage shown to the user; falls back to the minimum when unset or negative
    var width by remember {
        mutableIntStateOf(
            when {
                percent < 0 -> min
                percent >= 100 -> 100
                percent != 0 -> percent
                else -> min
            }
        )
    }
    // isTouching enlarges the thumb, lowers it by 1 dp and shows the value bubble; it is cleared
    // on release through timesReleased.
    var isTouching by remember { mutableStateOf(false) }
    // Each drag end increments this counter. The change restarts the effect below, which clears
    // isTouching.
    var timesReleased by remember { mutableIntStateOf(0) }

    // The thumb grows from 15 dp to 20 dp while touched; the offset below subtracts half of
    // thumbSize so it stays centred.
    val thumbSize = if (!isTouching) 15.dp else 20.dp

    val context = LocalContext.current
    // colors holds the AppColors object itself, and the bubble text reads textColor from it.
    val colors by remember { mutableStateOf(AppColors) }
    // A double tap increments this counter, and the effect below sets it back to 0.
    var timesReset by remember { mutableIntStateOf(0) }

    // Keeps the slider in sync with the external value while it is not being dragged
    LaunchedEffect(if (followValue) value else Unit) {
        // This sync is skipped while a finger is down, so an incoming value never moves the thumb
        // from under the user. max > 0 also prevents division by zero.
        if (!isTouching && max > 0) {
            val sliderMax = with(density) { screenWidthDp.dp.toPx() }
            // Integer maths. For value 30, min 1 and max 100 the result is 30. For value 0 and min
            // 1 it is 1. For value 25 and max 50 it is 50. The thumb is then moved to that
            // percentage of the track in pixels.
            percent = maxOf(currentValue, min) * 100 / max
            width = percent
            lastValidWidth = sliderMax * percent / 100
            touchX = lastValidWidth
        }
    }
    // The guard ignores the initial 0, so the first composition does not change isTouching.
    LaunchedEffect(timesReleased) {
        if (timesReleased != 0) isTouching = false
    }
    // When the counter is non-zero it is set back to 0, and the relaunch that follows does
    // nothing.
    LaunchedEffect(timesReset) {
        if (timesReset != 0) timesReset = 0
    }

    Box(
        modifier = Modifier
            .width(screenWidthDp.dp)
            .height(45.dp)
            .padding(bottom = 5.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The 3 dp line is the touch target for both drag and tap, so gestures are detected only
        // on the line's own height.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clipToBounds()
                .height(3.dp)
                .clip(AppUtils.getCorners())
                .background(AppColors.lineColor)
                .pointerInput(Unit) {
                    // The pointer block is keyed on Unit, so this pixel width is computed once
                    // when the gesture handler starts and is reused for its lifetime.
                    val sliderMax = with(density) { screenWidthDp.dp.toPx() }
                    // onDragStart jumps touchX to the absolute touch point, and drag deltas are
                    // then added. The clamp keeps the fill and percent inside the track even when
                    // the finger moves past either end.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            isTouching = true
                            touchX = offset.x
                        },
                        onDragEnd = {
                            timesReleased++
                            onStopDrag(maxOf(AppUtils.applyPercent(max, width), min))
                        },
                        onHorizontalDrag = { change, dragAmount ->
                            change.consume()
                            touchX += dragAmount
                            lastValidWidth = touchX.coerceIn(0f, sliderMax)
                            percent = (lastValidWidth * 100 / sliderMax).toInt()
                            width = percent.coerceIn(0, 100)
                            onChange(maxOf(AppUtils.applyPercent(max, width), min))
                        }
                    )
                }
                .pointerInput(1) {
                    // A single tap moves the thumb straight to the tap point and reports the same
                    // value to both callbacks, so a tap counts as a complete change.
                    val sliderMax = with(density) { screenWidthDp.dp.toPx() }
                    detectTapGestures(
                        onDoubleTap = {
                            timesReset++
                            onReset()
                        },
                        onTap = { offset ->
                            touchX = offset.x
                            lastValidWidth = touchX.coerceIn(0f, sliderMax)
                            percent = (lastValidWidth * 100 / sliderMax).toInt()
                            width = percent.coerceIn(0, 100)
                            val newValue = maxOf(AppUtils.applyPercent(max, width), min)
                            onChange(newValue)
                            onStopDrag(newValue)
                        }
                    )
                }
        ) {
        }
        // The fill bar is lastValidWidth converted to dp, 5 dp tall, drawn over the 3 dp line from
        // the start edge.
        Row(
            modifier = Modifier
                .width(with(density) { lastValidWidth.toDp() })
                .height(5.dp)
                .clip(AppUtils.getCorners())
                .background(AppColors.Accent)
        ) {
        }
        // Subtracting half of thumbSize centres the circle on the fill's end. At 0 px the thumb
        // therefore sticks out 7.5 dp (or 10 dp while touched) before the track.
        Box(
            modifier = Modifier
                .offset(
                    x = with(density) { lastValidWidth.toDp() } - thumbSize / 2,
                    y = if (isTouching) 1.dp else 0.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            // The bubble is shown only during touch and only when always is false.
            if (!always && isTouching) {
                // This repeats the value formula used in the callbacks, so the bubble matches the
                // number that will be reported.
                val internal = if (AppUtils.applyPercent(max, width) < min) min else AppUtils.applyPercent(max, width)
                // Pushes the bubble inwards near both ends of the track
                val bubbleOffsetX = when {
                    // For example, width 97 moves the bubble 25 dp left and width 3 moves it 25 dp
                    // right. Otherwise it moves 2 dp left once the value exceeds 10.
                    width > 95 -> -25
                    width < 5 -> 25
                    AppUtils.applyPercent(max, width) > 10 -> -2
                    else -> 0
                }
                Text(
                    text = internal.toString(),
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .offset(x = bubbleOffsetX.dp, y = (-30).dp)
                        .border(5.dp, AppColors.Accent)
                        .padding(1.dp),
                    color = colors.textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center
                )
            }

            // The thumb is a plain white circle filling a canvas of thumbSize.
            Canvas(modifier = Modifier.size(thumbSize)) {
                drawCircle(color = Color.White)
            }
        }

        // True while the current value is below half of max. Then the left label is highlighted;
        // otherwise the right one is. With max 100, width 30 gives 30 < 50, so the left label is
        // highlighted.
        val aboveWidth = AppUtils.applyPercent(max, width) < max / 2
        if (showLabels) {
            Row(
                modifier = AppUtils.onClickModifier(
                    Modifier
                        // The labels keep their own height and start below the 3dp track line, which is centred in the 40dp box.
                        .wrapContentHeight(Alignment.Top, unbounded = true)
                        .offset(y = 3.dp)
                        .padding(vertical = 20.dp)
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth(),
                    {}, true
                ),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Both labels use the same padding and sit at opposite ends because of
                // SpaceBetween.
                Text(
                    text = leftLabel,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = if (aboveWidth) AppColors.Accent else AppColors.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = if (aboveWidth) FontWeight.Bold else FontWeight.Normal
                )
                Text(
                    text = rightLabel,
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = if (!aboveWidth) AppColors.Accent else AppColors.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = if (!aboveWidth) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}

/**
 * One size tile for the aspect-ratio grid. It draws a proportional outline and the "WxH" text, and
 * calls onClick with its own dimensions.
 */
@Composable
fun drawSizeOption(dimensions: Pair<Int, Int>, selectedDimensions: Pair<Int, Int>, onClick: (Pair<Int, Int>) -> Unit) {
    val isCurrentSelected = dimensions == selectedDimensions
    // The preview uses the same rule as aspectRatioSelector. For example, 1216x832 gives (40, 40 /
    // 1.4615), about (40, 27.4), and 576x1024 gives (22.5, 40).
    val previewDimens = if (dimensions.first == dimensions.second) {
        Pair(25f, 25f)
    } else if (dimensions.first > dimensions.second) {
        val maxWidth = 40f
        Pair(maxWidth, maxWidth / (dimensions.first.toFloat() / dimensions.second))
    } else {
        val maxHeight = 40f
        Pair(maxHeight / (dimensions.second.toFloat() / dimensions.first), maxHeight)
    }

    // Each tile is (screen width - 30 dp) / 3 wide, which lets three tiles fit in a SpaceEvenly
    // row with room for gaps.
    Column(
        Modifier
        .height(56.dp)
        .width((AppUtils.getScreenWidthDp().dp - 30.dp) / 3)
        .clip(AppUtils.roundedCorners(10f))
        .background(if (isCurrentSelected) Color(0.7f, 0.7f, 0.88f) else AppColors.primary)
        .clickable {
            onClick(dimensions)
        }
        .padding(5.dp), horizontalAlignment = Alignment.CenterHorizontally) {

        // The border colour switches with selection so the outline contrasts with the tile
        // background; the second clip after the border has no visible effect on it.
        Box(Modifier
            .width(previewDimens.first.dp)
            .height(previewDimens.second.dp)
            .clip(AppUtils.roundedCorners(5f))
            .border(
                3.dp,
                if (isCurrentSelected) AppColors.primary else AppColors.secondary,
                AppUtils.roundedCorners(5f)
            )
            .clip(AppUtils.roundedCorners(15f))
        )

        Spacer(Modifier.height(3.dp))
        Text(
            text = "${dimensions.first}x${dimensions.second}", Modifier.padding(3.dp), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = if (isCurrentSelected) AppColors.primary else AppColors.secondary, overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Returns true on the first blocked entry found in the prompt. Soft entries match anywhere, even
 * inside longer words. Solid entries must equal a whole space-separated token. For example, if
 * sanitizing leaves the words unchanged, a soft "cat" matches the prompt "concat art", while a
 * solid "cat" does not.
 */
fun containsBlockedWord(prompt: String, softNsfw: Set<String>, solidNsfw: Set<String>): Boolean {
    // The prompt is lower-cased with Locale.ROOT before sanitizing, so entries in both sets are
    // expected in lower case.
    val sanitizedString = PromptUtils.sanitizeText(prompt.lowercase(Locale.ROOT), true, true)

    // check soft, can contain
    softNsfw.forEach {
        // Empty entries are skipped. The log line names the matched entry with an empty tag.
        if (sanitizedString.contains(it) && it.isNotEmpty()) {
            Log.d("", "hasNFSW: soft search -> $it")
            return true
        }
    }

    // The second sanitize call differs only in its last flag, and the result is split on single
    // spaces. Consecutive spaces therefore produce empty tokens, which the check below skips.
    val whitespaceTokens = PromptUtils.sanitizeText(prompt.lowercase(Locale.ROOT), true, false).split(" ")

    // check solid, can't be part of others
    whitespaceTokens.forEach {
        // Set.contains is an exact, case-sensitive match, so a solid entry only hits a token
        // identical to it.
        if (solidNsfw.contains(it) && it.isNotEmpty()) {
            Log.d("", "hasNFSW: solid search -> $it")
            return true
        }
    }

    return false
}

/**
 * Placeholder strip, 50 dp tall, with a spinner and a fixed message.
 */
@Composable
fun AdIncomingContent() {
    val colors = AppColors.accent
    val modifierCompanion = Modifier
    val columnModifier = modifierCompanion.fillMaxWidth().height(50.dp).background(colors.copy(alpha = 0.1f))
    // The strip's background is the accent colour at 10 percent alpha.
    Column(columnModifier, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        val viewModifier = modifierCompanion.fillMaxWidth()
        // The placeholder view that stands while the ad loads.
        AndroidView({ context -> ProgressBar(context) }, viewModifier)
        Text("Ad incoming...!!!")
    }
}

/**
 * CFG scale panel. It passes the float value to drawLabeledSlider with the range 1.0 to 30.0 and
 * forwards the value only when a drag stops.
 */
@Composable
fun CfgScaleSection(cfgScale: Float, onCfgScaleChange: (Float) -> Unit) {
    val modifierCompanion = Modifier
    val cornerRadius = 15f
    val spacing = 5f
    Column(Modifier.fillMaxSize().clip(AppUtils.roundedCorners(cornerRadius)).background(AppColors.panelBackground).padding(spacing.dp)) {
        Row(modifierCompanion.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            val fontWeight = FontWeight.Bold
            Text("CFG SCALE", modifierCompanion, fontSize = 12.sp, fontWeight = fontWeight)
        }
        Spacer(modifierCompanion.height(spacing.dp))
        Box(modifierCompanion.fillMaxWidth()) {
            // Only onStopDrag is wired, so the caller is not told about intermediate values during
            // a drag.
            drawLabeledSlider(leftLabel = "Better Quality", rightLabel = "Match Prompt", value = cfgScale, minValue = 1.0f, maxValue = 30.0f,
                onStopDrag = { value: Float -> onCfgScaleChange(value) })
        }
        Spacer(modifierCompanion.height(spacing.dp))
        val hintModifier = modifierCompanion.fillMaxWidth().clip(AppUtils.roundedCorners(cornerRadius)).background(AppColors.fieldBackground).padding(3f.dp)
        LabelText("How much the generated image should look like the prompt", false, AppColors.accent, modifier = hintModifier)
    }
}

// Panel with a title, a slider for the number of denoising steps and a hint below it.
@Composable
fun denoisingStepsControl(steps: Int, onDenoisingStepsDrag: (Int) -> Unit) {
    val modifier = Modifier
    val cornerRadius = 15f
    val spacing = 5f
    Column(Modifier.fillMaxSize().clip(AppUtils.roundedCorners(cornerRadius)).background(AppColors.panel).padding(spacing.dp)) {
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            val fontWeight = FontWeight.Bold
            Text("DENOISING STEPS", modifier, fontSize = 12.sp, fontWeight = fontWeight)
        }
        Spacer(modifier.height(spacing.dp))
        // Only onStopDrag is passed, so onChange keeps its empty default. The caller learns the
        // step count when a drag ends or on a tap.
        Box(modifier.fillMaxWidth()) {
            // Steps are bounded to 1..100 here.
            LabeledRangeSlider(leftLabel = "Faster Generation", rightLabel = "Better Quality", value = steps, min = 1, max = 100,
                onStopDrag = { value: Int -> onDenoisingStepsDrag(value) })
        }
        Spacer(modifier.height(spacing.dp))
        LabelText("Image generation takes longer with more denoising steps", true,
            modifier = modifier.fillMaxWidth().clip(AppUtils.roundedCorners(cornerRadius)).background(AppColors.contrast).padding(3f.dp))
    }
}

// Panel with a title, a slider for the edit strength and a hint below it.
@Composable
fun strengthControl(strength: Float, onStrength: (Float) -> Unit) {
    val modifier = Modifier
    val cornerRadius = 15f
    val spacing = 5f
    Column(Modifier.fillMaxSize().clip(AppUtils.roundedCorners(cornerRadius)).background(AppColors.panel).padding(spacing.dp)) {
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            val fontWeight = FontWeight.Bold
            Text("STRENGTH", modifier, fontSize = 12.sp, fontWeight = fontWeight)
        }
        Spacer(modifier.height(spacing.dp))
        // As in the CFG panel, only the value at the end of a drag is forwarded to onStrength.
        Box(modifier.fillMaxWidth()) {
            // Strength is bounded to 0.1..1.0.
            drawLabeledSlider(leftLabel = "Match Init-Image", rightLabel = "Match Prompt", value = strength, minValue = 0.1f, maxValue = 1.0f,
                onStopDrag = { value: Float -> onStrength(value) })
        }
        Spacer(modifier.height(spacing.dp))
        val hintModifier = modifier.fillMaxWidth().clip(AppUtils.roundedCorners(cornerRadius)).background(AppColors.contrast).padding(3f.dp)
        LabelText("Whether the output of the edited image should look more like the prompt or the initial image", false,
            AppColors.base, modifier = hintModifier)
    }
}

// Square tile with a style preview and its name; the key "null" shows the "no style" icon instead.
@Composable
fun styleTransferItem(
    key: String,
    styleTransferData: StyleTransferData,
    selected: Boolean,
    onAction: (String) -> Unit
) {
    // Style tile. A tap reports key to onAction whether or not the tile is selected.
    val modifier = Modifier
    // When selected, 3 dp of padding shrinks the visible tile inside its 65 dp square, and the
    // background switches to the Color(0.7f, 0.7f, 0.88f) highlight.
    val itemModifier = modifier.size(65f.dp).padding(if (selected) 3.dp else 0.dp).clip(AppUtils.roundedCorners(10f))
        .background(if (selected) Color(0.7f, 0.7f, 0.88f, 1.0f) else AppColors.base)
    Box(itemModifier.clickable { onAction(key) }) {
        // The literal string "null" selects the icon, not a null key. styleTransferData.image
        // is not read in that case.
        val isNoStyle = key == "null"
        val contentScale = ContentScale.Crop
        // A normal style fills the tile with its cropped image; the "null" key instead shows a 30
        // dp tinted icon at the top.
        if (!isNoStyle) {
            Image(painterResource(styleTransferData.image), null, Modifier.fillMaxSize(), contentScale = contentScale)
        } else {
            val painter = painterResource(R.drawable.negative_words)
            val iconModifier = modifier.size(30f.dp).align(Alignment.TopCenter).padding(top = 3f.dp)
            val tint: Color
            if (selected) {
                tint = AppColors.base
            } else {
                tint = AppColors.contrast
            }
            Image(painter, null, iconModifier, contentScale = contentScale, colorFilter = ColorFilter.tint(tint))
        }
        // The name is drawn as a one-line, ellipsized caption across the bottom, over the image.
        val label = styleTransferData.styleName
        val textColor = if (selected) AppColors.base else AppColors.contrast
        val fontSize = 12.sp
        val fontWeight = FontWeight.Bold
        Text(label,
            modifier.align(Alignment.BottomCenter).fillMaxWidth()
                .background(if (selected) Color(0.7f, 0.7f, 0.88f, 1.0f) else AppColors.labelBackground).padding(horizontal = 3f.dp),
            textColor, fontSize, fontWeight = fontWeight, textAlign = TextAlign.Center, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
}

/**
 * Reads a JSON array of strings into a new list in stream order. JsonReader.nextString also
 * accepts numbers and returns their text form. Any other token, such as null, a boolean or a
 * nested value, throws IllegalStateException.
 */
@Throws(IOException::class)
fun readStringArray(reader: JsonReader): ArrayList<String> {
    val list = ArrayList<String>()
    reader.beginArray()
    while (reader.hasNext()) {
        list.add(reader.nextString())
    }
    reader.endArray()
    return list
}
