/*
 * A grab-bag of independent UI helpers that share no state: a status dialog whose visibility can
 * be driven by the caller or switch on by itself, a flag-gated hand-off of a runnable to an
 * executor, a focus check over text-field semantics, two thin draw and flow wrappers, a classifier
 * that maps an ad request's extras to an integer code, and a clickable card summarizing the
 * selected lora models. Each member can be called on its own, in any order.
 */
package app.ui2

import adsclient.AdsClientConfig
import adsreport.ExecuteRunnable
import android.util.Pair
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.ads.zzbcv
import com.google.android.gms.internal.ads.zzcan
import com.google.android.gms.internal.ads.zzdui
import com.google.android.gms.internal.ads.zzfhc
import com.calbetix.artgpt.R
import app.generation.AppUtils
import app.ui5.LoraModelData
import app.ui4.AppColors
import kotlinx.coroutines.flow.Flow

object ListUtilsHelper {

    /**
     * Visibility comes from isLoading when the caller passes it; otherwise it falls back to the
     * local flag, which starts false and is set true by the effect below. With no argument, the
     * dialog therefore turns on only after the first composition has run.
     */
    @Composable
    fun LoadingStatus(isLoading: Boolean? = null, statusMessage: String? = "Loading...", doneAnimating: () -> Unit) {
        // Kept across recompositions and read only when isLoading is null; once set true, nothing
        // here resets it.
        var some by remember { mutableStateOf(false) }

        // The dialog gets an empty title, cancelable and dismissOnTouch false, and showClose true;
        // any dismissal it reports is forwarded to doneAnimating.
        showDismissibleDialog(
            title = "",
            cancelable = false,
            dismissOnTouch = false,
            showClose = true,
            enabled = isLoading ?: some,
            onDismiss = { doneAnimating() }
        ) {
            // The "Loading..." default applies only when the argument is omitted; an explicit null
            // renders empty text.
            Text(statusMessage ?: "")
        }
        // Keyed on Unit, so it runs once each time this composable enters the composition; the
        // state write causes a recomposition in which enabled becomes true if isLoading is null.
        LaunchedEffect(Unit) {
            some = true
        }
    }

    /**
     * Does nothing unless the config flag reads true. The cast throws if the stored value is null
     * or not a Boolean.
     */
    fun execute(listener: zzdui, modelName: String, vararg parameters: Pair<*, *>) {
        val isFlagEnabled = AdsClientConfig.instance.flags.zza(zzbcv.zzgK) as Boolean
        if (!isFlagEnabled)
            return

        // The vararg array is handed over whole, not spread, together with the listener and model
        // name, to zzcan.zza's execute.
        zzcan.zza.execute(ExecuteRunnable(listener, modelName, parameters))
    }

    // An unfocused text field passes directly; anything else needs a closest ancestor
    // text field that is not focused.
    fun isEnabledInTree(semanticsNode: SemanticsNode): Boolean {
        // The unmerged config holds only this node's own properties, not those merged in from its
        // children.
        val config = semanticsNode.unmergedConfig
        // Entered for any node that is not a text field, and for a focused text field; only an
        // unfocused text field skips straight to true.
        if (!config.contains(SemanticsProperties.EditableText) ||
            config.getOrNull(SemanticsProperties.Focused) == true
        ) {
            // The predicate tests collapsedSemantics, not the unmerged config. When no editable
            // ancestor exists, the node counts as not enabled.
            val ancestor = findAncestor(semanticsNode.layoutNode) {
                it.collapsedSemantics?.contains(SemanticsProperties.EditableText) == true
            } ?: return false
            // A Focused property that is absent reads as null, which is not true, so an ancestor
            // without it counts as unfocused and the result is true.
            if (ancestor.collapsedSemantics?.getOrNull(SemanticsProperties.Focused) == true) {
                return false
            }
        }
        return true
    }

    // Draws the layer into this scope's canvas, registering it as a child of the scope's current layer.
    fun DrawScope.drawGraphicsLayer(layer: GraphicsLayer) {
        drawLayer(layer)
    }

    // Emits the block's result again whenever snapshot state it reads changes.
    fun <T> (() -> T).toFlow(): Flow<T> = snapshotFlow(this)

    /**
     * Returns 2 whenever zzr is set, whatever the request extras are. Otherwise the code depends
     * on which of extraData and extraString are non-null: neither gives 1, both give 5, only
     * extraData gives 3, and only extraString gives 4. For example, with zzr false, extraData
     * present and extraString null, the result is 3.
     */
    fun requestSourceKind(adConfig: zzfhc): Int {
        if (adConfig.zzr) {
            return 2
        }
        val request = adConfig.zzd
        val extraData = request.extraData
        val extraString = request.extraString
        if (extraData == null && extraString == null) {
            return 1
        }
        // Because the neither case has already returned, passing this check means exactly one
        // extra is set on the two paths that follow.
        if (extraData != null && extraString != null) {
            return 5
        }
        if (extraData != null) {
            return 3
        }
        // Reached only when extraData is null and extraString is not.
        return 4
    }

    /**
     * Shows a clickable card that is half the screen width less 10dp. For example, a 400dp screen
     * gives (400 - 20) / 2 = 190dp. The card shows the first added model, or a "None" placeholder
     * when the map is empty.
     */
    @Composable
    fun LoraModelsPanel(
        addedLoraModels: Map<String, Int>,
        loraModels: Map<String, LoraModelData>,
        onClick: () -> Unit,
    ) {
        // The width, clip and background are applied before the click wrapper. The trailing
        // padding comes after, so it insets the content inside the coloured area.
        Column(
            modifier = AppUtils.clickableModifier(
                Modifier
                    .width(((AppUtils.screenWidthDp() - 20) / 2).dp)
                    .clip(RoundedCornerShape(15.dp))
                    .background(AppColors.panelBackground),
                { onClick() },
                true
            ).padding(5.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text("LORA MODELS", fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }

            Row {
                // Only one entry is shown, and which key comes first follows the map's iteration
                // order.
                if (addedLoraModels.isNotEmpty()){
                    val model = addedLoraModels.keys.first()
                    // Every key in addedLoraModels must also be present in loraModels; a missing
                    // key throws during composition.
                    val loraModel = loraModels[model]!!
                    Box(
                        modifier = Modifier
                            .size(60.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                            .padding(3.dp)
                    ) {
                        // The thumbnail is chosen in order: the placeholder icon if both images
                        // are null, then the bitmap if isCustomModel, else the drawable resource.
                        // The two later branches assert their field non-null, so a custom model
                        // with only modelPreviewImage set, or the reverse, throws.
                        if (loraModel.modelPreviewImage == null && loraModel.customModelThumbnail == null) {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(AppColors.accent),
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painterResource(R.drawable.random_prompt),
                                    "default model",
                                    Modifier.size(25.dp)
                                )
                            }
                        } else if (loraModel.isCustomModel) {
                            Image(
                                loraModel.customModelThumbnail!!.asImageBitmap(),
                                "model preview image",
                                Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Fit
                            )
                        } else {
                            Image(
                                painterResource(loraModel.modelPreviewImage!!),
                                "model preview image",
                                Modifier.fillMaxSize().clip(RoundedCornerShape(10.dp)),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                    Spacer(modifier = Modifier.width(7.dp))
                    Column(
                        modifier = Modifier.height(60.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            loraModel.modelName,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                        Spacer(modifier = Modifier.height(5.dp))
                        // With three added models this reads "+ 2 other models", and with two it
                        // reads "+ 1 other model". With exactly one model, its strength is shown
                        // instead.
                        if (addedLoraModels.size > 1) {
                            Text(
                                "+ ${addedLoraModels.size - 1} other ${if ((addedLoraModels.size - 1) == 1) "model" else "models"}",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                                    .padding(horizontal = 2.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        } else {
                            // Shows the value paired with the key displayed above, taking the
                            // first value under the same iteration order.
                            Text(
                                "STRENGTH: ${addedLoraModels.values.first()}",
                                modifier = Modifier
                                    .clip(RoundedCornerShape(5.dp))
                                    .background(AppColors.labelBackground)
                                    .padding(horizontal = 2.dp),
                                fontSize = 12.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                } else {
                    // This is the empty-map branch: a tinted icon over a "None" label, sized to
                    // the same 60dp height as the thumbnail row.
                    Column(
                        modifier = Modifier
                            .height(60.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                            .padding(5.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The null content description marks the icon as decorative, so
                        // accessibility services skip it.
                        Image(
                            painterResource(R.drawable.negative_words),
                            null,
                            Modifier.size(30.dp),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(AppColors.accent)
                        )
                        Text(
                            "None",
                            modifier = Modifier
                                .background(Color(0.7f, 0.7f, 0.88f, 1.0f))
                                .padding(horizontal = 3.dp),
                            color = AppColors.accent,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                }
            }
        }
    }

}
