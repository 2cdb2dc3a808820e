// Library branches cut from SettingsPopulator.kt (kept out of the build): Compose graphics-layer outline update (id 0).
// Each block is verbatim from the first commit; the number is its first line there.
// SettingsPopulator.kt:21
            0 -> {
                // Let the listener configure the shared style, then rebuild its outline.
                val style = EditorFragment.sharedStyle
                listener(style)
                // The outline is rebuilt after the listener runs, so it uses the shape, size,
                // direction and density the listener left.
                style.outline = style.shape.createOutline(style.size, style.layoutDirection, style.density)
            }
