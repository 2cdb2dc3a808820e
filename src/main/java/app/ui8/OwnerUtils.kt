/*
 * Provides a shared default semantics value, and an owner lookup that fails with a clear error
 * when the node is not attached.
 */
package app.ui8

import app.semantics.Semantics
import app.util.ListUtils

@JvmField
val defaultSemantics: Semantics =
    ListUtils.newSemantics()

/** Useful to get attached owner */
fun LayoutNode.requireOwner(): Owner {
    // Checking first gives a named error with a message instead of the bare exception that owner!!
    // would raise.
    if (owner == null) {
        throw UninitializedPropertyAccessException("LayoutNode should be attached to an owner")
    }
    return owner!!
}
