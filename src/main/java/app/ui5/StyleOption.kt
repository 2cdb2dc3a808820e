package app.ui5

/** A predefined style, under the name the edit screens use. */
typealias StyleOption = StyleTransferData

/** The style's picture and name, under the names the edit screens read. */
val StyleTransferData.imageRes: Int get() = image
val StyleTransferData.name: String get() = styleName

/** A LoRA model's id, under the name the style and LoRA pickers read. */
val LoraModelData.id: String get() = modelID
