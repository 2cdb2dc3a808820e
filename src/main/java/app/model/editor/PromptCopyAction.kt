package app.model.editor

import android.content.Context
import androidx.compose.runtime.MutableState
import generation.GenerationState
import results.ResultHelpers
import support.SupportUtils
import util.DeviceUtils

/**
 * promptState holds a different type per variant: a String for 0–2, and a GenerationState for 3
 * and up, read through ResultHelpers.
 */
class PromptCopyAction(
    private val variant: Int,
    private val context: Context,
    private val promptState: MutableState<Any?>,

) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> invokeCopy()
            1 -> invokeCopy()
            2 -> invokeCopy()
            3 -> invokeCopy()
            4 -> invokeCopy()
            5 -> invokeCopy()
            else -> invokeCopy()
        }
    }

    fun invokeCopy() {
            when (variant) {
                0 -> {
                    // Clearing first makes the paste replace the prompt. A null clipboard leaves
                    // it empty.
                    promptState.value = ""
                    val pastedText = DeviceUtils.readClipboard(context)
                    pastedText?.let {
                        for (char in it) {
                            // Each character is a separate state write. The final value is the
                            // whole clipboard text.
                            promptState.value = (promptState.value as String) + char
                        }
                    }
                }

                1 -> {
                    promptState.value = ""
                    val pastedText = DeviceUtils.readClipboard(context)
                    pastedText?.let {
                        for (char in it) {
                            promptState.value = (promptState.value as String) + char
                        }
                    }
                }

                2 -> {
                    promptState.value = ""
                    val pastedText = DeviceUtils.readClipboard(context)
                    pastedText?.let {
                        for (char in it) {
                            promptState.value = (promptState.value as String) + char
                        }
                    }
                }

                // Variants 3 and 4 copy the prompt and the seed of the current result.
                3 -> DeviceUtils.copyToClipboard("Prompt", ResultHelpers.resultOf(promptState).prompt, context)
                4 -> DeviceUtils.copyToClipboard("Seed", ResultHelpers.resultOf(promptState).seed, context)
                // Images are exported to the state's destination, and the resulting files are
                // shared in the order of the map's values.
                5 -> SupportUtils.shareFiles(
                    context,
                    DeviceUtils.exportImages(
                        context,
                        mapOf(
                            Pair(
                                ResultHelpers.resultOf(promptState).images.keys.toList(),
                                (promptState.value as GenerationState).destination
                            )
                        )
                    ).values.toList()
                )

                else -> SupportUtils.shareFiles(
                    context,
                    DeviceUtils.exportImages(
                        context,
                        mapOf(
                            Pair(
                                ResultHelpers.resultOf(promptState).images.keys.toList(),
                                (promptState.value as GenerationState).destination
                            )
                        )
                    ).values.toList()
                )
            }


    }

}
