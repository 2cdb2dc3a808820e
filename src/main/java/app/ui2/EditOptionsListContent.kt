/*
 * Emits the body of one lazy-list item: a fixed column of ten option cards, each with a title,
 * description, numeric action name and drawable, with a b_2.c call after each card. Every card's
 * click handler comes from the single onStyleSelected callback through the composer. A new handler
 * is made with o0_2.q when onStyleSelected changed or nothing was remembered yet; otherwise the
 * remembered one is reused. The composer reads its slots in call order, so the cards must be
 * emitted in the same sequence on every pass. When the invocation flags allow skipping, nothing is
 * emitted and the earlier output is kept.
 */
package app.ui2

import a0.o0_2
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calbetix.artgpt.R

/**
 * Holds onStyleSelected, the one callback from which all ten card handlers are derived; the type
 * matches the item-lambda shape of scope, composer and change flags.
 */
class EditOptionsListContent(index: Int, val onStyleSelected: (Any?) -> Unit) :
    (LazyItemScope, Composer, Int) -> Unit {
    /**
     * Must run inside composition with the active composer, since every card and every remembered
     * handler goes through it.
     */
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Masks the flags with 0x51 and skips only when exactly the 16 bit survives and the
        // composer is skipping; for example changed = 0x10 masks to 0x10 and can skip, while
        // changed = 0x11 masks to 0x11 and always re-emits the cards.
        if ((changed and 0x51) == 16 && composer.skipping) {
            // Jumps past this group so the cards emitted last time stay as they were.
            composer.skipToGroupEnd()
        } else {

            // Edit Option: Predefined Style Transfer
            OptionCard(
                title = "Predefined Style Transfer",
                description = "Select a style(anime, futuristic, fantasy etc) to transform your image to",
                actionName = 8,
                actionIcon = R.drawable.style_transfer_edit,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        // composer.changed is evaluated before rememberedValue, so a new
                        // onStyleSelected always forces a fresh handler; Composer.Empty means this
                        // slot has never held a value, as on the first composition.
                        if (isChanged || savedValue === Composer.Empty)
                            // Each card passes its own first number, 13 here, and on reuse the
                            // remembered value is cast back to (Any?) -> Unit.
                            o0_2.q(13, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            // Called after every card with Modifier and 5.dp; only the call after the last card
            // passes 10.dp.
            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Cartoonify
            OptionCard(
                title = "Cartoonify",
                description = "Transform images to cartoon versions",
                actionName = 11,
                actionIcon = R.drawable.style_transfer_edit,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        // Same remember step as above; each card compares onStyleSelected against
                        // its own slot, so one change to the callback refreshes all ten handlers
                        // on the next pass.
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(15, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Anime style
            OptionCard(
                title = "Anime style",
                description = "Instantly transform images to anime versions",
                actionName = 12,
                actionIcon = R.drawable.style_transfer_edit,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(16, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Remove background
            OptionCard(
                title = "Remove background",
                description = "Remove background from any picture and make it transparent with AI.",
                actionName = 2,
                actionIcon = R.drawable.remove_background_edit,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        // The on-screen order comes from the order of these calls, not from the
                        // numbers passed to o0_2.q or the action names.
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(17, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Upscale
            OptionCard(
                title = "Upscale",
                description = "Enhance the resolution and quality of pictures",
                actionName = 3,
                actionIcon = R.drawable.upscale,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(18, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Face Swap
            OptionCard(
                title = "Face Swap",
                description = "Replace the face in a picture with any face of your choice.",
                actionName = 5,
                actionIcon = R.drawable.face_swap,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(19, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Face Lock
            OptionCard(
                title = "Face Lock",
                description = "Generate images with prompts while preserving/locking a face",
                actionName = 6,
                actionIcon = R.drawable.face_lock,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(20, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Insta model
            OptionCard(
                title = "Insta model",
                description = "Use a face as a reference to create a high quality model photo shoots",
                actionName = 7,
                actionIcon = R.drawable.insta_model,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(21, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Outpainting
            OptionCard(
                title = "Outpainting",
                description = "Expand an image in any direction and fill the expanded sides with an AI generated image to blend seamlessly with the initial image",
                actionName = 9,
                actionIcon = R.drawable.outpainting_edit,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        // Outpainting and Inpainting both use the outpainting_edit drawable, just
                        // as the first three cards share style_transfer_edit.
                        if (isChanged || savedValue === Composer.Empty)
                            o0_2.q(22, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            b_2.c(
                c_2.g(Modifier, 5.dp),
                composer
            )

            // Edit Option: Inpainting
            OptionCard(
                title = "Inpainting",
                description = "Edit specific parts of an image by painting over them",
                actionName = 10,
                actionIcon = R.drawable.outpainting_edit,
                onClick = composer.changed(onStyleSelected)
                    .let { isChanged ->
                        val savedValue = composer.rememberedValue()
                        if (isChanged || savedValue === Composer.Empty)
                            // Inpainting passes 14, so the numbers run 13, then 15 to 22 in card
                            // order, then 14 on this last card.
                            o0_2.q(14, onStyleSelected, composer)
                        else
                            savedValue
                    } as (Any?) -> Unit,
                composer = composer,
                changedFlags = 438
            )

            // Ends the list with a 10.dp call after the last card instead of the 5.dp used after
            // the others.
            b_2.c(
                c_2.g(Modifier, 10.dp),
                composer
            )
        }
    }
}
