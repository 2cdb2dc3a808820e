package app.prompt

/** What the prompt editor asks of its text: APPLY a new text, or CLEAR the pending one. */
enum class PromptAction {
    APPLY,
    CLEAR
}
