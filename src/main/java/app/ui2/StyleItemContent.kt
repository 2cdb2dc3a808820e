/*
 * Reruns ImageUploader.label with the arguments captured at creation. The incoming int is ignored,
 * and the stored flags get their lowest bit set before going through updateChangedFlags.
 */
package app.ui2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.upload.ImageUploader

class StyleItemContent(val label: String, val index: Int, val payload: Any, val variant: Int, val onSelect: (Int) -> Unit, val flags: Int, val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, p2: Int) {
        ImageUploader.label(label, index, payload, variant, onSelect, composer, updateChangedFlags(flags or 1), changed)
    }
}
