/*
 * Copies one element of a stored GenerationSnapshot, chosen by an integer field index, into the
 * matching piece of screen state, then shows a confirmation toast. Nothing happens if the snapshot
 * id is not in snapshots. Indices 0 and 1 also keep the selected model and the added LoRAs
 * compatible by comparing sdType values from loraCatalog. The other indices each assign a single
 * value. Indices without a branch, such as 8, change nothing but still show the toast.
 */
package app.ui3

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.widget.Toast
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation.GenerationSnapshot
import app.generation.AppUtils
import app.ui5.LoraModelData
import app.ui5.ModelData

class CopySnapshotElement(
    private val activity: Activity,
    private val snapshots: MutableState<Map<String, GenerationSnapshot>>,
    private val models: MutableState<Map<String, ModelData>>,
    private val selectedModel: MutableState<ModelData>,
    private val loras: MutableState<Map<String, Number>>,
    private val loraCatalog: MutableState<Map<String, LoraModelData>>,
    private val offset: MutableState<Pair<Int, Int>>,
    private val seed: MutableState<Long?>,
    private val steps: MutableIntState,
    private val promptText: MutableState<List<String>>,
    private val width: MutableFloatState,
    private val height: MutableFloatState,
    private val scheduler: MutableIntState,
    private val title: MutableState<String>,
    private val preview: MutableState<Bitmap?>,
    private val cfgScale: MutableState<String?>,
    private val batchSize: MutableIntState
) : (Int, String) -> Unit {

    override fun invoke(field: Int, snapshotID: String) {
        if (snapshots.value.containsKey(snapshotID)) {
            val snapshot = snapshots.value[snapshotID]!!
            // The pairing of index to state is fixed by these branches, not by name. For example,
            // index 6 puts strength into width and index 13 puts clipSkip into batchSize.
            when (field) {
                0 -> {
                    // Switches to the snapshot's model only if it is still in models; otherwise
                    // the current model is kept.
                    if (models.value.containsKey(snapshot.model)) {
                        val baseModel = models.value[snapshot.model]
                        selectedModel.value = baseModel!!
                    }
                    // The last key in the iteration order of loras stands for all of them. If its
                    // catalog sdType differs from the selected model's, every LoRA is dropped.
                    if (loras.value.isNotEmpty()) {
                        if (loraCatalog.value.containsKey(loras.value.keys.last())) {
                            val catalogLora = loraCatalog.value[loras.value.keys.last()]!!
                            val curModelSdType = selectedModel.value.sdType
                            if (catalogLora.sdType != curModelSdType) {
                                loras.value = emptyMap()
                            }

                        }
                    }
                }

                1 -> {
                    if (!snapshot.loraModels.isEmpty()) {
                        val lorasMap = snapshot.loraModels as Map<*, *>
                        // Adds each snapshot LoRA that the catalog knows, overwriting any weight
                        // already stored for that key; unknown ones are skipped.
                        for (entry in lorasMap.entries) {
                            if (loraCatalog.value.containsKey(entry.key)) {
                                loras.value = loras.value + (entry.key as String to entry.value as Number)
                            }
                        }
                        // Only the snapshot's last LoRA decides the model. If that LoRA is missing
                        // from the catalog, the model stays as it is.
                        if (loraCatalog.value.containsKey(lorasMap.keys.last())) {
                            val catalogLora = loraCatalog.value[lorasMap.keys.last()]
                            val curModelSdType = selectedModel.value.sdType
                            // When the types differ, the model is replaced by a fixed default for
                            // that sdType, read with !!, so models must hold that key. Any sdType
                            // outside the four listed falls to the else key.
                            if (catalogLora!!.sdType != curModelSdType) {
                                // Switch to the default base model of the LoRA's SD type
                                selectedModel.value = when (loraCatalog.value[lorasMap.keys.last()]!!.sdType) {
                                    "sdxl" -> {
                                        models.value["civitai+101055@128078"]!!
                                    }
                                    "sd15" -> {
                                        models.value["civitai+4384@128713"]!!
                                    }
                                    "sd3" -> {
                                        models.value["runware+5@1"]!!
                                    }
                                    "flux_schnell" -> {
                                        models.value["runware+100@1"]!!
                                    }
                                    else -> {
                                        models.value["runware+101@1"]!!
                                    }
                                }


                            }
                        }

                    }
                }

                2 -> {
                    // aspectRatio must be non-null here. The dimension is matched against the
                    // sizes of the aspect ratio selector.
                    offset.value = AppUtils.closestDimension(
                        snapshot.aspectRatio!! as Pair<Int, Int>,
                        listOf(Pair(1024, 1024), Pair(640, 1536), Pair(1536, 640), Pair(768, 1024), Pair(1024, 768), Pair(576, 1024), Pair(1024, 576), Pair(832, 1216), Pair(1216, 832))
                    )
                }

                3 -> {
                    // Only a non-empty, all-digit seed is parsed. A value such as "-5" or "12a"
                    // sets seed to null.
                    seed.value = if (TextUtils.isDigitsOnly(snapshot.seed) && snapshot.seed.isNotEmpty()) snapshot.seed.toLong() else null

                }

                4 -> {
                    steps.intValue = snapshot.samples
                }

                5 -> {
                    promptText.value = snapshot.negativeWords as List<String>
                }

                6 -> {
                    width.floatValue = snapshot.strength
                }

                7 -> {
                    height.floatValue = snapshot.cfgScale
                }

                9 -> {
                    scheduler.intValue = snapshot.denoisingSteps
                }

                10 -> {
                    if (snapshot.initImage != null) {
                        // decodeFile yields null for a path it cannot decode, which then clears
                        // preview. A null initImage leaves preview untouched.
                        preview.value = BitmapFactory.decodeFile(snapshot.initImage)
                    }
                }

                11 -> {
                    // A null prompt becomes an empty title.
                    title.value = snapshot.prompt ?: ""
                }

                12 -> {
                    cfgScale.value = snapshot.style
                }

                13 -> {
                    batchSize.intValue = snapshot.clipSkip
                }
            }
            Toast.makeText(
                activity,
                "Copied Snapshot element",
                Toast.LENGTH_LONG
            ).show()
        }
    }
}
