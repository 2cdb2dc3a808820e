package app.account

/** A generated image as the report names it: its id, prompt, base model and LoRA models. */
data class GeneratedImage(val imageId: String, val prompt: String, val baseModel: String, val loraModels: String)
