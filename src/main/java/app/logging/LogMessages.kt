package app.logging

import androidx.lifecycle.MutableLiveData
import com.calbetix.artgpt.ui.MainActivity

/** The app's status message (MainActivity.statusMessage), shown by the loading screen's log overlay. */
fun logMessages(): MutableLiveData<Any?> = MainActivity.statusMessage
