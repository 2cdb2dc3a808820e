package prompts

import android.content.Context
import app.ui5.LoraModelData
import app.ui5.StyleTransferData
import com.calbetix.artgpt.R
import com.calbetix.artgpt.ui.MainActivity

/** A style applied to a prompt: the positive prompt to send and the style's negative words. */
data class StylePrompt(val positivePrompt: String, val negativePrompt: String)

/**
 * The predefined styles by name (the edit screen's "anime, futuristic, fantasy etc"): each one's
 * picture, name, style text and negative words. The anime and cartoon texts are those of the anime
 * and cartoonify tools.
 */
val stylePresets: Map<String, StyleTransferData> = listOf(
    StyleTransferData(
        R.drawable.style_transfer_edit, "Anime",
        "anime artwork, anime style, key visual, vibrant, highly detailed",
        "photo, deformed, black and white, realism, disfigured, low contrast"
    ),
    StyleTransferData(
        R.drawable.style_transfer_edit, "Cartoon",
        "cartoon style, cartoon artwork, key visual, vibrant, highly detailed, animated, 3d",
        "photo, deformed, black and white, realism, disfigured, low contrast"
    ),
    StyleTransferData(
        R.drawable.style_transfer_edit, "Futuristic",
        "futuristic style, sleek, modern, high tech, neon lights, highly detailed",
        "vintage, antique, rustic, blurry, low quality"
    ),
    StyleTransferData(
        R.drawable.style_transfer_edit, "Fantasy",
        "fantasy art, magical, ethereal, enchanting, epic, highly detailed",
        "photographic, realistic, modern, blurry, low quality"
    ),
    StyleTransferData(
        R.drawable.style_transfer_edit, "Watercolor",
        "watercolor painting, soft washes, paper texture, flowing colors, highly detailed",
        "photo, 3d render, harsh lines, blurry, low quality"
    ),
    StyleTransferData(
        R.drawable.style_transfer_edit, "Oil Painting",
        "oil painting, visible brush strokes, rich colors, canvas texture, highly detailed",
        "photo, 3d render, flat colors, blurry, low quality"
    ),
    StyleTransferData(
        R.drawable.style_transfer_edit, "Pixel Art",
        "pixel art, 16-bit, retro game style, crisp pixels, vibrant",
        "photo, realistic, smooth gradients, blurry, low quality"
    ),
    StyleTransferData(
        R.drawable.style_transfer_edit, "Sketch",
        "pencil sketch, graphite drawing, fine lines, shading, highly detailed",
        "photo, color, 3d render, blurry, low quality"
    ),
).associateBy { it.styleName }

/**
 * Applies the style named [style] to [prompt]: the prompt (if any) followed by the style's text,
 * and the style's negative words. A name that is not a preset is used as the style text itself
 * ("<name> style") with no negative words.
 */
fun findStyle(style: String, prompt: String): StylePrompt {
    val preset = stylePresets[style]
    val styleText = preset?.stylePrompt ?: "$style style"
    val positive = if (prompt.isBlank()) styleText else "$prompt, $styleText"
    return StylePrompt(positive, preset?.negativePrompt ?: "")
}

/** The display name of the added LoRA model [loraKey], or null when the catalogue has no such model. */
@Suppress("UNUSED_PARAMETER")
fun loraDisplayName(context: Context, loraKey: String): String? =
    (MainActivity.preferences?.get(loraKey) as? LoraModelData)?.modelName
