/*
 * Builds composable lambdas for a generation screen. Two factories return RowScope content for a
 * send icon whose tint shows whether the needed inputs are present. The third returns
 * LazyItemScope content that lays out a strip of chips from a GenerationSettings snapshot. Each
 * lambda reads its MutableState values while composing, so Compose redraws it when the prompt,
 * accent, selection or image changes. The Bitmap input is captured when the lambda is built, so a
 * new input needs a new lambda. Each chip reports a long press through onSelect with a string key
 * and the snapshot, and a plain tap does nothing.
 */
package app.ui2

import android.graphics.Bitmap
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.generation.GenerationSnapshot as GenerationSettings
import app.theme.ActiveColor
import app.theme.ChipBackground
import app.theme.InactiveColor
import app.theme.LabelColor

// Send icon of the generate button; tinted with the chosen colour once a prompt and an input image exist
internal fun sendButtonContent(
	input: Bitmap?, prompt: MutableState<String>, accent: MutableState<ColorOption>
): @Composable RowScope.() -> Unit = {
	Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
		// The prompt is re-read on every recomposition, but the input is the captured value. A
		// prompt of "cat" with a null input stays inactive. A prompt of a single space counts as
		// present, because the test is isNotEmpty and not isNotBlank.
		val tintColor = if (prompt.value.isNotEmpty() && input != null) {
			// The accent state is read only on this branch, so an accent change redraws the icon
			// only while it is highlighted.
			accent.value.toColor()
		} else {
			InactiveColor
		}
		// No click handler is attached here, so the icon only shows state.
		Image(
			imageVector = Icons.Default.Send,
			contentDescription = "send",
			modifier = Modifier.size(30.dp).clip(RoundedCornerShape(10.dp)),
			colorFilter = ColorFilter.tint(tintColor),
		)
	}
}

// Send icon that is only highlighted when a prompt, an input image and a non-empty selection exist
internal fun sendSelectionButtonContent(
	input: Bitmap?, prompt: MutableState<String>, selection: MutableState<List<*>>
): @Composable RowScope.() -> Unit = {
	Row(horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
		// The test needs all three conditions, so an empty selection keeps the icon inactive even
		// when a prompt and an input exist. The selection is typed List<*>, so only its size
		// matters here.
		val tintColor = if (prompt.value.isNotEmpty() && input != null && selection.value.isNotEmpty()) {
			// The highlight is the fixed ActiveColor, not a user accent as in sendButtonContent.
			ActiveColor
		} else {
			InactiveColor
		}
		Image(
			imageVector = Icons.Default.Send,
			contentDescription = "send",
			modifier = Modifier.size(30.dp).clip(RoundedCornerShape(10.dp)),
			colorFilter = ColorFilter.tint(tintColor),
		)
	}
}

// Row of chips showing the image and the parameters a result was generated with
@OptIn(ExperimentalFoundationApi::class)
internal fun generationSettingsItem(
	settings: GenerationSettings, image: MutableState<Bitmap?>, onSelect: (String, GenerationSettings) -> Unit
): @Composable LazyItemScope.() -> Unit = {
	Spacer(Modifier.width(3.dp))
	if (image.value != null) {
		// The onClick parameter of combinedClickable has no default, so an empty onClick is passed
		// and only a long press sends "image". Padding after background leaves a 3 dp chip edge
		// around the 40 dp thumbnail. The second clip rounds the cropped bitmap itself.
		Image(
			bitmap = image.value!!.asImageBitmap(),
			contentDescription = "",
			modifier = Modifier
				.clip(RoundedCornerShape(5.dp))
				.background(ChipBackground)
				.combinedClickable(onLongClick = { onSelect("image", settings) }, onClick = {})
				.padding(3.dp)
				.clip(RoundedCornerShape(5.dp))
				.size(40.dp),
			contentScale = ContentScale.Crop,
		)
		// This spacer is emitted only with the thumbnail, so a missing image leaves no doubled
		// gap.
		Spacer(Modifier.width(3.dp))
	}
	if (settings.seed.isNotEmpty()) {
		// The seed is a String, and the chip is skipped when it is empty. fillMaxHeight makes the
		// chip as tall as the item allows, and animateContentSize animates width changes when the
		// text changes.
		Row(
			modifier = Modifier
				.fillMaxHeight()
				.clip(RoundedCornerShape(5.dp))
				.background(ChipBackground)
				.combinedClickable(onLongClick = { onSelect("seed", settings) }, onClick = {})
				.padding(horizontal = 5.dp)
				.animateContentSize(),
			verticalAlignment = Alignment.CenterVertically,
		) {
			// Each chip stacks a 10 sp label over a 14 sp value.
			Column {
				Text("SEED:", color = LabelColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
				Text(settings.seed, color = LabelColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
			}
		}
		// Like the image spacer, this one exists only with the seed chip.
		Spacer(Modifier.width(3.dp))
	}
	Row(
		modifier = Modifier
			.fillMaxHeight()
			.clip(RoundedCornerShape(5.dp))
			.background(ChipBackground)
			.combinedClickable(onLongClick = { onSelect("steps", settings) }, onClick = {})
			.padding(horizontal = 5.dp)
			.animateContentSize(),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The steps chip is always shown, and it sends the key "steps". A value of 20 displays as
		// "20".
		Column {
			Text("DENOISING STEPS:", color = LabelColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
			Text(settings.denoisingSteps.toString(), color = LabelColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
		}
	}
	Spacer(Modifier.width(3.dp))
	Row(
		modifier = Modifier
			.fillMaxHeight()
			.clip(RoundedCornerShape(5.dp))
			.background(ChipBackground)
			.combinedClickable(onLongClick = { onSelect("cfg", settings) }, onClick = {})
			.padding(horizontal = 5.dp)
			.animateContentSize(),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The key sent here is "cfg", which differs from the visible label.
		Column {
			Text("CFG SCALE:", color = LabelColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
			Text(settings.cfgScale.toString(), color = LabelColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
		}
	}
	Spacer(Modifier.width(3.dp))
	Row(
		modifier = Modifier
			.fillMaxHeight()
			.clip(RoundedCornerShape(5.dp))
			.background(ChipBackground)
			.combinedClickable(onLongClick = { onSelect("strength", settings) }, onClick = {})
			.padding(horizontal = 5.dp)
			.animateContentSize(),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// The strength chip is unconditional and shows toString of the stored value.
		Column {
			Text("STRENGTH:", color = LabelColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
			Text(settings.strength.toString(), color = LabelColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
		}
	}
	Spacer(Modifier.width(3.dp))
	Row(
		modifier = Modifier
			.fillMaxHeight()
			.clip(RoundedCornerShape(5.dp))
			.background(ChipBackground)
			.combinedClickable(onLongClick = { onSelect("clipSkip", settings) }, onClick = {})
			.padding(horizontal = 5.dp)
			.animateContentSize(),
		verticalAlignment = Alignment.CenterVertically,
	) {
		// This is the last chip; the long-press key "clipSkip" matches the property name exactly.
		Column {
			Text("CLIP SKIP:", color = LabelColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
			Text(settings.clipSkip.toString(), color = LabelColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
		}
	}
	Spacer(Modifier.width(3.dp))
}
