package app.ui2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.ui5.LoraModelData
import app.ui5.ModelData
import app.ui5.StyleTransferData

/** The tools table by mode, under the name the style editor reads. */
val editOptions: Map<Int, ToolSpec> get() = options

/** The chosen parameters (LoRAs, style, model) as one item of the chooser's parameter row. */
@Suppress("UNCHECKED_CAST")
fun LazyListScope.parameterItems(
    parameters: Map<String, Any>,
    styleName: String?,
    settings: ModelData,
    defaults: Map<String, Any>,
    styles: MutableState<Map<String, StyleTransferData>>,
) {
    item { ModelsAndImagesItem(parameters, styleName, settings, defaults as Map<String, LoraModelData>, styles)(this) }
}

/** The preview row of the "More edit options" card: the option cards' icons. */
fun LazyListScope.moreEditOptionItems() {
    items(editOptionIcons) { (_, icon) ->
        Image(painterResource(icon), "", Modifier.size(35.dp).clip(RoundedCornerShape(5.dp)))
        Spacer(Modifier.width(5.dp))
    }
}
