/*
 * Button action whose variant picks one of three jobs: pasting clipboard text into a prompt field,
 * copying a gallery entry's prompt or seed, or sharing a gallery entry's images. invoke sends
 * every variant to invokeCopy, which does the work. Sharing loads the entry's images from disk and
 * starts ShareImagesJob in a new IO coroutine scope, so it returns before the share finishes.
 */
package app.model.editor

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import app.account.LoadedGallery
import app.account.ShareImagesJob
import app.generation.AppUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * promptState holds a different type per variant: a String for 0–2, and a LoadedGallery for 3
 * and up.
 */
class PromptCopyAction(
    private val variant: Int,
    private val context: Context,
    private val promptState: MutableState<Any?>,

) : () -> Unit {
    /**
     * Every variant, including values outside 0 to 5, ends in invokeCopy.
     */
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
                // Clearing first makes the paste replace the text. A null clipboard result leaves
                // the field empty. Each character is a separate state write: pasting "ab" gives
                // "", then "a", then "ab".
                0 -> {
                    promptState.value = ""
                    val pastedText = AppUtils.pasteFromClipboard(context)
                    pastedText?.let {
                        for (char in it) {
                            promptState.value = (promptState.value as String) + char
                        }
                    }
                }

                // Same as variant 0.
                1 -> {
                    promptState.value = ""
                    val pastedText = AppUtils.pasteFromClipboard(context)
                    pastedText?.let {
                        for (char in it) {
                            promptState.value = (promptState.value as String) + char
                        }
                    }
                }

                // Same as variant 0.
                2 -> {
                    promptState.value = ""
                    val pastedText = AppUtils.pasteFromClipboard(context)
                    pastedText?.let {
                        for (char in it) {
                            promptState.value = (promptState.value as String) + char
                        }
                    }
                }

                // Copies the entry's prompt under the label "Prompt".
                3 -> AppUtils.copyToClipboard("Prompt", (promptState.value as LoadedGallery).prompt, context)
                // Copies the entry's seed under the label "Seed".
                4 -> AppUtils.copyToClipboard("Seed", (promptState.value as LoadedGallery).seed, context)
                // The thumbnail keys are used as file names, paired with the entry's fileExtension
                // in a one-element list. The values of the returned map become the bitmaps to
                // share. Variant 5 and any higher value behave alike.
                5 -> shareFiles(
                    context,
                    AppUtils.loadImagesFromDisk(
                        context,
                        listOf(
                            Pair(
                                (promptState.value as LoadedGallery).thumbnails.keys.map { it as String },
                                (promptState.value as LoadedGallery).fileExtension
                            )
                        )
                    ).values.toList()
                )

                else -> shareFiles(
                    context,
                    AppUtils.loadImagesFromDisk(
                        context,
                        listOf(
                            Pair(
                                (promptState.value as LoadedGallery).thumbnails.keys.map { it as String },
                                (promptState.value as LoadedGallery).fileExtension
                            )
                        )
                    ).values.toList()
                )
            }


    }

    // Shares the bitmaps through the app's share job, off the main thread.
    @Suppress("UNCHECKED_CAST")
    private fun shareFiles(context: Context, bitmaps: List<Bitmap>) {
        // A new scope is made on each call, so the job is tied to no caller lifecycle.
        CoroutineScope(Dispatchers.IO).launch(block = ShareImagesJob(context, bitmaps, null) as suspend CoroutineScope.() -> Unit)
    }
}
