package app.ui3

import kotlin.Pair

/**
 * Forwards a changed value to [callback]; [kind] selects how the value is
 * converted before it is passed on.
 *
 * Some kinds clamp the value first: floats outside 1..30 become 0 or 30,
 * ints outside 1..100 become 0 or 100, and for kind 24 ints outside 0..2
 * become 0 or 2.
 *
 * @param kind selects the conversion and the forward* method used
 * @param callback receives the forwarded value
 */
class ValueForwarder(
    val kind: Int,
    val callback: (Any?) -> Unit
) : (Any?) -> Unit {
    /**
     * Kinds 2 and 4 pass the float unchanged. Kind 23 is clamped: 0.5f becomes 0.0f and 42.0f
     * becomes 30.0f.
     */
    fun forwardFloat(f: Float) {
        when (kind) {
            2, 4 -> callback.invoke(f)
            else -> {
                val clamped = if (f !in 1.0f..30.0f) {
                    if (f < 1.0f) 0.0f else 30.0f
                } else f
                callback.invoke(clamped)
            }
        }
    }

    fun forwardInt(i: Int) {
        when (kind) {
            // Kind 25 reaches the else branch, so 0 or -3 become 0 and 250 becomes 100.
            1, 3, 8, 10, 12 -> callback.invoke(i)
            24 -> {
                val clamped = when {
                    i in 0..2 -> i
                    i < 0 -> 0
                    else -> 2
                }
                callback.invoke(clamped)
            }
            else -> {
                val clamped = when {
                    i in 1..100 -> i
                    i < 1 -> 0
                    else -> 100
                }
                callback.invoke(clamped)
            }
        }
    }

    fun forwardInteger(num: Int?) {
        callback.invoke(num)
    }

    fun forwardString(num: String) {
        callback.invoke(num)
    }

    fun forwardEvent(singleViewContainer: Pair<*, *>) {
        callback.invoke(singleViewContainer)
    }

    /**
     * A value of the wrong type throws ClassCastException. Null throws for every kind except the
     * else branch, whose Int? cast accepts it. Number.toInt truncates, so 2.9 becomes 2.
     */
    override fun invoke(callbackVal: Any?) {
        when (kind) {
            0 -> callback.invoke(callbackVal)
            1, 3, 8, 10, 12, 24, 25 -> forwardInt((callbackVal as Number).toInt())
            2, 4, 23 -> forwardFloat((callbackVal as Number).toFloat())
            5, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22 -> forwardEvent(callbackVal as Pair<*, *>)
            6, 7, 9 -> forwardString(callbackVal as String)
            11 -> callback.invoke(callbackVal as UiAction)
            else -> forwardInteger(callbackVal as Int?)
        }
    }
}
