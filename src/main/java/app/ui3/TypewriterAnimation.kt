/*
 * Runs one step of a typewriter effect over sign-up prompts, with the parity of
 * typewriterAnimationRunning choosing the step. Typing appends the current prompt to textSoFar one
 * character at a time, sometimes inserting random wrong characters and then erasing them, and
 * raises selectNextQuoteJobRunning for 1.5 seconds at the end. Erasing empties textSoFar, picks a
 * random prompt, shuffles its items into errors and calls OnNextQuoteSelected on the main
 * dispatcher. Each call ends by incrementing the counter, so successive calls alternate between
 * typing and erasing.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.generation.AppUtils
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun TypewriterAnimation(
    typewriterAnimationRunning: MutableIntState,
    textSoFar: MutableState<String>,
    currentSelectedSignUpData: MutableState<SelectedSignUpData>,
    isTyping: MutableState<Boolean>,
    selectNextQuoteJobRunning: MutableState<Boolean>,
    prompts: MutableState<List<SelectedSignUpData>>,
    errors: MutableState<List<Int>>
) {
    // The 66 characters here match the nextInt(0, 66) bounds used to pick typo characters.
    val typoChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890 ()-"
    // Even counter values type the current quote out, odd values erase it and pick the next one
    if (typewriterAnimationRunning.intValue % 2 == 0) {
        // If the text already equals the prompt, the round types nothing and only advances the
        // counter.
        if (textSoFar.value != currentSelectedSignUpData.value.prompt) {
            // Each index becomes a typo position with a 1 in 20 chance, so a 40-character prompt
            // gets about two on average.
            val typoPositions = currentSelectedSignUpData.value.prompt.indices.filter { Random.nextInt(0, 20) == 5 }
            for (i in 0 until currentSelectedSignUpData.value.prompt.length) {
                if (i in typoPositions && !isTyping.value) {
                    // Usually one wrong character. With a 1 in 6 chance, and only when not typing,
                    // it is 1 to 5 characters.
                    val typoCount = Random.nextInt(1, if (Random.nextInt(0, 6) == 5 && !isTyping.value) 6 else 2)
                    var deleteCount = typoCount
                    repeat(typoCount) {
                        val upper = Random.nextInt(0, 10) == 5
                        textSoFar.value += currentSelectedSignUpData.value.prompt[i].let { expected ->
                            val guess: Any = if (upper) typoChars[Random.nextInt(0, 66)].toString().uppercase() else typoChars[Random.nextInt(0, 66)]
                            if (guess != expected) {
                                if (upper) typoChars[Random.nextInt(0, 66)].toString().uppercase() else typoChars[Random.nextInt(0, 66)]
                            } else {
                                // "69" is two characters, so one more has to be erased afterwards
                                deleteCount++
                                "69"
                            }
                        }
                        delay(80)
                    }
                    // Erases the wrong characters one by one, pausing 180 to 329 ms each, or 30 to
                    // 79 ms while isTyping is true. The correct character is then appended below.
                    repeat(deleteCount) {
                        delay(Random.nextLong(if (isTyping.value) 30L else 180L, if (isTyping.value) 80L else 330L))
                        textSoFar.value = textSoFar.value.substring(0, textSoFar.value.length - 1)
                    }
                    delay(if (isTyping.value) 80L else 230L)
                } else {
                    delay(if (isTyping.value) 20L else 130L)
                }
                textSoFar.value += currentSelectedSignUpData.value.prompt[i]
            }
            // The flag stays true for 1.5 seconds after the whole prompt is shown.
            selectNextQuoteJobRunning.value = true
            delay(1500)
            selectNextQuoteJobRunning.value = false
        }
    } else if (!AppUtils.keepTextState.value!!) {
        // The erase step only runs while keepTextState is false, and the !! throws if that state
        // holds null.
        isTyping.value = false
        // The loop iterates over the string as it was on entry, so a 12-character text is removed
        // in 12 steps taking about 300 ms.
        for (ignored in textSoFar.value) {
            textSoFar.value = textSoFar.value.substring(0, textSoFar.value.length - 1)
            delay(25)
        }
        // Throws if prompts is empty, and may pick the same prompt again.
        currentSelectedSignUpData.value = prompts.value[Random.nextInt(0, prompts.value.size)]
        errors.value = currentSelectedSignUpData.value.items.shuffled()
        withContext(Dispatchers.Main) {
            OnNextQuoteSelected()
        }
    }

    // Parity flips on every call, so the next call does the other step.
    typewriterAnimationRunning.intValue += 1
}
