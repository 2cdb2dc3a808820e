/*
 * Draws one row of compact cards that summarize a generation snapshot's settings: sample count,
 * optional style, model, optional LoRA models, optional aspect ratio and optional negative words.
 * The class keeps the snapshot and its lookup maps from construction, and invoke() emits each card
 * and spacer as siblings, so the parent layout decides how they line up. Each card reports a long
 * press by calling onItemClick with the snapshot and a fixed index from 0 to 5 naming that card;
 * plain clicks do nothing. The style, model and LoRA cards get their display data by looking up
 * keys from the snapshot in itemState, previews and loraInfos.
 */
package app.ui5

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calbetix.artgpt.R
import app.generation.GenerationSnapshot
import app.theme.AppColors

/**
 * Holds the data for one list entry. aspectRatio sets the size of the drawn ratio box, and null
 * hides that card. itemState maps style keys to style display data. previews maps model keys, and
 * loraInfos maps LoRA keys, to thumbnails and names.
 */
class ModelListItem(private val item: GenerationSnapshot,
                private val aspectRatio: Pair<Float, Float>?, private val onItemClick: Function2<GenerationSnapshot, Int, Unit>,
                private val itemState: MutableState<Map<String, StyleTransferData>>,
                private val previews: Map<String, ModelData>,
                private val loraInfos : Map<String, LoraModelData?>) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Local copy that is read as value.first and value.second inside value?.let further down,
        // where the null check has already narrowed it to a non-null Pair.
        val value = aspectRatio
        // Short alias for loraInfos, used only for the LoRA card lookup.
        val value3 = loraInfos


        Spacer(modifier = Modifier.width(3.dp))

        // Samples card, long-press index 0; animateContentSize animates width changes when the
        // sample count text grows or shrinks.
        Box(modifier = Modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(5.dp))
            .background(AppColors.cardBackground)
            .combinedClickable(onLongClick = { onItemClick(item, 0) }, onClick = {})
            .padding(horizontal = 5.dp)
            .animateContentSize(),
            contentAlignment = Alignment.Center) {
            Column {
                Text("SAMPLES:", color = AppColors.content, fontSize = 10.sp, fontWeight = FontWeight.Bold)

                // Shows the count with an "x" suffix, so samples = 4 displays "4x".
                Text("${item.samples}x", color = AppColors.content, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            }
        }

        Spacer(modifier = Modifier.width(3.dp))

        // The style card appears only when the snapshot has a style, and itemState.value must then
        // contain that style key; a missing key makes the !! lookups below throw.
        item.style?.let { style ->
            Box(modifier = Modifier
                .size(50.dp)
                .clip(RoundedCornerShape(5.dp))
                .border(1.5.dp, AppColors.border, RoundedCornerShape(5.dp))
                .combinedClickable(onLongClick = { onItemClick(item, 1) }, onClick = {})) {
                // The style image is a drawable resource id, cropped to fill the 50dp square.
                Image(
                    painter = painterResource(id = itemState.value[style]!!.image),
                    contentDescription = "",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )

                // The style name sits over the bottom edge of the image on a solid strip, cut to
                // one line with an ellipsis so it never covers the whole square.
                itemState.value[style]!!.let {
                    Text(
                        text = it.styleName,
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .background(AppColors.cardBackground)
                            .padding(horizontal = 3.dp),
                        color = AppColors.content,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        lineHeight = 14.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            // This spacer sits inside the let block, so the gap exists only when the style card is
            // drawn.
            Spacer(modifier = Modifier.width(3.dp))
        }

        // Model card, long-press index 2.
        Row(modifier = Modifier
            .fillMaxHeight()
            .clip(RoundedCornerShape(5.dp))
            .background(AppColors.cardBackground)
            .combinedClickable(onLongClick = { onItemClick(item, 2) }, onClick = {})
            .padding(horizontal = 3.dp)
            .animateContentSize(),
            verticalAlignment = Alignment.CenterVertically) {
            // Picks a thumbnail. If either image field is set, isCustomModel chooses the bitmap
            // thumbnail (true) or the resource preview (false), and the chosen field must be
            // non-null for its !! to pass. If neither is set, a smaller padded token icon is
            // shown.
            if(previews[item.model]?.modelPreviewImage != null || previews[item.model]?.customModelThumbnail != null){
                if(previews[item.model]?.isCustomModel == true){
                    // Custom thumbnails are converted with asImageBitmap so Compose can draw them.
                    Image(
                        bitmap =  previews[item.model]?.customModelThumbnail!!.asImageBitmap(),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clip(RoundedCornerShape(5.dp)),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Image(
                        painter = painterResource(id = previews[item.model]?.modelPreviewImage!!),
                        contentDescription = "",
                        modifier = Modifier
                            .size(30.dp)
                            .clip(RoundedCornerShape(5.dp)),
                        contentScale = ContentScale.Crop
                    )
                }
            } else {
                // Fallback icon is 25dp plus 3dp padding on a token-colored background, unlike the
                // 30dp cropped previews.
                Image(
                    painter = painterResource(id = R.drawable.lone_token),
                    contentDescription = "",
                    modifier = Modifier
                        .size(25.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.tokenBackground)
                        .padding(3.dp),
                    contentScale = ContentScale.Crop
                )
            }

            Spacer(modifier = Modifier.width(3.dp))

            Column {
                // The label is drawn whatever the lookup returns, but it!! needs previews to hold
                // item.model with a non-null modelName, or it throws.
                previews[item.model]?.modelName.let {
                    Text("MODEL:", color = AppColors.content, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                    Text(it!!, color = AppColors.content, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        Spacer(modifier = Modifier.width(3.dp))

        // LoRA card, long-press index 3, drawn only when the snapshot lists at least one LoRA
        // model.
        if(item.loraModels.isNotEmpty()){
            Box {
                Row(modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppColors.cardBackground)
                    .combinedClickable(onLongClick = { onItemClick(item, 3) }, onClick = {})
                    .padding(horizontal = 3.dp)
                    .animateContentSize(),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Only the entry for the first key of loraModels is shown, and loraInfos must
                    // map that key to a non-null value.
                    value3[item.loraModels.keys.first()]!!.let {
                        Box {
                            // Same thumbnail choice as the model card: custom bitmap, resource
                            // preview, or the token icon when neither exists.
                            if(it.modelPreviewImage != null || it.customModelThumbnail != null){
                                if(it.isCustomModel) {
                                    Image(
                                        bitmap = it.customModelThumbnail!!.asImageBitmap(),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(30.dp)
                                            .clip(RoundedCornerShape(5.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                } else {
                                    Image(
                                        painter = painterResource(id = it.modelPreviewImage!!),
                                        contentDescription = "",
                                        modifier = Modifier
                                            .size(30.dp)
                                            .clip(RoundedCornerShape(5.dp)),
                                        contentScale = ContentScale.Crop
                                    )
                                }
                            } else {
                                Image(
                                    painter = painterResource(id = R.drawable.lone_token),
                                    contentDescription = "",
                                    modifier = Modifier
                                        .size(25.dp)
                                        .clip(RoundedCornerShape(5.dp))
                                        .background(AppColors.tokenBackground)
                                        .padding(3.dp),
                                    contentScale = ContentScale.Crop
                                )
                            }
                        }

                        Spacer(modifier = Modifier.width(3.dp))

                        Column {
                            Text("LORA MODEL:", color = AppColors.content, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            Text(it.modelName, color = AppColors.content, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }

                // A count badge for the extra LoRA models; with 3 models it reads "+2". It is
                // pushed 10dp right and 8dp up so it overlaps the card's top-right corner.
                if(item.loraModels.size > 1){
                    Text("+${item.loraModels.size - 1}", modifier = Modifier.align(Alignment.TopEnd).offset(10.dp, (-8).dp), color = AppColors.badge, fontWeight = FontWeight.Bold)
                }
            }

            // The gap widens to 10dp when the badge is shown, matching the badge's 10dp offset
            // past the card edge, so the badge does not run into the next card.
            Spacer(modifier = Modifier.width(if (item.loraModels.size > 1) 10.dp else 5.dp))
        }

            // Aspect-ratio card, long-press index 4. The box is drawn from the constructor's
            // aspectRatio in dp, so (16f, 9f) gives a 16dp by 9dp outline.
            value?.let {
                Row(modifier = Modifier
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(5.dp))
                    .background(AppColors.cardBackground)
                    .combinedClickable(onLongClick = { onItemClick(item, 4) }, onClick = {})
                    .padding(horizontal = 5.dp)
                    .animateContentSize(),
                    verticalAlignment = Alignment.CenterVertically) {
                    // Preview box drawn with the requested width and height
                    Box(modifier = Modifier
                        .size(value.first.dp, value.second.dp)
                        .clip(RoundedCornerShape(5.dp))
                        .border(3.dp, AppColors.content, RoundedCornerShape(5.dp))
                        .clip(RoundedCornerShape(5.dp)))

                    Spacer(modifier = Modifier.width(3.dp))

                    Column {
                        Text("ASPECT RATIO:", color = AppColors.content, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                        // The label text comes from item.aspectRatio, not from the constructor's
                        // value, so the box and the text can come from different pairs. A snapshot
                        // pair of (3, 2) shows "3x2"; the cast lets .second be read on the next
                        // access.
                        Text("${(item.aspectRatio as Pair<*, *>).first}x${item.aspectRatio.second}", color = AppColors.content, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                }

                Spacer(modifier = Modifier.width(3.dp))
            }

            // Negative-words card, long-press index 5. It shows the first word, cast to String,
            // and four words add a "+3" badge placed like the LoRA badge.
            if(item.negativeWords.isNotEmpty()){
                Box {
                    Box(modifier = Modifier
                        .fillMaxHeight()
                        .clip(RoundedCornerShape(5.dp))
                        .background(AppColors.cardBackground)
                        .combinedClickable(onLongClick = { onItemClick(item, 5) }, onClick = {})
                        .padding(horizontal = 5.dp)
                        .animateContentSize(),
                        contentAlignment = Alignment.Center) {
                        Column {
                            Text("NEGATIVE WORDS:", color = AppColors.content, fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            Text(item.negativeWords[0] as String, color = AppColors.content, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                        }
                    }

                    if(item.negativeWords.size > 1){
                        Text("+${item.negativeWords.size - 1}", modifier = Modifier.align(Alignment.TopEnd).offset(10.dp, (-8).dp), color = AppColors.badge, fontWeight = FontWeight.Bold)
                    }
                }

                // The trailing gap is 13dp, wider than the others, and it follows the last card
                // even when no badge is drawn.
                Spacer(modifier = Modifier.width(13.dp))
            }
    }
}
