/*
 * Draws one lazy-list item in either of two layouts, picked by which constructor built the object.
 * The first constructor fills the fields for the model layout and the second fills the same fields
 * for the image-grid layout, so each field's real type depends on the mode. invoke checks mode and
 * hands off to one renderer, and that renderer casts the fields back to the types its constructor
 * stored. Both renderers read MutableState values while composing, so Compose recomposes the item
 * when those states change.
 */
package app.ui2

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.account.GalleryImage
import app.generation.AppUtils
import app.ui5.LoraModelData
import app.ui5.ModelData
import app.ui5.StyleTransferData
import app.theme.AppColors
import com.calbetix.artgpt.R

/**
 * Every field is declared loosely because the two constructors store values of different types in
 * the same slots. Mode 0 stores a LoRA key map, the selected style name, ModelData, a LoRA lookup
 * and a styles state. Mode 1 stores an image-list state, a loaded flag and three callbacks.
 */
class ModelsAndImagesItem {
    val mode: Int
    val stateFlow: MutableState<*>
    val models: Any
    val handler: Any
    val selectedName: Any?
    val items: Any

    // Models mode
    constructor(
        loraModels: Map<String, *>,
        selectedStyle: String?,
        modelData: ModelData,
        loraData: Map<String, LoraModelData>,
        styles: MutableState<Map<String, StyleTransferData>>
    ) {
        // Mode 0 routes invoke to renderModels. That renderer casts models and handler to maps,
        // items to ModelData, selectedName to String? and stateFlow's value to a map.
        this.mode = 0
        this.models = loraModels
        this.selectedName = selectedStyle
        this.items = modelData
        this.handler = loraData
        this.stateFlow = styles
    }

    // Images mode
    constructor(
        images: MutableState<List<GalleryImage>>,
        imagesLoaded: MutableState<Boolean>,
        onImageSelected: (GalleryImage) -> Unit,
        onOpen: () -> Unit,
        onImageOpened: (GalleryImage) -> Unit
    ) {
        // Mode 1 routes invoke to renderImages. That renderer casts stateFlow's value to a list,
        // models to a Boolean state, and handler, selectedName and items to the click callbacks.
        this.mode = 1
        this.stateFlow = images
        this.models = imagesLoaded
        this.handler = onImageSelected
        this.selectedName = onOpen
        this.items = onImageOpened
    }

    /**
     * Lets the object be called like a composable function. The dispatch relies only on mode,
     * which the constructor sets once.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Any mode other than 0 falls through to the image layout.
        if (mode == 0) {
            renderModels()
        } else {
            renderImages()
        }
    }

    @Composable
    private fun renderModels() {
        val padding5 = 5.dp
        val height50 = 50.dp
        val padding3 = 3.dp

        // The ModelData stored by the first constructor supplies the main model card.
        val modelData = items as ModelData
        // The outer 50 dp rounded card holds an inner row with the same styling.
        // animateContentSize on both smooths size changes when the name or image changes.
        Row(
            modifier = Modifier
                .height(height50)
                .clip(AppUtils.roundedCorners(padding5))
                .background(AppColors.cardBackground)
                .padding(horizontal = padding3)
                .animateContentSize(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .clip(AppUtils.roundedCorners(padding5))
                    .background(AppColors.cardBackground)
                    .padding(horizontal = padding3)
                    .animateContentSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Which of these two is non-null, together with isCustomModel, decides which image
                // the card shows.
                val previewImage = modelData.modelPreviewImage
                val thumbnailBitmap = modelData.customModelThumbnail

                // When neither a preview resource nor a custom thumbnail exists, a 25 dp token
                // icon stands in. With 3 dp padding inside, that leaves a 19 dp drawing area, a
                // little smaller than the 30 dp images used otherwise.
                if (previewImage == null && thumbnailBitmap == null) {
                    Image(
                        painter = painterResource(R.drawable.lone_token),
                        contentDescription = "",
                        modifier = Modifier
                            .size(25.dp)
                            .clip(AppUtils.roundedCorners(padding5))
                            .background(AppColors.tokenBackground)
                            .padding(padding3),
                        contentScale = ContentScale.Crop
                    )
                } else if (modelData.isCustomModel) {
                    // Custom models show their thumbnail bitmap, converted to an ImageBitmap for
                    // Compose.
                    Image(
                        bitmap = thumbnailBitmap!!.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clip(AppUtils.roundedCorners(padding5)),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    // The remaining models show their preview as a drawable resource id.
                    Image(
                        painter = painterResource(modelData.modelPreviewImage!!),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clip(AppUtils.roundedCorners(padding5)),
                        contentScale = ContentScale.Crop
                    )
                }

                // Puts 5 dp between the image and the two-line label.
                Spacer(modifier = Modifier.width(padding5))
                Column {
                    Text(
                        text = "MODEL:",
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        color = AppColors.textColor
                    )
                    Text(
                        text = modelData.modelName,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        color = AppColors.textColor
                    )
                }
            }
        }

        // Only the keys of the models map are used. Each key is looked up in this map to get its
        // LoRA details, and the values of the models map are never read.
        val loraData = handler as Map<*, *>
        // Adds one card per LoRA entry, in the map's iteration order. An empty map adds no LoRA
        // cards.
        for (entry in (models as Map<*, *>).entries) {
            Spacer(modifier = Modifier.width(padding5))
            Row(
                modifier = Modifier
                    .height(height50)
                    .clip(AppUtils.roundedCorners(padding5))
                    .background(AppColors.cardBackground)
                    .padding(horizontal = padding3)
                    .animateContentSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxHeight()
                        .clip(AppUtils.roundedCorners(padding5))
                        .background(AppColors.cardBackground)
                        .padding(horizontal = padding3)
                        .animateContentSize(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A key absent from the LoRA lookup map makes the non-null assertion throw
                    // during composition.
                    val lora = loraData[entry.key]!! as LoraModelData

                    // Uses the same three-way image choice as the main model card: placeholder
                    // token, custom bitmap, or preview resource.
                    if (lora.modelPreviewImage == null && lora.customModelThumbnail == null) {
                        Image(
                            painter = painterResource(R.drawable.lone_token),
                            contentDescription = "",
                            modifier = Modifier
                                .size(25.dp)
                                .clip(AppUtils.roundedCorners(padding5))
                                .background(AppColors.tokenBackground)
                                .padding(padding3),
                            contentScale = ContentScale.Crop
                        )
                    } else if (lora.isCustomModel) {
                        // The bitmap is converted anew on each recomposition of this card.
                        Image(
                            bitmap = lora.customModelThumbnail!!.asImageBitmap(),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .clip(AppUtils.roundedCorners(padding5)),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // The resource id comes from the LoRA entry rather than from the main
                        // model.
                        Image(
                            painter = painterResource(lora.modelPreviewImage!!),
                            contentDescription = "",
                            modifier = Modifier
                                .size(30.dp)
                                .clip(AppUtils.roundedCorners(padding5)),
                            contentScale = ContentScale.Crop
                        )
                    }

                    Spacer(modifier = Modifier.width(padding5))
                    Column {
                        Text(
                            text = "LORA MODEL:",
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            color = AppColors.textColor
                        )
                        Text(
                            text = lora.modelName,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                            color = AppColors.textColor
                        )
                    }
                }
            }
        }

        // A null selection skips the style tile and its spacer, leaving only the final 5 dp
        // spacer.
        val selected = selectedName as String?
        if (selected != null) {
            // Draws a 50 dp square tile with a 1.5 dp border, matching the height of the model
            // cards so they line up.
            Box(
                modifier = Modifier
                    .size(height50)
                    .clip(AppUtils.roundedCorners(padding5))
                    .border(1.5.dp, AppColors.borderColor, AppUtils.roundedCorners(padding5))
            ) {
                // Reading the styles state here subscribes this item to recomposition whenever
                // that state's map is replaced.
                val styles = stateFlow.value as Map<*, *>
                Image(
                    painter = painterResource((styles[selected]!! as StyleTransferData).image),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // The style name overlays the bottom of the image on one line, ellipsized, and is
                // drawn with a linear gradient brush built from AppUtils.colors.
                Text(
                    text = (styles[selected]!! as StyleTransferData).styleName,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(AppColors.labelBackground)
                        .padding(padding3),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false,
                    maxLines = 1,
                    style = TextStyle(brush = Brush.linearGradient(AppUtils.colors))
                )
            }
            // With a selected style, this spacer plus the one below add 10 dp after the tile.
            Spacer(modifier = Modifier.width(padding5))
        }
        // Always added, so the row ends with at least 5 dp of trailing space.
        Spacer(modifier = Modifier.width(padding5))
    }

    /**
     * Draws one square tile per gallery image. Each tile is a third of the screen width, with 1 dp
     * spacers on both sides. For example, on a 360 dp wide screen each tile is 120 dp and takes
     * 122 dp with its spacers.
     */
    @Composable
    private fun renderImages() {
        val padding1 = 1.dp
        // Reading the images state while composing makes this item recompose when the list is
        // replaced. An empty list draws nothing.
        val images = stateFlow.value as List<*>
        for (img in images) {
            val image = img as GalleryImage
            Spacer(modifier = Modifier.width(padding1))
            // Show the picture once loading has finished, otherwise a placeholder tile
            if ((models as MutableState<*>).value as Boolean) {
                // The three callbacks are cast back from the fields the images constructor filled.
                val onImageSelected = handler as (GalleryImage) -> Unit
                val onOpen = selectedName as () -> Unit
                val onImageOpened = items as (GalleryImage) -> Unit
                // The tile is a cropped thumbnail made clickable through AppUtils.onClickModifier,
                // with true passed as its third argument.
                Image(
                    bitmap = image.thumbnail.asImageBitmap(),
                    contentDescription = "",
                    modifier = AppUtils.onClickModifier(
                        Modifier.size(AppUtils.getScreenWidthDp().dp / 3),
                        {
                            // The click first reports the selected image, then calls onOpen, then
                            // reports the opened image, in that order.
                            onImageSelected(image)
                            onOpen()
                            onImageOpened(image)
                        },
                        true
                    ),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Until the loaded flag turns true, each image gets a plain tile of the same size
                // in the placeholder colour. This keeps the layout the same size once the
                // thumbnails appear.
                Box(
                    modifier = Modifier
                        .size(AppUtils.getScreenWidthDp().dp / 3)
                        .background(AppColors.placeholderColor)
                )
            }
            // Together with the spacer before the image, this gives each tile 1 dp of space on
            // both sides.
            Spacer(modifier = Modifier.width(padding1))
        }
    }
}
