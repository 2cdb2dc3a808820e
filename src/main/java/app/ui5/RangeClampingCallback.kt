/*
 * Forwards one value to the callback by kind, casting it to that kind's type; kinds 10 to 12 clamp
 * numbers first, and unlisted kinds treat the value as a Throwable.
 */
package app.ui5

import android.text.TextUtils
import app.ui3.ImageSource
import app.ui3.UiAction

class RangeClampingCallback(
    private val kind: Int,
    private val callback: (Any?) -> Any?
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        3 -> { callback(p1 as Pair<*, *>); Unit }
        4 -> { callback(p1 as UiAction); Unit }
        14, 15, 16 -> applyItem(p1 as ImageSource)
        0, 2, 6, 8, 13 -> applyString(p1 as String)
        1, 9, 11 -> applyFloat((p1 as Number).toFloat())
        5, 7, 10, 12 -> applyInt((p1 as Number).toInt())
        else -> {
            val e = p1 as Throwable
            // A cast or callback failure gives null; the callback's Throwable is returned only if
            // its message matches e's message or e's text.
            runCatching {
                val n = callback(e) as Throwable
                n.takeIf { e.message == it.message || it.message?.equals(e.toString()) == true }
            }.getOrNull()
        }
    }

    private fun applyFloat(v: Float) {
        // Kind 11 keeps values in 1..30 and sends lower values as 0 and higher ones as 30, so 0.5
        // gives 0 and 45 gives 30.
        when (kind) {
            1, 9 -> callback(v)
            else -> callback(if (1f <= v && v <= 30f) v else if (v < 1f) 0f else 30f)
        }
    }

    private fun applyInt(v: Int) {
        when (kind) {
            5, 7 -> callback(v)
            // For kind 10, 150 gives 100 and -5 gives 0; kind 12 clamps to 0..2.
            10 -> callback(if (1 <= v && v < 101) v else if (v < 1) 0 else 100)
            else -> callback(if (v in 0 until 3) v else if (v < 0) 0 else 2)
        }
    }

    private fun applyString(v: String) {
        when (kind) {
            0 -> {
                if (v.isNotEmpty()) {
                    if (TextUtils.isDigitsOnly(v)) callback(v)
                } else {
                    callback("")
                }
            }
            else -> callback(v)
        }
    }

    private fun applyItem(q: ImageSource) {
        callback(q)
    }
}
