/*
 * Holds one canFocus flag in a single shared object; reading it before anything has written it
 * throws instead of returning a default.
 */
package app.ui8

import app.focus.FocusProperties

object CanFocusHolder : FocusProperties {
    private var canFocusValue: Boolean? = null
    override var canFocus: Boolean
        get() {
            return canFocusValue
                ?: throw UninitializedPropertyAccessException("canFocus is read before it is written")
        }
        set(value) {
            canFocusValue = value
        }
}
