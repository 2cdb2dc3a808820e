package app.ui3

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.generation.AppUtils

private val keepShowcaseText = MutableLiveData(false)

/**
 * While true, the sign-up showcase (TypewriterAnimation) keeps the typed prompt instead of erasing
 * it and picking the next one. It starts false.
 */
val AppUtils.keepTextState: MutableLiveData<Boolean> get() = keepShowcaseText

/** Runs on the main thread each time the sign-up showcase has picked its next prompt. */
fun OnNextQuoteSelected() {
    Log.d("ContentValues", "SignUp: next showcase prompt selected")
}
