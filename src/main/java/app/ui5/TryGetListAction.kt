/*
 * Runs a callback and picks its return value by kind. Kinds 0 through 22 run the callback only for
 * its side effects and return Unit, dropping its result. Any other kind, negative ones included,
 * returns the callback's result as a nullable list.
 */
package app.ui5

import javax.net.ssl.SSLPeerUnverifiedException

class TryGetListAction(val action: () -> Any?, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                invokeAction()
                return Unit
            }
            1 -> {
                invokeAction()
                return Unit
            }
            2 -> {
                invokeAction()
                return Unit
            }
            3 -> {
                invokeAction()
                return Unit
            }
            4 -> {
                invokeAction()
                return Unit
            }
            5 -> {
                invokeAction()
                return Unit
            }
            6 -> {
                invokeAction()
                return Unit
            }
            7 -> {
                invokeAction()
                return Unit
            }
            8 -> {
                invokeAction()
                return Unit
            }
            9 -> {
                invokeAction()
                return Unit
            }
            10 -> {
                invokeAction()
                return Unit
            }
            11 -> {
                invokeAction()
                return Unit
            }
            12 -> {
                invokeAction()
                return Unit
            }
            13 -> {
                invokeAction()
                return Unit
            }
            14 -> {
                invokeAction()
                return Unit
            }
            15 -> {
                invokeAction()
                return Unit
            }
            16 -> {
                invokeAction()
                return Unit
            }
            17 -> {
                invokeAction()
                return Unit
            }
            18 -> {
                invokeAction()
                return Unit
            }
            19 -> {
                invokeAction()
                return Unit
            }
            20 -> {
                invokeAction()
                return Unit
            }
            21 -> {
                invokeAction()
                return Unit
            }
            22 -> {
                invokeAction()
                return Unit
            }
            else -> {
                // Falls back to an empty list when the peer cannot be verified.
                val list: List<*>? = try {
                    // The element type is unchecked; a null result passes through as null, but a
                    // non-list result throws ClassCastException, which the catch below does not
                    // handle.
                    action() as List<*>?
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any>()
                }
                // For example, kind 23 with a callback returning listOf(1, 2) gives that list,
                // while kind 0 with the same callback gives Unit.
                return list
            }
        }
    }

    /**
     * Used by kinds 0 to 22; it ignores the result and lets every exception reach the caller,
     * SSLPeerUnverifiedException included.
     */
    fun invokeAction() {
        action()
    }
}
