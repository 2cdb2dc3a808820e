package app.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/** Window helpers for the tasks that start a generation. */
object CoroutineScopeHolder {
    /** A scope of its own on the given dispatcher, for work that outlives the screen that starts it. */
    @JvmStatic
    fun scopeFor(context: kotlin.coroutines.CoroutineContext): kotlinx.coroutines.CoroutineScope = kotlinx.coroutines.CoroutineScope(context)

    /**
     * Hides the soft keyboard of the activity's window, so the prompt field lets go once a
     * generation starts; flags go to InputMethodManager.hideSoftInputFromWindow.
     */
    @JvmStatic
    fun resetWindow(activity: Activity, flags: Int) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, flags)
    }
}
