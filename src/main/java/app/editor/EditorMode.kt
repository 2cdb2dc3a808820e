package app.editor

/** What the image editor opens a gallery image for: editing it, or remixing its settings. */
enum class EditorMode { EDIT, REMIX }
