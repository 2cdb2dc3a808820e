/*
 * Builds a selectable size tile for a width-height pair and holds small helpers: a float-state
 * reader, a null-or-empty string guard, a two-pass blocked-word check on prompt text, and a Parcel
 * writer for an optional Bundle. The tile does not keep its own selection. It compares its pair
 * with the caller's selected pair and reports taps through the callback, so the caller must update
 * the selected pair itself.
 */
package app.ui2

import android.os.Bundle
import android.os.Parcel
import android.text.TextUtils
import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppColors
import java.util.Locale

var cachedKeyboardArrowDown: ImageVector? = null

@Composable
fun drawSizeOption(dimensions: Pair<Int, Int>, selectedDimensions: Pair<Int, Int>, onClick: (Pair<Int, Int>) -> Unit) {
    val isCurrentSelected = dimensions == selectedDimensions
    // The preview keeps the pair's aspect ratio with its longer side fixed at 40dp, while square
    // pairs get 25x25. For example, 1920x1080 gives a ratio of about 1.78, so the preview is 40
    // wide and 22.5 high.
    val previewDimens = if (dimensions.first == dimensions.second) {
        Pair(25f, 25f)
    } else if (dimensions.first > dimensions.second) {
        val maxWidth = 40f
        Pair(maxWidth, maxWidth / (dimensions.first.toFloat() / dimensions.second))
    } else {
        val maxHeight = 40f
        Pair(maxHeight / (dimensions.second.toFloat() / dimensions.first), maxHeight)
    }

    Column(
        Modifier
        .height(56.dp)
        .width((screenWidthDp() - 30.dp) / 3)
        .clip(roundedCorners(10f))
        .background(if (isCurrentSelected) Color(0.7f, 0.7f, 0.88f) else AppColors.primary)
        .clickable {
            onClick(dimensions)
        }
        .padding(5.dp), horizontalAlignment = Alignment.CenterHorizontally) {

        Box(Modifier
            .width(previewDimens.first.dp)
            .height(previewDimens.second.dp)
            .clip(roundedCorners(5f))
            .border(
                3.dp,
                if (isCurrentSelected) AppColors.primary else AppColors.secondary,
                roundedCorners(5f)
            )
            .clip(roundedCorners(15f))
        )

        Spacer(Modifier.height(3.dp))
        Text(
            text = "${dimensions.first}x${dimensions.second}", Modifier.padding(3.dp), fontSize = 12.sp, fontWeight = FontWeight.Bold, color = if (isCurrentSelected) AppColors.primary else AppColors.secondary, overflow = TextOverflow.Ellipsis
        )
    }
}

fun MutableFloatState.readFloat(): Float {
    return floatValue
}

fun String?.checkNotEmpty() {
    // Null and length-zero strings throw, but whitespace-only strings pass.
    if (TextUtils.isEmpty(this)) {
        throw IllegalArgumentException("Given String is empty or null")
    }
}

fun containsBlockedWord(prompt: String, softNsfw: Set<String>, solidNsfw: Set<String>): Boolean {
    val sanitizedString = sanitizeText(prompt.lowercase(Locale.ROOT), includeSpecialCharacters = true)

    // check soft, can contain
    softNsfw.forEach {
        // Soft words match anywhere as substrings of the sanitized text. An empty entry is skipped
        // because it would match every prompt.
        if (sanitizedString.contains(it) && it.isNotEmpty()) {
            Log.d("", "hasNFSW: soft search -> $it")
            return true
        }
    }

    // Tokens come from a second sanitizing pass with separateWithWhiteSpace off. The text is split
    // on single spaces, so consecutive spaces yield empty tokens, and those are skipped below.
    val whitespaceTokens = sanitizeText(prompt.lowercase(Locale.ROOT), includeSpecialCharacters = true, separateWithWhiteSpace = false).split(" ")

    // check solid, can't be part of others
    whitespaceTokens.forEach {
        // Solid words must equal a whole token, so a solid word that only appears inside a longer
        // word does not match.
        if (solidNsfw.contains(it) && it.isNotEmpty()) {
            Log.d("", "hasNFSW: solid search -> $it")
            return true
        }
    }

    return false
}

// A null bundle writes only an empty header, and only when len is set.
fun writeBundle(p: Parcel, flags: Int, bundle: Bundle?, len: Boolean) {
    if (bundle == null) {
        if (len) {
            p.writeInt(0 or flags)
        }
    } else {
        // The header is written before the bundle, and its position is passed to patchParcelLength
        // only after the bundle is written. This order must stay as it is.
        val headerPosition = writeHeader(flags, p)
        p.writeBundle(bundle)
        patchParcelLength(headerPosition, p)
    }
}
