package app.model

/** A picked value: [alternative] when [useAlternative] is set, else [primary]. */
data class ChoiceResult(
    val primary: Any?,
    val alternative: Any?,
    val useAlternative: Boolean
)
