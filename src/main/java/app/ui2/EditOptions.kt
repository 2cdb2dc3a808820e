package app.ui2

/**
 * One edit tool: its title, its description (null where the tool has none) and the lowest
 * subscription level that may use it (AppUtils.getSubscriptionLevel: free 1, weekly 2, monthly 3).
 */
data class ToolSpec(
    val title: String,
    val description: String?,
    val minLevel: Int,
) {
    /** The title, as the editor headers name it. */
    val name: String get() = title

    /** minLevel, as the subscription gates name it. */
    val requiredLevel: Int get() = minLevel
}

/**
 * The edit tools by mode number (AppUtils.getTypeName). Remove background and upscale need a
 * weekly plan; restore, face swap, face lock, insta model, outpainting and inpainting a monthly
 * one; the rest are free.
 */
val options: Map<Int, ToolSpec> = mapOf(
    0 to ToolSpec("Image to image", "Edit the image with selected parameters(models, CFGScale, Denoising steps, strength, etc.)", 1),
    1 to ToolSpec("360 panorama", null, 1),
    2 to ToolSpec("Remove background", "Remove background from any picture and make it transparent with AI.", 2),
    3 to ToolSpec("Upscale", "Enhance the resolution and quality of pictures", 2),
    4 to ToolSpec("Restore picture", null, 3),
    5 to ToolSpec("Face Swap", "Replace the face in a picture with any face of your choice.", 3),
    6 to ToolSpec("Face Lock", "Generate images with prompts while preserving/locking a face", 3),
    7 to ToolSpec("Insta model", "Use a face as a reference to create a high quality model photo shoots", 3),
    8 to ToolSpec("Predefined Style Transfer", "Select a style(anime, futuristic, fantasy etc) to transform your image to", 1),
    9 to ToolSpec("Outpainting", "Expand an image in any direction and fill the expanded sides with an AI generated image to blend seamlessly with the initial image", 3),
    10 to ToolSpec("Inpainting", "Edit specific parts of an image by painting over them", 3),
    11 to ToolSpec("Cartoonify", "Transform images to cartoon versions", 1),
    12 to ToolSpec("Anime style", "Instantly transform images to anime versions", 1),
)

/** The tools table under the names its readers use: by mode ... */
val toolSpecs: Map<Int, ToolSpec> get() = options
val featureRequirements: Map<Int, ToolSpec> get() = options

/** ... or by position: the modes run 0..12 without a gap, so a tool's position is its mode. */
val editModels: List<ToolSpec> = options.values.toList()
val editTools: List<ToolSpec> get() = editModels
val features: List<ToolSpec> get() = editModels
