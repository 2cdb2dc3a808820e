package app.generation

import android.content.Context

/** A prompt sent for generation on a date ("D:M:YYYY", AppUtils.getCurrentDate). */
data class Event(val date: String, val prompt: String)

/**
 * Appends each logged event to the prompt history file (AppUtils.getPromptHistoryFile), one a
 * line as "date|prompt", with line breaks in the prompt made spaces.
 */
class EventLogger(private val context: Context) {
    fun logEvent(event: Event) {
        try {
            AppUtils.getPromptHistoryFile(context)
                .appendText(event.date + "|" + event.prompt.replace('\n', ' ') + "\n")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
